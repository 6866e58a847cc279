package com.brivania.gamereport2.manager;

/**
 * Whether the game is in the background: written by FYGameReport2's lifecycle calls, read by the
 * online heartbeat, which sends nothing while it is set.
 */
public class LifecycleState {
    private static LifecycleState instance;
    /**
     * A public field with no lock. It is false at start, so the heartbeat sends until a lifecycle
     * call sets it.
     */
    public boolean isBackground;

    public static LifecycleState getInstance() {
        if (instance == null) {
            instance = new LifecycleState();
        }
        return instance;
    }
}
