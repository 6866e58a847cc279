/*
 * Shows a modal device-information dialog. onCreateView first loads the combine-channel extra JSON
 * into a field. It then builds one scrollable text block from the app id, game version, channel
 * codes read from that JSON, channel id, device id, model, OS version, network type and one line
 * per registered module with its bridged version. The confirm button copies the whole text to the
 * clipboard and leaves the dialog open. Cancel only dismisses it. The loading order matters,
 * because getCombineExtra reads the field while initView builds the text.
 */
package com.brivania.debuger.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *设备信息弹框
 */
public class FYAlterView extends DialogFragment implements View.OnClickListener {


    private TextView mTvTitle, mTvContent;
    private Button mZoomSure, mZoomCancel;


    private FYANAlertView.OnContinueCancelClick continueCancelClick;
    /**
     * Raw extra JSON for the combine channel, reloaded in onCreateView before initView uses it; if
     * it stays empty, both combine codes show as "".
     */
    public String FY_COMBINE_EXTRA_JSON = "";//聚合渠道的拓展字段

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Copies exactly the text currently displayed and shows a toast; the dialog stays open for
        // further copies.
        if (id == FYResUtils.getId("msure")) {

            // The clipboard is taken from the application context rather than the fragment's
            // activity.
            ClipboardManager clipboardManager = (ClipboardManager) FYAPP.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", mTvContent.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            FYBaseToast.show("复制成功");

        } else if (id == FYResUtils.getId("zoom_cancel")) {
            // Cancel only dismisses; no listener is notified.
            dismissAllowingStateLoss();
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
        // Together with the consumed BACK key below, the cancel button becomes the only way to
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
        final View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_deviceinfo_alterview"), container, false);
        // Must run before initView, which calls getCombineExtra on this field.
        FY_COMBINE_EXTRA_JSON = FYCoreConfigManager.getInstance().getCombineExtraJson(FYAPP.getInstance().getApplication());
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = (TextView) view.findViewById(FYResUtils.getId("ed_content"));
        mZoomSure = (Button) view.findViewById(FYResUtils.getId("msure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel = (Button) view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomCancel.setOnClickListener(this);

        // Network codes map to labels: "1" is Wi-Fi, "2" is mobile data, and any other value,
        // including null, shows the no-network label.
        String networkType = FYNetworkUtils.networkType(FYAPP.getInstance().getApplication());
        String networkName = "";
        if ("1".equals(networkType)) {
            networkName = "WI-FI";
        } else if ("2".equals(networkType)) {
            networkName = "数据流量";
        } else {
            networkName = "无网络";
        }
        ArrayList moduleList = FYDRegisteMoudleManager.getInstance().getModuleList();
        List<FYDRegistModuleInfo> moduleInfos = FYDRegisteMoudleManager.getInstance().getModuleInfoArrayList();
        String moduleContent = "";

        // Each registered module adds "name:version" plus a newline; a null version is rendered as
        // "null" by string concatenation, and no modules means nothing follows the network line.
        for (int i = 0; i < moduleInfos.size(); i++) {
            String moduleName = moduleInfos.get(i).getModuleName();
            String version = FYDLogService.getInstance().loadBridgingMoudleVersion(moduleInfos.get(i).getModule());
            String item = moduleName + ":" + version + "\n";
            moduleContent = moduleContent + item;
        }

        // Fields are written one per line in a fixed order, and the module lines come last.
        mTvContent.setText(
                "APPID：" + FYCoreConfigManager.getInstance().FY_GAME_APPID + "\n" +
                        "游戏版本：" + FYDCacheService.getInstance().loadGameVersion() + "\n" +
                        "聚合渠道登录标识：" + getCombineExtra("passport_code") + "\n" +
                        "聚合渠道支付标识：" + getCombineExtra("payment_code") + "\n" +
                        "聚合渠道ID:" + FYCoreConfigManager.getInstance().FY_GAME_CHANNELID + "\n" +
                        "设备ID:" + FYDeviceInfo.getDeviceUUID() + "\n" +
                        "设备机型：" + FYDeviceInfo.getDeviceModel() + "\n" +
                        "操作系统：" + FYDeviceInfo.getOSVersion() + "\n" +
                        "网络模式:" + networkName + "\n" + moduleContent
        );

        // Lets the TextView scroll its own content when the block is taller than the view.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Left empty because initView already fills all the content.
     */
    private void initData() {
    }

    /**
     * 获取聚合的额外JSON串里的某个值
     */
    public String getCombineExtra(String valueName) {
        // A null or empty JSON string returns "" without parsing; otherwise a missing key also
        // yields "". For example, {"passport_code":"x"} gives "x" for passport_code and "" for
        // payment_code.
        String jsonString = FY_COMBINE_EXTRA_JSON;
        if (jsonString != null && !"".equals(jsonString)) {
            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(FY_COMBINE_EXTRA_JSON);
            return jsonObject.optString(valueName, "");
        }
        return "";
    }
}
