/*
 * Reads the module key and a title from its arguments and merges that module's methods, then its
 * callbacks, into one list for the adapter. A tap swaps this page for FYDebuggerDetailedFragment
 * in the activity's "content" container, passing the log key for the chosen method.
 */
package com.brivania.debuger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.adapter.FYDebugerCombineAdapter;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A registered module ("modelkeyString"): its methods and callbacks; a tap opens that method's
 * logs in the console.
 */
public class FYDebuggerCombineFragement extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_list_layout"), container, false);
        // Arguments must be set by whoever opens this page; "sdkName" supplies only the title
        // text.
        final String module = getArguments().getString("modelkeyString");
        ((TextView) view.findViewById(FYResUtils.getId("fydebuger_list_title"))).setText(getArguments().getString("sdkName"));

        // Methods come first and callbacks after them, and tap positions index this same list. An
        // unregistered module gives an empty list.
        final List<FYDMethodInfo> methods = new ArrayList<>();
        FYDRegistModuleInfo moduleInfo = FYDRegisteMoudleManager.getInstance().getRegistModuleInfo(module);
        if (moduleInfo != null && moduleInfo.getMethods() != null) {
            methods.addAll(moduleInfo.getMethods());
        }
        if (moduleInfo != null && moduleInfo.getCallbackMethods() != null) {
            methods.addAll(moduleInfo.getCallbackMethods());
        }
        XListView listView = (XListView) view.findViewById(FYResUtils.getId("fydebuger_list"));
        listView.setAdapter(new FYDebugerCombineAdapter(getActivity(), methods));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                FYDMethodInfo method = methods.get(position);
                Bundle bundle = new Bundle();
                // For module "pay" and method "login" the key is "pay-login"; the module and the
                // shown method name are passed separately.
                bundle.putString("keyString", module + "-" + method.getMethod());
                bundle.putString("methodmodle", module);
                bundle.putString("methodename", method.getMethodName());
                FYDebuggerDetailedFragment detailedFragment = new FYDebuggerDetailedFragment();
                detailedFragment.setArguments(bundle);
                // Replace plus addToBackStack lets the back key pop the detail page and return to
                // this list. commitAllowingStateLoss avoids an exception when the tap lands after
                // the state was saved.
                getActivity().getFragmentManager().beginTransaction()
                        .replace(FYResUtils.getId("content"), detailedFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        });
        return view;
    }
}
