/*
 * Lazily created singleton holding three boolean flags, all false until set.
 * FYCallBackActionManager sets them during login: it clears switchStatus on every successful login
 * and sets islogout to true for an account switch or false for a plain login.
 */
package com.brivania.platform.oversea.manager;

public class FYStatusManager {
    private static FYStatusManager instance;
    private boolean iniStatus;
    private boolean islogout;//是否是交换账号 内部状态

    public boolean isIslogout() {
        return islogout;
    }

    /**
     * Set to true just before the logout that an account switch triggers, and set to false by a
     * plain successful login.
     */
    public void setIslogout(boolean islogout) {
        this.islogout = islogout;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    /**
     * Cleared by every successful login with a non-null model, whether or not that login was a
     * switch.
     */
    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    private boolean switchStatus;//外部使用切换账号状态 保护登录登出交叉的问题
    public static FYStatusManager getInstance() {
        if (instance == null) {
            instance = new FYStatusManager();
        }
        return instance;
    }
    public boolean isIniStatus() {
        return iniStatus;
    }

    public void setIniStatus(boolean iniStatus) {
        this.iniStatus = iniStatus;
    }
}
