package com.obdavex.sandbox.platform.listener;

import com.obdavex.sandbox.platform.bean.FYSPResponse;

/** The real-name pages' callback for the certificate request. */
public interface FYSPRealNameViewControl {

    /**
     * Called with status -1 when the request failed or the body could not be read.
     */
    void realNameCallBack(FYSPResponse response);
}
