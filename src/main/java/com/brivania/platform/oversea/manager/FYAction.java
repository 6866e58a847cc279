/*
 * Implements the SDK entry points the game calls: init, login, account switch, logout, user center
 * and binding. doInit stores the game's listener and settings, then starts the init request. Its
 * outcome sets the init flag in FYStatusManager and the init model in FYModelManager. login reads
 * both to pick token login, quick login or the login page. Login results go to
 * FYCallBackActionManager, and screens open through NavigaterUtil. When init has failed, login
 * shows a retry dialog; retry reruns init and calls login again. doInit must run first, because
 * the other calls depend on the listener and state it sets up.
 */
package com.brivania.platform.oversea.manager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.core.widget.FYImageViewPoPDialog;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.oversea.api.IFYPOAction;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.businiss.init.InitListener;
import com.brivania.platform.oversea.businiss.init.InitServiceController;
import com.brivania.platform.oversea.businiss.login.quicklogin.IQuickLoginListener;
import com.brivania.platform.oversea.businiss.login.quicklogin.QuickLoginController;
import com.brivania.platform.oversea.businiss.login.tokenlogin.ITokenLoginListener;
import com.brivania.platform.oversea.businiss.login.tokenlogin.TokenLoginController;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.constant.LoginActionConstant;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.status.FYSwtichLoginStatus;
import com.brivania.platform.oversea.util.FYPDrawableUtil;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.GsonUtil;
import com.brivania.platform.oversea.util.NavigaterUtil;

import java.util.Map;

public class FYAction implements IFYPOAction {

	/**
	 * Set by doInit. logout and userLogout call it only when it is non-null.
	 */
	private FYPlatformOverseaListener listener;

	private Dialog sDialog;

	private int failureCount;

	public static final int TIMER_DELAY = 60;

	private FYTimer timer;

	private int reportCount;

	/**
	 * Kept so that login can reopen the init-failure dialog with the same settings the game passed
	 * to doInit.
	 */
	private FYPOInitInfo initInf;

	private AnimationDrawable animationDrawable;

	private boolean isNetConnect = false;

	/**
	 * Stores the listener both in this object and in FYPOListenerHodler, then fills the shared
	 * config before starting init.
	 */
	@Override
	public void doInit(FYPOInitInfo initInf,
			FYPlatformOverseaListener listener) {
		FYLog.d("init");
		this.listener = listener;
		this.initInf = initInf;
		FYPOListenerHodler.getInstence().setListener(listener);
		// The game's settings sign every request and style every page.
		FYPOlatConfig config = FYPOlatConfig.getInstance();
		config.setmAppId(initInf.getAppId());
		config.setmAppKey(initInf.getAppKey());
		config.setmChannelId(initInf.getChannelId());
		config.setmOrientation(initInf.getOrientation());
		config.setmGoogleClientId(initInf.getGoogleClientId());
		config.setmGoogleWebClientId(initInf.getGoogleWebClientId());
		config.setmFaceBookAppId(initInf.getFacebookAppId());
		// A color that RegexUtils.isColor rejects is stored as the default "#1D67FA" instead.
		config.setThemeColor(initInf.getThemeColor());
		// Runs only after every setting has been copied. Its outcome arrives through the
		// InitListener built in initService.
		initService(initInf, listener);
	}

	/**
	 * Picks one login path. If init has not succeeded, it reports and shows the retry dialog.
	 * Otherwise it uses token login for a stored auto-login user, then quick login when the init
	 * model enables it and a device id exists, and falls back to the first login page.
	 */
	@Override
	public void login() {
		// Within FYAction, the two onInitSuccess callbacks set this flag to true and the two error
		// callbacks set it to false.
		if (!FYStatusManager.getInstance().isIniStatus()) {
			LogService.init()
					.eventId("41004")
					.desc("\u767b\u5f55\u4e1a\u52a1-\u521d\u59cb\u5316\u5931\u8d25\u5f39\u7a97")
					.addExtra("message", "弹出初始化失败弹窗").report();
			// Returns without showing anything when doInit never supplied initInf or a listener.
			showInitDialog(initInf, listener);
		} else {
			// 1.是否存在其他登录账号或者游客账号
			if (FYLocalDataService.getInstance().isExistAutoLoginUser()) {

				LogService.init()
						.eventId("41004")
						.desc("\u767b\u5f55\u4e1a\u52a1-token\u767b\u5f55")
						.chain("login").report();
				// On failure, tokenLogin falls back to the history switch page or to the first
				// login page.
				tokenLogin();

			} else {
				// 2.支持快速登录
				if (FYModelManager.getInstance().getOnInitModel()
						.getEnable_quick_login() == 1) {
					String androidID = FYDeviceInfo.getAndroidID();
					// Quick login needs only one of these ids. For example, with androidID empty
					// and dmid non-empty the check below fails and quickLogin runs. Only when both
					// are empty does the login page open.
					String dmid = FYDeviceInfo.getDMID();
					// 3.是否能够取到 androidid 或者 dmid
					if (FYStringUtils.isEmpty(androidID)
							&& FYStringUtils.isEmpty(dmid)) {
						// 取不到，弹出登录界面
						FYSwtichLoginStatus.getInstance().setQuickLoginCode(
								true);
						FYSwtichLoginStatus.getInstance().setCodeSucess(false);
						NavigaterUtil
								.doOpenLogin(LoginActionConstant.firstPage);
						LogService
								.init()
								.eventId("41005")
								.desc("\u767b\u5f55\u4e1a\u52a1-\u9759\u9ed8\u767b\u5f55")
								.addExtra(
										"message",
										"\u9759\u9ed8\u767b\u5f55\u5931\u8d25\uff0c\u6253\u5f00\u7b2c\u4e09\u65b9\u767b\u5f55\u9875\u9762\uff0candroidID\u548cDMID\u83b7\u53d6\u4e3a\u7a7a")
								.chain("login").report();
					} else {
						LogService
								.init()
								.eventId("41004")
								.desc("\u767b\u5f55\u4e1a\u52a1-\u9759\u9ed8\u767b\u5f55")
								.chain("login").report();
						quickLogin();
					}

				} else {
					LogService
							.init()
							.eventId("41004")
							.desc("\u767b\u5f55\u4e1a\u52a1-\u767b\u5f55\u9875\u9762")
							.chain("login").report();
					// Quick login is disabled by the init model, so the manual login page opens
					// directly.
					NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
				}

			}

		}

	}

	// 切换账号
	@Override
	public void switchAccount() {

		// Opens the history switch page only when a stored auto-login user exists and a login type
		// was saved. Every other case opens the first login page.
		FYLog.d("switchAccount");

		LogService.init()
				.eventId("41009")
				.desc("\u5207\u6362\u8d26\u53f7\u4e1a\u52a1-\u624b\u52a8\u8c03\u7528\u5207\u6362\u8d26\u53f7")
				.chain("login").report();

		// 判断是否有其他账号登陆
		String loginType = FYLocalDataService.getInstance().getLoginType();
		// For example, a stored user with an empty loginType still gets firstPage, and with no
		// stored user loginType is ignored.
		if (FYLocalDataService.getInstance().isExistAutoLoginUser()) {
			if (FYStringUtils.isEmpty(loginType)) {
				// 弹出登录页面
				NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
			} else {
				// 弹出历史登录页面
				NavigaterUtil.doOpenSWLogin("");
			}
		}
		else {
			// 弹出登录页面
			NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
		}
	}

	/**
	 * The server logout is sent only when a token is held. The local reset and the callback with
	 * status 0 run in every case.
	 */
	@Override
	public void logout() {

		LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
		if (null != loginModel && !FYStringUtils.isEmpty(loginModel.getToken())) {
			// The reply is not awaited. The switch flag, model reset and callback below run
			// whatever the request's outcome.
			HttpService.getInstance().logout(loginModel.getToken(),
					new HttpServiceListener() {
						@Override
						public void result(ServiceResponse mServiceResponse) {
						}
					});
		}
		// 更改切换状态
		FYStatusManager.getInstance().setSwitchStatus(true);
		// 清空内存 loginModel data
		LoginModel loginModels = new LoginModel();
		// The stored model is replaced with a fresh LoginModel rather than null, because
		// showUserCenter and isBind both read from the stored model.
		FYModelManager.getInstance().setLoginModel(loginModels);
		FYPOLogoutCallbackInfo logoutCallbackInfo = new FYPOLogoutCallbackInfo();
		logoutCallbackInfo.setStatus(0);
		if (null != listener) {
			LogService.init().eventId("41002")
					.desc("\u56de\u8c03-FYPOLogoutCallbackInfo")
					.addJsonExtra("callbackInfo", logoutCallbackInfo.getParams())
					.chain("login").report();
			listener.fypoLogoutCallback(logoutCallbackInfo);
		}
	}

	@Override
	public void showUserCenter() {
		FYLog.d("showUserCenter");
		// Shows the fypo_usercenter_error toast when the stored model's token is empty. Otherwise
		// it opens the user center with empty arguments.
		LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
		if (null != loginModel && FYStringUtils.isEmpty(loginModel.getToken())) {
			FYToast.show(FYResUtils.getStringRes(FYResUtils
					.getStringId("fypo_usercenter_error")));
		} else {
			NavigaterUtil.doOpenUserCenter("", "");
		}
	}

	@Override
	public boolean isBind() {
		// 游客是否有账号
		LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
		// Both values are compared as strings through String.valueOf, so the result is true only
		// for is_trial 1 with trial_type 0. For example, is_trial 1 with trial_type 2 returns
		// false.
		String loginModelStatus = String.valueOf(loginModel.getIs_trial());
		String trailType = String.valueOf(loginModel.getTrial_type());
		if ("1".equals(loginModelStatus)
				&& "0".equals(trailType)) {
			return true;
		}
		return false;
	}

	@Override
	public void bindAccount() {
		// Binding has no flow of its own; it reuses the user center, including its empty-token
		// toast.
		showUserCenter();
	}

	/**
	 * Unlike logout, this only notifies the listener. It sends no server request and leaves the
	 * login model and switch status as they are.
	 */
	@Override
	public void userLogout() {
		FYPOLogoutCallbackInfo logoutCallbackInfo = new FYPOLogoutCallbackInfo();
		logoutCallbackInfo.setStatus(0);
		if (null != listener) {
			LogService.init().eventId("41002")
					.desc("\u56de\u8c03-FYPOLogoutCallbackInfo")
					.addJsonExtra("callbackInfo", logoutCallbackInfo.getParams())
					.report();
			listener.fypoLogoutCallback(logoutCallbackInfo);
		}
	}

	/**
	 * Environment init
	 * 
	 * @param initInf
	 * @param listener
	 */
	private void initService(final FYPOInitInfo initInf,
			final FYPlatformOverseaListener listener) {
		// 初始化逻辑加载数据
		InitServiceController initServiceController = new InitServiceController(
				new InitListener() {

					// An error reports INIT_FAILURE; success and extend report status 0.
					@Override
					public void OnInitError(String message) {

						// Clearing the flag makes a later login call show the retry dialog instead
						// of logging in.
						FYStatusManager.getInstance().setIniStatus(false);
						FYPOInitCallbackInfo initCallbackInfo = new FYPOInitCallbackInfo();
						initCallbackInfo.setStatus(FYPOResponse.INIT_FAILURE);
						initCallbackInfo.setMessage(message);
						LogService
								.init()
								.eventId("41002")
								.desc("\u56de\u8c03-fypoInitCallback")
								.addJsonExtra("callbackInfo",
										initCallbackInfo.getParams())
								.addExtra("message", message).report();
						listener.fypoInitCallback(initCallbackInfo);

					}

					@Override
					public void onInitSuccess(InitModel initModel) {
						// Status and model are stored before fypoInitCallback. A login call made
						// from inside that callback therefore already sees init as done and can
						// read getEnable_quick_login.
						FYStatusManager.getInstance().setIniStatus(true);
						FYModelManager.getInstance().setOnInitModel(initModel);
						FYPOInitCallbackInfo initCallbackInfo = new FYPOInitCallbackInfo();
						initCallbackInfo.setStatus(0);
						initCallbackInfo
								.setMessage("\u6210\u529f");
						LogService
								.init()
								.eventId("41002")
								.desc("\u56de\u8c03-fypoInitCallback")
								.addJsonExtra("callbackInfo",
										initCallbackInfo.getParams()).report();
						listener.fypoInitCallback(initCallbackInfo);
					}

					@Override
					public void onInitExtend(String map) {
						// Leaves the init flag and model untouched, so login still depends on an
						// earlier success. Concatenating with "" turns a null map into the message
						// "null".
						FYPOInitCallbackInfo initCallbackInfo = new FYPOInitCallbackInfo();
						initCallbackInfo.setStatus(0);
						initCallbackInfo.setMessage("" + map);
						LogService
								.init()
								.eventId("41002")
								.desc("\u56de\u8c03-fypoInitCallback")
								.addJsonExtra("callbackInfo",
										initCallbackInfo.getParams()).report();
						listener.fypoInitCallback(initCallbackInfo);
					}

				});

		// Starts the request. Exactly which one of the three callbacks above fires is decided
		// inside InitServiceController.
		initServiceController.initConfig();
	}

	/**
	 * quick login
	 */
	private void quickLogin() {
		// Success passes the model and action code to FYCallBackActionManager with false. A cancel
		// reports an empty page code. The logout, exit, undo and extend events are ignored on this
		// path.
		IQuickLoginListener quickLoginListener = new IQuickLoginListener() {
			@Override
			public void onLoginSuccess(LoginModel loginModel,
					String actionCode) {
				FYCallBackActionManager.getInstance().setLoginSuccessInfo(
						loginModel, actionCode, false);
			}

			@Override
			public void onLoginError(Map map) {
				// Any quick-login failure falls back to the manual login page.
				NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
			}

			@Override
			public void onLogoutSuccess(LogoutModel logoutModel) {

			}

			@Override
			public void onExit(UserExitModel userExitModel) {
			}

			@Override
			public void onUndo(UndoModel undoModel) {

			}

			@Override
			public void onLoginExtend(Map map) {

			}

			@Override
			public void onLoginCancel(String pageCode) {
				FYCallBackActionManager.getInstance().setLoginCancelInfo(
						"");
			}
		};

		QuickLoginController quickLoginController = new QuickLoginController(
				quickLoginListener);
		quickLoginController.quickLoginAction();
	}

	/**
	 * 指定用户登录，调用自动登录接口
	 */
	private void tokenLogin() {
		// Unlike quickLogin, this listener also handles logout, exit, undo and deregistration,
		// each ending on a dialog or a login page.
		ITokenLoginListener tokenListener = new ITokenLoginListener() {

			@Override
			public void onLoginSuccess(LoginModel loginModel, String actionCode) {
				FYCallBackActionManager.getInstance().setLoginSuccessInfo(
						loginModel, actionCode, false);
			}

			// The stored-user check runs again after the failure, so the result reflects local
			// data at that moment.
			@Override
			public void onLoginError(Map map) {
				// 是否有其他存在在本地的用户信息
				if (FYLocalDataService.getInstance().isExistAutoLoginUser()) {
					// 如果有，弹出其它账号登录界面
					NavigaterUtil.doOpenSWLogin("history");
				} else { // 没有，弹出登录页面
					NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
				}
			}

			@Override
			public void onLogoutSuccess(LogoutModel logoutModel) {
				// Shows the server message, then navigates. For example, a stored user whose login
				// type is empty is sent to the first page, not the history page.
				FYToast.show(logoutModel.getMessage());
				// 是否存在自动登录用户
				boolean autoUser = FYLocalDataService.getInstance()
						.isExistAutoLoginUser();
				// 本地存储的登录类型不为空且存在自动登录用户
				if (!FYStringUtils.isEmpty(FYLocalDataService.getInstance()
						.getLoginType()) && autoUser) {
					NavigaterUtil.doOpenSWLogin("history");
				} else {
					NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
				}
			}

			@Override
			public void onExit(UserExitModel userExitModel) {
				NavigaterUtil.doShowExitDialog();
			}

			@Override
			public void onUndo(UndoModel undoModel) {
				NavigaterUtil.doLoginUndoDialog(undoModel, "");
			}

			@Override
			public void onLoginExtend(Map map) {

			}

			@Override
			public void onLoginCancel(String pageCode) {
				FYCallBackActionManager.getInstance().setLoginCancelInfo(
						"");
			}

			// Both the persisted login info and the in-memory model are reset before the page
			// opens, so neither copy still holds the deregistered account.
			@Override
			public void AccountDeregist(Map map) {
				/**
				 * 清除本地保存的登陆信息
				 */
				FYLocalDataService.getInstance().clearLoginInfo();

				// 清空内存loginModel data
				LoginModel loginModels = new LoginModel();
				FYModelManager.getInstance().setLoginModel(loginModels);
				NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
			}
		};

		TokenLoginController tokenLoginController = new TokenLoginController(
				tokenListener);
		// The result arrives on tokenListener. On success, the model goes to
		// FYCallBackActionManager.
		tokenLoginController.autologin();
	}

	/**
	 * Builds a retry or exit dialog styled with the theme color. Exit reports a login failure, and
	 * retry reruns init through initLoginService.
	 */
	private void showInitDialog(final FYPOInitInfo initInf,
			final FYPlatformOverseaListener listener) {
		if (null == initInf) {
			return;
		}
		if (null == listener) {
			return;
		}
		String loadErrorStr = FYResUtils.getStringRes(FYResUtils
				.getStringId("fypo_load_error_init"));
		String retryStr = FYResUtils.getStringRes(FYResUtils
				.getStringId("fypo_retry"));
		String exitStr = FYResUtils.getStringRes(FYResUtils
				.getStringId("fypo_exit"));

		FYPOlatConfig fypOlatConfig = FYPOlatConfig.getInstance();

		// Color.parseColor throws on a string it cannot parse. The value comes from getThemeColor,
		// which substitutes the default whenever RegexUtils.isColor rejects the stored color.
		Drawable sureBg = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1,
				100, Color.parseColor((fypOlatConfig.getThemeColor())));

		FYImageViewPoPDialog dialog = new FYImageViewPoPDialog();
		dialog.setTitleHide(true);
		dialog.setIsmCancelHide(false);
		dialog.setContentStr(loadErrorStr);
		dialog.setContentColor("#ff333333");
		dialog.setContentSize(14);
		dialog.setmSureStr(retryStr);
		dialog.setmSureSize(14);
		dialog.setIsmCancelHide(false);
		dialog.setmCancelStr(exitStr);
		dialog.setmSureBg(sureBg);
		dialog.setmSureColor(fypOlatConfig.getThemeColor());

		dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
			@Override
			public void onCancelClicked(String value) {
				// The exit button does not close anything itself. It only reports a login failure
				// through FYCallBackActionManager.
				FYCallBackActionManager.getInstance().setLoginFailInfo(
						"\u6ca1\u6709\u521d\u59cb\u5316\u6210\u529f");
			}

			@Override
			public void onContinueClicked(String value) {
				// initLoginService calls login again on success, so one tap on retry can finish
				// the whole login.
				initLoginService(initInf, listener);
			}
		});

		try {
			dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
		} catch (Exception e) {
		}

	}

	/**
	 * Retry loop for init. An error shows the dialog again after 500 ms, and success stores the
	 * model and calls login. No fypoInitCallback is sent on this path, unlike initService.
	 */
	private void initLoginService(final FYPOInitInfo initInf,
			final FYPlatformOverseaListener listener) {
		InitServiceController initServiceController = new InitServiceController(
				new InitListener() {

					@Override
					public void OnInitError(String message) {
						FYStatusManager.getInstance().setIniStatus(false);
						// new Handler() with no argument binds to the calling thread's Looper, so
						// this callback must run on a thread that has one, such as the main
						// thread.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showInitDialog(initInf, listener);
							}
						}, 500);
					}

					@Override
					public void onInitSuccess(InitModel initModel) {
						FYStatusManager.getInstance().setIniStatus(true);
						FYModelManager.getInstance().setOnInitModel(initModel);
						new GsonUtil().getGson().toJson(
								initModel, InitModel.class);
						// The init flag is now true, so login skips the dialog branch. Repeated
						// errors instead cycle dialog, retry, 500 ms wait, dialog, until init
						// succeeds or the user exits.
						login();
					}

					@Override
					public void onInitExtend(String map) {

					}

				});

		initServiceController.initConfig();
	}

}
