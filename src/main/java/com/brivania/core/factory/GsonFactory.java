/*
 * Double-checked lazy creation: volatile publishes the finished instance to other threads, and the
 * lock ensures only one Gson is built.
 */
package com.brivania.core.factory;

import com.google.gson.Gson;

/** The one Gson instance the SDK shares. */
public class GsonFactory {

    private static volatile Gson gson;

    public static Gson getSingletonGson() {
        if (gson == null) {
            synchronized (GsonFactory.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
