package com.obdavex.sandbox.platform.manager;

import android.os.Bundle;

/**
 * Holds the user centre's host, which the user centre pages ask to switch page: the Bundle's
 * "bindType" is "portraitRealName", "portraitBind" or "RealBackPortraitCenter".
 */
public class FYSPUseCenterManagerLisenHoder {

    public interface UseCenterManagerListener {
        /**
         * The Bundle must carry "bindType" set to one of the three values above.
         */
        void managerSwitchFragment(Bundle bundle);
    }

    private static FYSPUseCenterManagerLisenHoder instance;

    /**
     * Null until the user centre's host sets it, so callers must check before switching page.
     */
    private UseCenterManagerListener listener;

    public static FYSPUseCenterManagerLisenHoder getInstence() {
        if (instance == null) {
            instance = new FYSPUseCenterManagerLisenHoder();
        }
        return instance;
    }

    public UseCenterManagerListener getListener() {
        return listener;
    }

    public void setListener(UseCenterManagerListener listener) {
        this.listener = listener;
    }
}
