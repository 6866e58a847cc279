package com.brivania.debuger.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's version and bridging language, as registered with FYDebugger.registVersion.
 */
public class FYDRegistVersionInfo {
    private String module;
    private String verSion;
    private String language;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getVerSion() {
        return verSion;
    }

    public void setVerSion(String verSion) {
        this.verSion = verSion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The entry FYDCacheService keeps under the module's name: {"version", "language"}.
     */
    public Map getParams() {
        // A fresh map on every call. A null version or language is stored as a null value, which
        // HashMap allows.
        Map<String, String> params = new HashMap<>();
        params.put("version", verSion);
        params.put("language", language);
        return params;
    }
}
