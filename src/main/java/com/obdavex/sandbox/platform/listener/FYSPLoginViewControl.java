package com.obdavex.sandbox.platform.listener;

import com.obdavex.sandbox.platform.bean.FYSPResponse;

/** A page's callback for the login, register, fast login and user detail requests. */
public interface FYSPLoginViewControl {

    /**
     * Called with status -1 when the request failed or the body could not be read.
     */
    void loginCallBack(FYSPResponse response);
}
