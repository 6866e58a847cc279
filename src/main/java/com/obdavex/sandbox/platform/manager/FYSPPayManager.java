/*
 * Sends the pay page's order through FYSPPlatformHttpUtil.pay and returns the server's answer to
 * the page as an FYSPResponse.
 */
package com.obdavex.sandbox.platform.manager;

import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.bean.FYSPUserPayInfo;
import com.obdavex.sandbox.platform.listener.FYSPPayViewControl;
import com.obdavex.sandbox.platform.service.FYSPPlatformHttpUtil;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

/** The pay page's order request: the answer reaches the page as an FYSPResponse. */
public class FYSPPayManager {

    /**
     * Created lazily and without locking; it holds no per-order state.
     */
    private static FYSPPayManager instance;

    public static FYSPPayManager getInstance() {
        if (instance == null) {
            instance = new FYSPPayManager();
        }
        return instance;
    }

    /**
     * The payInfo is passed through unchanged, and the control is called once the answer arrives.
     */
    public void pay(FYSPUserPayInfo payInfo, final FYSPPayViewControl control) {
        FYSPPlatformHttpUtil.getInstance().pay(payInfo, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                // A failed request arrives here as status -1, the same as a body that could not be
                // parsed.
                control.payCallBack(FYSPResponse.from(isSuccess, response, netCode));
            }
        });
    }
}
