/*
 * Forwards each lifecycle step, activity result, new intent and permission answer to the matching
 * static method of ObdavexAgent. Every override first lets the Cocos2dxActivity base class handle
 * the event, so the agent sees it only after the framework has processed it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, as a cocos2d-x game writes it: it hands itself to the SDK's bridge and
 * forwards its lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate is the only forward that passes the activity itself. The other overrides pass
        // just the event's arguments.
        ObdavexAgent.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The agent's method here is named onResumed, not onResume.
        ObdavexAgent.onResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ObdavexAgent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ObdavexAgent.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObdavexAgent.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ObdavexAgent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ObdavexAgent.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ObdavexAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
