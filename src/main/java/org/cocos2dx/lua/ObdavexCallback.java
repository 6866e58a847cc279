/*
 * Receives FYCombine results and passes them to native code. Each method reads the status and any
 * data fields on the SDK's calling thread, copies them into final locals, and posts a Runnable
 * through runOnGLThread that calls the matching ObdavexJni method, so the response object itself
 * never reaches the GL thread. Product query results are handled differently: they go into
 * ObdavexAgent's cache and nothing is sent to native code. Pause-page and real-name results are
 * dropped.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineResponse;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ObdavexCallback implements FYCombine.FYCombineCallback {

	/**
	 * Used only to post work onto the GL thread.
	 */
	private final Cocos2dxActivity m_activity;

	public ObdavexCallback(Cocos2dxActivity activity) {
		m_activity = activity;
	}

	@Override
	public void initCallback(FYCombineResponse response) {
    	// Copied into a final local so the Runnable can capture it.
    	final int code = response.getStatus();
    	m_activity.runOnGLThread(new Runnable() {
			@Override public void run() { ObdavexJni.initCallback(code); }
		});
	}

	@Override
	public void loginCallback(FYCombineResponse response) {
		// Status 0 means success. Each field is cast to String, so a value of another type throws
		// ClassCastException, while a missing key passes null on to native code.
		if (response.getStatus() == 0) {
			final String openId = (String) response.getDataValue("open_id");
			final String token = (String) response.getDataValue("token");
			final String userId = (String) response.getDataValue("user_id");
			final String unionId = (String) response.getDataValue("union_id");
			final String channelId = (String) response.getDataValue("channel_id");
			final String identityBirthday = (String) response.getDataValue("identity_birthday");
			final String identityAge = (String) response.getDataValue("identity_age");
			final String paymentCode = (String) response.getDataValue("payment_code");
			final String passportCode = (String) response.getDataValue("passport_code");

			final int code = response.getStatus();
			m_activity.runOnGLThread(new Runnable() {
				@Override public void run() {
					ObdavexJni.loginSuccessCallback(code, openId, token, userId, unionId, channelId, identityBirthday, identityAge, paymentCode, passportCode);
				}
			});
		} else if (response.getStatus() == FYCombineResponse.LOGIN_CANCEL) {
			// The cancel branch and the catch-all branch do the same thing: both send
			// loginFailCallback with the raw status, so native code tells them apart only by the
			// code.
			final int code = response.getStatus();
			m_activity.runOnGLThread(new Runnable() {
				@Override public void run() {
					ObdavexJni.loginFailCallback(code);
				}
			});
		} else {
			final int code = response.getStatus();
			m_activity.runOnGLThread(new Runnable() {
				@Override public void run() {
					ObdavexJni.loginFailCallback(code);
				}
			});
		}
	}

	@Override
	public void logoutCallback(FYCombineResponse response) {
		final int code = response.getStatus();
		m_activity.runOnGLThread(new Runnable() {
			@Override public void run() {
				ObdavexJni.logoutCallback(code);
			}
		});
	}

	@Override
	public void payCallback(FYCombineResponse response) {
    	// The order ids are read before branching so every branch, failures included, forwards
    	// them; either may be null if the response lacks it.
    	final int code = response.getStatus();
    	final String orderId = (String) response.getDataValue("order_id");
    	final String gameOrderId = (String) response.getDataValue("game_order_id");

		if (response.getStatus() == 0) {
			m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ObdavexJni.paySuccessCallback(code, orderId, gameOrderId);
				}
			});
		} else if (response.getStatus() == FYCombineResponse.PAY_CANCEL) {
			// Cancel, unknown and any other status all reach payFailCallback with the same
			// arguments; only the code differs.
			m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ObdavexJni.payFailCallback(code, orderId, gameOrderId);
				}
			});
		} else if (response.getStatus() == FYCombineResponse.PAY_UNKNOWN) {
			m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ObdavexJni.payFailCallback(code, orderId, gameOrderId);
				}
			});
		} else {
			m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ObdavexJni.payFailCallback(code, orderId, gameOrderId);
				}
			});
		}
	}

	@Override
	public void exitGameCallback(FYCombineResponse response) {
    	final int code = response.getStatus();
    	m_activity.runOnGLThread(new Runnable() {
			@Override public void run() {
				ObdavexJni.exitGameCallback(code);
			}
		});
	}

	@Override
	public void queryLocalProductsCallback(FYCombineResponse response) {
		// Nothing is sent to native code here; the list only fills ObdavexAgent's cache, and on
		// non-zero status nothing happens.
		if (response.getStatus() == 0) {
			// Each element is expected to be a HashMap, and the whole map becomes the cached entry
			// that ObdavexAgent's getters read by title, desc, price, format_price and
			// currency_code.
			List products = (List) response.getDataValue("local_product_infos");

			for(int i=0 ;i< products.size();i++) {
				HashMap data = (HashMap) products.get(i);

				// String.valueOf turns a missing product_id into the text "null", which is then
				// used as the cache key.
				String productId = String.valueOf(data.get("product_id"));
				Log.i("MyTag", "product_id: "+productId);

				ObdavexAgent.cacheProduct(productId, data);
			}
		}
	}

	@Override
	public void bindCallback(FYCombineResponse response) {
		final int code = response.getStatus();
		m_activity.runOnGLThread(new Runnable() {
			@Override public void run() {
				ObdavexJni.bindCallback(code);
			}
		});

	}

	@Override
	public void pausePageCallback(FYCombineResponse response) {

	}

	@Override
	public void realNameCallback(FYCombineResponse response) {

	}
}
