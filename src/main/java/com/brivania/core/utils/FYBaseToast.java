/*
 * Shows a short toast with the given text, using FYAPP's application context.
 */
package com.brivania.core.utils;

import android.widget.Toast;

import com.brivania.core.base.FYAPP;

public class FYBaseToast {

    public static void show(String message) {
        Toast.makeText(FYAPP.getInstance().getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
