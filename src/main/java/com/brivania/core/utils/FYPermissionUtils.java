/*
 * Tells whether this app or its calling process holds a permission; a null context gives false
 * instead of throwing.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class FYPermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
