package com.obdavex.sandbox.platform.util;

import android.widget.Toast;

import com.brivania.core.base.FYAPP;

/** A short toast for the sandbox pages' notices. */
public class FYSPToastUtil {

    public static void show(String message) {
        // The application context lets a notice show with no activity at hand.
        Toast.makeText(FYAPP.getInstance().getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
