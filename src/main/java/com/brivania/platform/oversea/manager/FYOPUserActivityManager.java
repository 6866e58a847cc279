/*
 * Lazily created singleton that holds one FYOPUserCenterActivityListener; setListener replaces the
 * previous one, and the getter returns null until a listener is set or after null has been set.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.platform.oversea.listener.FYOPUserCenterActivityListener;

public class FYOPUserActivityManager {
    private FYOPUserCenterActivityListener listener;

    public FYOPUserCenterActivityListener getListener() {
        return listener;
    }

    public void setListener(FYOPUserCenterActivityListener listener) {
        this.listener = listener;
    }

    private static FYOPUserActivityManager instance;
    private FYOPUserActivityManager(){

    }

    public static FYOPUserActivityManager getInstance() {
        if (instance == null) {
            instance = new FYOPUserActivityManager();
        }
        return instance;
    }
}
