/*
 * Wraps the Gson obtained from GsonFactory.getSingletonGson when the wrapper is constructed;
 * setGson replaces it for this wrapper only.
 */
package com.brivania.platform.oversea.util;

import com.brivania.core.factory.GsonFactory;
import com.google.gson.Gson;

public class GsonUtil {
    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    private Gson gson;

    public GsonUtil() {
        gson =  GsonFactory.getSingletonGson();
    }

}
