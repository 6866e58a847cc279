/*
 * Sends the real-name page's name and ID number to FYSPPlatformHttpUtil.userSetCertificate and
 * returns the answer to the page as an FYSPResponse.
 */
package com.obdavex.sandbox.platform.manager;

import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.listener.FYSPRealNameViewControl;
import com.obdavex.sandbox.platform.service.FYSPPlatformHttpUtil;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

/** The real-name pages' certificate request: the answer reaches the page as an FYSPResponse. */
public class FYSPRealNameActionManager {

    /**
     * Created lazily and without locking; the object keeps no state between requests.
     */
    private static FYSPRealNameActionManager instance;

    public static FYSPRealNameActionManager getInstance() {
        if (instance == null) {
            instance = new FYSPRealNameActionManager();
        }
        return instance;
    }

    /**
     * The name and idNo are passed through in that order, with no checks made here.
     */
    public void setIsCertificate(String name, String idNo, final FYSPRealNameViewControl control) {
        FYSPPlatformHttpUtil.getInstance().userSetCertificate(name, idNo, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                // A network failure and an unparsable body both reach the page as status -1
                // through FYSPResponse.from.
                control.realNameCallBack(FYSPResponse.from(isSuccess, response, netCode));
            }
        });
    }
}
