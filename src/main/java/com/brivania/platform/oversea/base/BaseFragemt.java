package com.brivania.platform.oversea.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the platform's pages: inflates the layout that getLayoutId names, binds it in initView,
 * then loads in initData.
 */
public abstract class BaseFragemt extends Fragment {

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the view, and the container only
        // supplies layout params.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        // Runs before the view is returned, so the view is not attached yet.
        initData();
        return view;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void managerPage(Bundle bundle) {
    }
}
