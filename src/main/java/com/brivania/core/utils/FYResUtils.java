package com.brivania.core.utils;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.brivania.core.base.FYAPP;

/**
 * Resources looked up by name in the app's own package, so that the SDK's files need no R class.
 * A name that is not there gives 0.
 */
public class FYResUtils {

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static String getStringRes(int id) {
        return FYAPP.getInstance().getApplication().getResources().getString(id);
    }

    public static Drawable getDrawableRes(int id) {
        // getDrawable(int, Theme) needs API 21 or later. A null theme leaves theme attributes
        // unresolved.
        return FYAPP.getInstance().getApplication().getResources().getDrawable(id, null);
    }

    private static int getIdentifier(String name, String type) {
        Application app = FYAPP.getInstance().getApplication();
        // A missing name gives 0. Passing 0 on to getStringRes or getDrawableRes throws
        // Resources.NotFoundException.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
