package com.brivania.debuger.model;

/**
 * The stored health-time setting: its duration (seconds) and whether it is on.
 */
public class FYDHealthCacheModel {
    /**
     * Seconds, kept as text; null until set.
     */
    private String duration;
    /**
     * False until set.
     */
    private boolean open;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
