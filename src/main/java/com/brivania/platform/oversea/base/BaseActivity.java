package com.brivania.platform.oversea.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the platform's screens: shows the layout that getLayoutId names, then runs initView on
 * it and initData, both inside onCreate.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no parent, the root's own layout_ attributes are dropped; setContentView then fills
        // the window.
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(root);
        // Runs after setContentView, so activity findViewById already works in initView.
        initView(root);
        initData();
    }

    public void initView(View parent) {
    }

    public void initData() {
    }
}
