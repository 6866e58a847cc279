package com.brivania.core.utils;

/** The game activity's last lifecycle call and whether the game is in the background. */
public class FYCLifecycle {

    private static FYCLifecycle instance;

    private String funName = "";
    private boolean isBackground;

    /**
     * The instance is made once, under the class lock, and every caller shares it.
     */
    public static synchronized FYCLifecycle getInstance() {
        if (instance == null) {
            instance = new FYCLifecycle();
        }
        return instance;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }
}
