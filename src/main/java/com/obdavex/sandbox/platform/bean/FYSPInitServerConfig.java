package com.obdavex.sandbox.platform.bean;

/**
 * The platform's settings from the server's /user/config answer: whether the login page offers
 * registration ("1"), whether the user centre offers the bind page ("1"), and the issue region
 * ("2" hides age and real name).
 */
public class FYSPInitServerConfig {

    private static FYSPInitServerConfig instance;

    private String enableRegister;
    private String enableBindDebug;
    private String appIssued;

    public static FYSPInitServerConfig getInstance() {
        if (instance == null) {
            instance = new FYSPInitServerConfig();
        }
        return instance;
    }

    /** Takes the values of the config answer's "data" object. */
    public void setConfig(FYSPResponse config) {
        // A JSON number 1 and a string "1" both become "1". If getDataValue gives null,
        // String.valueOf stores the text "null", which matches neither "1" nor "2".
        enableRegister = String.valueOf(config.getDataValue("enable_register"));
        enableBindDebug = String.valueOf(config.getDataValue("enable_bind_debug"));
        appIssued = String.valueOf(config.getDataValue("app_issued"));
    }

    public String getEnableRegister() {
        return enableRegister;
    }

    public String getEnableBindDebug() {
        return enableBindDebug;
    }

    public String getAppIssued() {
        return appIssued;
    }
}
