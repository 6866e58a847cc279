/*
 * Builds a list page of logged calls. It reads the fragment arguments to pick either the full log
 * list or the list filed under one key. Each entry becomes a three-line text row, and the rows are
 * shown in an XListView through a plain ArrayAdapter. The title is the fixed console title for the
 * full list; otherwise it is the "methodename" argument.
 */
package com.brivania.debuger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.List;

/**
 * The console: every logged call ("methodmodle" "allList"), or the logs of one method, kept by
 * FYDLogService under "keyString" ("module-method").
 */
public class FYDebuggerDetailedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_list_layout"), container, false);
        Bundle args = getArguments();
        // Only the exact value "allList" selects the full list; any other value, including a
        // missing one, selects the keyed list.
        boolean allList = "allList".equals(args.getString("methodmodle"));
        List logs = allList ? FYDLogService.getInstance().getArrayAllList()
                : FYDLogService.getInstance().getArrayListHashMap().get(args.getString("keyString"));
        ((TextView) view.findViewById(FYResUtils.getId("fydebuger_list_title")))
                .setText(allList ? "调试控制台" : args.getString("methodename"));

        List<String> lines = new ArrayList<>();
        // If no list was found, logs stays null, the loop is skipped and the page shows no rows.
        if (logs != null) {
            for (Object item : logs) {
                // The list is untyped, so each element must be an FYDebuggerLogInfo; anything else
                // throws ClassCastException here.
                FYDebuggerLogInfo log = (FYDebuggerLogInfo) item;
                // Each row is the time, two spaces, module.method, two spaces and the status, with
                // params and message on their own lines below.
                lines.add(log.getTime() + "  " + log.getModule() + "." + log.getMethod() + "  " + FYStringUtils.clearNull(log.getStatus())
                        + "\nparams: " + FYStringUtils.clearNull(log.getParams())
                        + "\nmessage: " + FYStringUtils.clearNull(log.getMessage()));
            }
        }
        XListView listView = (XListView) view.findViewById(FYResUtils.getId("fydebuger_list"));
        // Rows are built once, when the view is created, so logs added later appear only after the
        // view is created again.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
        return view;
    }
}
