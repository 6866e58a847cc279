/*
 * Defines shared string constants: a debug-device flag key, three provider key strings, and labels
 * that match the names of Android Activity lifecycle and result callbacks, which code can use to
 * tag lifecycle events.
 */
package com.brivania.core.config;

public class FYConst {
    public static final String IS_DEBUG_DEVICE = "IS_DEBUG_DEVICE";

    public static final String ALI_ACCESSKEYID = "NVbirg1QD2HUDA8eo0BJ2Gs0-i1UzSq57DLnhx1JIgQ";
    public static final String ALI_ACCESSKEY = "7zBpPas7YwSZzIyUbfZvOhujvjeOyd2cj4swgV7Mzre";
    public static final String ALI_AESKEY = "tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc";

    public static final String onCreate = "onCreate";
    public static final String onPaused = "onPaused";
    public static final String onResumed = "onResumed";
    public static final String onDestroy = "onDestroy";
    public static final String onNewIntent = "onNewIntent";
    public static final String onRestart = "onRestart";
    public static final String onStart = "onStart";
    public static final String onStop = "onStop";
    public static final String onActivityResult = "onActivityResult";
    public static final String onRequestPermissionsResult = "onRequestPermissionsResult";
}
