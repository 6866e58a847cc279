package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application and the activity on top. The manifest names this class as the application, so
 * it is set up before the game's activity is created and follows each activity from then on.
 */
public class FYAPP extends Application implements Application.ActivityLifecycleCallbacks {

    private static FYAPP instance;

    private Activity topActivity;

    /**
     * Null until onCreate has run.
     */
    public static FYAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return this;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both creation and resume set the top activity; start, pause and stop leave it as it is.
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the top activity itself is destroyed; destroying an older activity
        // changes nothing.
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
