/*
 * Shows a modal dialog whose title and body come from the fragment arguments. Its only button is
 * shown when the "isVisable" argument is "1". Tapping that button dismisses the dialog and then
 * sends a self-check report. To build the report, the code walks the registered module names and
 * looks each one up in the cached module info. It gathers name, language and version for each
 * module found and passes them, with the cached game version, to FYDebugger.sendCheckReport. The
 * nested OnContinueCancelClick interface is also the listener type the other two dialogs here
 * declare.
 */
package com.brivania.debuger.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FYANAlertView extends DialogFragment implements View.OnClickListener {


    private TextView mTvTitle, mTvContent;
    private Button mZoomSure;


    private OnContinueCancelClick continueCancelClick;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the confirm button has a click listener; dismissal comes first, so the report is
        // built after the dialog is closed.
        if (id == FYResUtils.getId("msure")) {
            dismissAllowingStateLoss();
            loadReportSelfChecking();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps and the BACK key, consumed below, cannot close the dialog; only the confirm
        // button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the BACK key-down is consumed; returning false leaves other keys to normal
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_alterview"), container, false);
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        // getArguments() must be non-null; a missing title or content keeps whatever text the
        // layout defines.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }
        // Same visibility rule as the health time dialog: the button is visible only for the value
        // "1".
        String visibleFlag = getArguments().getString("isVisable");
        if (!FYStringUtils.isEmpty(visibleFlag)) {
            if ("1".equals(visibleFlag)) {
                mZoomSure.setVisibility(View.VISIBLE);
            } else {
                mZoomSure.setVisibility(View.GONE);
            }
        } else {
            mZoomSure.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = (TextView) view.findViewById(FYResUtils.getId("tv_content"));
        mZoomSure = (Button) view.findViewById(FYResUtils.getId("msure"));
        mZoomSure.setOnClickListener(this);
    }

    public void setOnContinueCancelClick(OnContinueCancelClick cancelClick) {
        this.continueCancelClick = cancelClick;
    }

    /**
     * onContinueClicked carries the text entered in a dialog, and onCancelClicked signals that the
     * dialog was closed through its cancel button.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String content);

        void onCancelClicked();

    }

    /**
     * 自检上报【请求接口】
     */
    private void loadReportSelfChecking() {
        ArrayList<String> moduleNames = FYDRegisteMoudleManager.getInstance().getModuleList();
        Map modulesInfo = FYDCacheService.getInstance().loadAllModulesInfo();

        // The cached map is wrapped as JSON so that the modules entry can be read as a nested
        // object keyed by module name.
        final JSONObject modulesJSON = new JSONObject(modulesInfo);
        final JSONArray reportModules = new JSONArray();
        for (int i = 0; i < moduleNames.size(); i++) {
            // If the modules entry is missing, every iteration skips and an empty array is
            // reported.
            JSONObject cachedModules = modulesJSON.optJSONObject(FYDCacheService.FY_MODULE_CACHEKEY);
            if (cachedModules != null) {

                final String name = moduleNames.get(i);
                final JSONObject moduleInfo = cachedModules.optJSONObject(moduleNames.get(i));
                // Registered modules with no cached entry are left out, so the report can be
                // shorter than the module list; optString gives "" for missing fields.
                if (moduleInfo != null) {
                    String language = moduleInfo.optString("language");
                    String version = moduleInfo.optString("version");
                    JSONObject moduleReport = new JSONObject();
                    try {
                        moduleReport.put("name", name);
                        moduleReport.put("lang", language);
                        moduleReport.put("version", version);
                    } catch (JSONException e) {
                        // If a put fails, the partly filled object is still added below.
                        e.printStackTrace();
                    }
                    // Example: registered modules ["a", "b"], with only "a" cached as language
                    // "java" and version "1.0", produce
                    // [{"name":"a","lang":"java","version":"1.0"}].
                    reportModules.put(moduleReport);
                }
            }
        }
        String gameVersion = FYDCacheService.getInstance().loadGameVersion();
        // The report array and game version go to FYDebugger, which performs the request.
        FYDebugger.getInstance().sendCheckReport(reportModules, gameVersion);

    }

}
