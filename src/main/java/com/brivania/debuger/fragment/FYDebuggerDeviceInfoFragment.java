/*
 * Shows the shared list layout titled with the "methodename" argument, and opens the FYAlterView
 * dialog whenever its view is created.
 */
package com.brivania.debuger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.dialog.FYAlterView;

/**
 * The device-info page: opens the device-info dialog (FYAlterView), whose sure copies the text.
 */
public class FYDebuggerDeviceInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_list_layout"), container, false);
        ((TextView) view.findViewById(FYResUtils.getId("fydebuger_list_title"))).setText(getArguments().getString("methodename"));
        // A new dialog is shown with an empty tag on every onCreateView, so each recreation of the
        // view opens the dialog again.
        new FYAlterView().show(getFragmentManager(), "");
        return view;
    }
}
