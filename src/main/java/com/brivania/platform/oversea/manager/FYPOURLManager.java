/*
 * Chooses the passport base URL from the environment type reported by FYCUrlService. For "dev" a
 * URL configured in the dev URL map takes precedence over the built-in dev address, "sit" gets the
 * fixed sit address, and any other value, null included, gets the production address.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYPOURLManager {

    private static final String LOGIN_SIT_URL = "https://sit-api.platform.example/passport";
    private static final String LOGIN_PRO_URL = "https://api.platform.example/passport";
    private static final String LOGIN_DEV_URL = "http://api-oversea.dev.example/passport";

    private static FYPOURLManager instance;
    private Map<String, String> devURLMap;


    private String baseLoginURL;

    private FYPOURLManager(){

    }

    public static FYPOURLManager getInstance() {
        if (instance == null) {
            instance = new FYPOURLManager();

        }
        return instance;
    }



    /**
     * The URL is worked out again on every call, so a change of environment takes effect on the
     * next call; the field only keeps the last result. Example: type "dev" with no
     * FYPO_PLATFORM_LOGIN_URL entry gives LOGIN_DEV_URL.
     */
    public String getBaseURL(){
        String envConfig = FYCUrlService.getInstance().getEnvironmentType();

        if ("dev".equals(envConfig)) {
            devURLMap = FYCUrlService.getInstance().getDevURLMap();
            // A missing map becomes an empty one, so the lookup below finds nothing and falls back
            // to the built-in dev URL instead of throwing.
            if(devURLMap==null){
                devURLMap = new HashMap<>();
            }
            // a configured dev login URL overrides the default one
            String url = devURLMap.get("FYPO_PLATFORM_LOGIN_URL");
            baseLoginURL = FYStringUtils.isEmpty(url)?LOGIN_DEV_URL:url;

        } else if("sit".equals(envConfig)){
            baseLoginURL = LOGIN_SIT_URL;
        }else {
            baseLoginURL = LOGIN_PRO_URL;
        }
        return baseLoginURL;
    }

}
