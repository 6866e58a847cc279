/*
 * Keeps the game's platform listener in a single shared holder.
 */
package com.obdavex.sandbox.platform.listener;

/** Holds the game's listener set in FYSandboxPlatform.doInit; null until then. */
public class FYSPListenerHolder {

    private static FYSPListenerHolder instance;

    private FYSandboxPlatformListener listener;

    public static FYSPListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYSPListenerHolder();
        }
        return instance;
    }

    /**
     * Both Navigater and FYSPLocalModel check for null here and skip the game's callback when it
     * is null.
     */
    public FYSandboxPlatformListener getListener() {
        return listener;
    }

    public void setListener(FYSandboxPlatformListener listener) {
        this.listener = listener;
    }
}
