/*
 * Writes debug, info and error lines to Android's log, all under the tag FYSDK, passing each
 * message through FYStringUtils.clearNull first.
 */
package com.brivania.core.utils;

import android.util.Log;

public class FYLog {

    private static final String TAG = "FYSDK";

    public static void d(String msg) {
        Log.d(TAG, FYStringUtils.clearNull(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, FYStringUtils.clearNull(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, FYStringUtils.clearNull(msg));
    }
}
