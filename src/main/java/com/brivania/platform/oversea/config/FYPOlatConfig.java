/*
 * Holds the SDK settings the game supplies at init, in one lazily created instance shared by every
 * caller of getInstance. FYAction.doInit copies each value from FYPOInitInfo into it, and other
 * code reads them back. Each string getter returns its field through FYStringUtils.clearNull
 * rather than raw. The theme color is checked with RegexUtils.isColor both when written and when
 * read, and falls back to "#1D67FA" when the check fails.
 */
package com.brivania.platform.oversea.config;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.util.RegexUtils;

public class FYPOlatConfig {
    private static FYPOlatConfig instance;
    /**
     * These fields stay null until FYAction.doInit sets them, so reads made before init still go
     * through clearNull. companyId is not set by doInit and needs its own setCompanyId call.
     */
    private String mAppId;
    private String mAppKey;
    private String mChannelId;
    private String mOrientation;
    /**
     * google 客户端id
     */
    private String mGoogleClientId;

    /**
     * google Web 客户端id
     */
    private String mGoogleWebClientId;

    private String mFaceBookAppId;

    private String companyId;
    /**
     * Read by showInitDialog for the retry button's background and text color.
     */
    private String themeColor;

    /**
     * The fallback is written back into the field, so after one rejected read the field holds the
     * default and later reads return it unchanged.
     */
    public String getThemeColor() {
        // 非法色值时使用默认蓝色
        if (!RegexUtils.isColor(themeColor)) {
            themeColor = "#1D67FA";
        }
        return themeColor;
    }

    /**
     * A rejected value is replaced here, before it reaches the field. The getter still checks,
     * because the field may be read before any set.
     */
    public void setThemeColor(String themeColor) {
        if (!RegexUtils.isColor(themeColor)) {
            themeColor = "#1D67FA";
        }
        this.themeColor = themeColor;
    }

    /**
     * Created on the first call and returned on every call after that.
     */
    public static FYPOlatConfig getInstance() {
        if (instance == null) {
            instance = new FYPOlatConfig();
        }
        return instance;
    }

    public String getmAppId() {
        return FYStringUtils.clearNull(mAppId);
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmAppKey() {
        return FYStringUtils.clearNull(mAppKey);
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmChannelId() {
        return FYStringUtils.clearNull(mChannelId);
    }

    public void setmChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }


    public String getmOrientation() {
        return FYStringUtils.clearNull(mOrientation);
    }

    public void setmOrientation(String mOrientation) {
        this.mOrientation = mOrientation;
    }

    public String getmGoogleClientId() {
        return FYStringUtils.clearNull(mGoogleClientId);
    }

    public void setmGoogleClientId(String mGoogleClientId) {
        this.mGoogleClientId = mGoogleClientId;
    }

    public String getmGoogleWebClientId() {
        return FYStringUtils.clearNull(mGoogleWebClientId);
    }

    public void setmGoogleWebClientId(String mGoogleWebClientId) {
        this.mGoogleWebClientId = mGoogleWebClientId;
    }

    public String getmFaceBookAppId() {
        return FYStringUtils.clearNull(mFaceBookAppId);
    }

    public void setmFaceBookAppId(String mFaceBookAppId) {
        this.mFaceBookAppId = mFaceBookAppId;
    }

    public String getCompanyId() {
        return FYStringUtils.clearNull(companyId);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
