package com.brivania.debuger.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.fragment.FYDebuggerInfoFragment;

/**
 * Hosts the debug panel: the panel and the pages it opens take turns in the view "content".
 * Opened by the debug button.
 */
public class FYDebuggerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FYResUtils.getLayoutId("fy_debuger_activity"));
        // On recreation the fragment manager restores the panel itself. Adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(FYResUtils.getId("content"), new FYDebuggerInfoFragment())
                    .commit();
        }
    }
}
