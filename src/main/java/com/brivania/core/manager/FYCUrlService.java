/*
 * A lazily created singleton that chooses an address for the current environment.
 * getEnvironmentType asks FYCoreConfigManager for the game environment. getURL uses that result to
 * pick among the dev, sit and production addresses. In dev, a non-empty entry from the map given
 * to setDevURLMap replaces the passed dev address.
 */
package com.brivania.core.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

public class FYCUrlService {

    private static FYCUrlService instance;

    private String environmentType;

    private Map<String, String> devURLMap;

    private FYCUrlService() {

    }

    public static FYCUrlService getInstance() {
        if (instance == null) {
            instance = new FYCUrlService();
        }
        return instance;
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }

    public String getEnvironmentType() {
        Application application = FYAPP.getInstance().getApplication();
        // The environment is read again from the config manager on every call and stored in
        // environmentType, replacing any value given to setEnvironmentType.
        environmentType = FYCoreConfigManager.getInstance().getGameEnvironment(application);
        return FYStringUtils.clearNull(environmentType);
    }

    /**
     * The address for the environment: in "dev" the dev URL map's non-empty entry under key (else
     * devUrl), in "sit" sitUrl, else proUrl.
     */
    public String getURL(String key, String devUrl, String sitUrl, String proUrl) {
        String environment = getEnvironmentType();
        if ("dev".equals(environment)) {
            // A null map counts as having no entry. For example, in "dev" with
            // {"FY_LOG_TRACE_URL": ""}, the empty entry is skipped and devUrl is returned.
            String url = devURLMap == null ? null : devURLMap.get(key);
            return FYStringUtils.isEmpty(url) ? devUrl : url;
        }
        // Any environment other than "dev" or "sit", including "pro" and "", yields proUrl.
        return "sit".equals(environment) ? sitUrl : proUrl;
    }

    public void setDevURLMap(Map<String, String> devURLMap) {
        this.devURLMap = devURLMap;
    }

    public void setEnvironmentType(String environmentType) {
        this.environmentType = environmentType;
    }
}
