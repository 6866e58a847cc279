package com.brivania.debuger.model;

/**
 * The self-check state of this start: enabled once its hint was shown, checked once the report
 * was sent (a report goes out once a start).
 */
public class FYDSelfcheck {
    private static FYDSelfcheck instance;
    private boolean check;
    private boolean enable;

    /**
     * One instance per process. Both flags start false, so each start begins neither enabled nor
     * checked.
     */
    public static FYDSelfcheck getInstance() {
        if (instance == null) {
            instance = new FYDSelfcheck();
        }
        return instance;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
