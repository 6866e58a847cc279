/*
 * Lazily created singleton that holds one FYPOLoginActivityListener; setListener replaces the
 * previous one, and the getter returns null until a listener is set or after null has been set.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.platform.oversea.listener.FYPOLoginActivityListener;

public class FYOPHistoryActivityManager {
    private FYPOLoginActivityListener listener;

    private static FYOPHistoryActivityManager instance;


    private FYOPHistoryActivityManager(){

    }

    public static FYOPHistoryActivityManager getInstance() {
        if (instance == null) {
            instance = new FYOPHistoryActivityManager();
        }
        return instance;
    }

    public FYPOLoginActivityListener getListener() {
        return listener;
    }

    public void setListener(FYPOLoginActivityListener listener) {
        this.listener = listener;
    }
}
