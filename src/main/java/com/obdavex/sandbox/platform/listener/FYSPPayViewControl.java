package com.obdavex.sandbox.platform.listener;

import com.obdavex.sandbox.platform.bean.FYSPResponse;

/** The pay page's callback for the pay request. */
public interface FYSPPayViewControl {

    /**
     * Called with status -1 when the request failed or the body could not be read.
     */
    void payCallBack(FYSPResponse response);
}
