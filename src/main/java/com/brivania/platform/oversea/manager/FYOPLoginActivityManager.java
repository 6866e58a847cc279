/*
 * Lazily created singleton that holds one FYPOLoginActivityListener; setListener replaces the
 * previous one, and the getter returns null until a listener is set or after null has been set.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.platform.oversea.listener.FYPOLoginActivityListener;

public class FYOPLoginActivityManager {
    private FYPOLoginActivityListener listener;//用于进行登录功能

    private static FYOPLoginActivityManager instance;


    private FYOPLoginActivityManager(){

    }

    public static FYOPLoginActivityManager getInstance() {
        if (instance == null) {
            instance = new FYOPLoginActivityManager();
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
