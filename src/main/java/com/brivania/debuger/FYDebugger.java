/*
 * A singleton, created on first use, that hooks every activity resume to add or remove a tagged
 * debug button in that activity's content view. Module registrations go to FYDLogService, version
 * info goes to FYDCacheService, and log entries go to FYDLogService. Results passed to send() stay
 * in an in-memory list that callers read through getSendList. The self-check report is posted as a
 * form with FYVolley to a URL chosen through FYCUrlService.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.activity.FYDebuggerActivity;
import com.brivania.debuger.config.FYDebugConfig;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDSelfcheck;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The in-app debugger: keeps what the modules register and log, reports the self-check, and in
 * debug mode (FY_GAME_DEBUG "1" or the stored IS_DEBUG_DEVICE "1") shows a button over the game
 * that opens the debug panel.
 */
public class FYDebugger {

    /**
     * Marks the button inside an activity's content view, so a later resume finds it there instead
     * of adding a second one.
     */
    private static final String DEBUG_BUTTON_TAG = "FYDebugButton";
    private static FYDebugger instance;
    /**
     * getSendList hands out this same list, not a copy, so its readers see later additions.
     */
    private final ArrayList<FYDebuggerInfo> sendList = new ArrayList<>();
    /**
     * The button from the latest update in debug mode, kept so hideDebugButton can detach it from
     * whatever parent holds it.
     */
    private View debugButton;

    /**
     * The first call builds the instance, and with it the single lifecycle registration; FYAPP's
     * application must already be available then.
     */
    public static FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    private FYDebugger() {
        // Every activity that resumes later has its button checked, so switching debug mode on or
        // off shows up at the next resume.
        FYAPP.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                updateDebugButton(activity);
            }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        // The activity already on screen gets no new resume, so it is updated now, on its UI
        // thread because views may only be changed there.
        final Activity top = FYAPP.getInstance().getTopActivity();
        if (top != null) {
            top.runOnUiThread(new Runnable() {
                public void run() {
                    updateDebugButton(top);
                }
            });
        }
    }

    /**
     * Either flag is enough: FY_GAME_DEBUG "0" with IS_DEBUG_DEVICE "1" still gives true. Storage
     * is read again on each call.
     */
    private boolean isDebugMode() {
        return "1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)
                || "1".equals(new FYStorageUtils().getString("IS_DEBUG_DEVICE"));
    }

    /**
     * Puts the debug button on the game's screen in debug mode, and takes it off otherwise.
     */
    private void updateDebugButton(final Activity activity) {
        // The panel's own activity never gets the button.
        if (activity instanceof FYDebuggerActivity) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Looked up by tag, so a button added on an earlier resume of the same activity is found
        // and either kept or removed.
        View button = content.findViewWithTag(DEBUG_BUTTON_TAG);
        if (!isDebugMode()) {
            if (button != null) {
                content.removeView(button);
            }
            return;
        }
        if (button == null) {
            button = LayoutInflater.from(activity).inflate(FYResUtils.getLayoutId("fy_debuger_button"), content, false);
            button.setTag(DEBUG_BUTTON_TAG);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, FYDebuggerActivity.class));
                }
            });
            content.addView(button);
        }
        debugButton = button;
    }

    /**
     * Leaves debug mode: the device is no longer flagged and the button goes away.
     */
    public void hideDebugButton() {
        // Only the stored flag is cleared. With FY_GAME_DEBUG "1" the next resumed activity gets
        // the button back, and buttons in other activities stay until those activities resume.
        new FYStorageUtils().setString("IS_DEBUG_DEVICE", "0");
        if (debugButton != null && debugButton.getParent() != null) {
            ((ViewGroup) debugButton.getParent()).removeView(debugButton);
        }
        debugButton = null;
    }

    public void registModule(FYDRegistModuleInfo moduleInfo) {
        FYDLogService.getInstance().registerModule(moduleInfo);
    }

    public void registVersion(FYDRegistVersionInfo versionInfo) {
        FYDCacheService.getInstance().updateModuleInfo(versionInfo);
    }

    public void sendVersion(FYDebugerVersionInfo versionInfo) {
        // Treated exactly like registVersion, with the FYDebugerVersionInfo passed on as an
        // FYDRegistVersionInfo.
        registVersion(versionInfo);
    }

    public void registGameVersion(FYDRegistGameVersionInfo gameVersionInfo) {
        FYDCacheService.getInstance().registGameVersion(gameVersionInfo);
    }

    public void log(FYDebuggerLogInfo logInfo) {
        FYDLogService.getInstance().addLog(logInfo);
    }

    /**
     * Keeps a call's result as the module sent it.
     */
    public void send(FYDebuggerInfo debuggerInfo) {
        // Null results are dropped, so every entry in the list is non-null.
        if (debuggerInfo != null) {
            sendList.add(debuggerInfo);
        }
    }

    public ArrayList<FYDebuggerInfo> getSendList() {
        return sendList;
    }

    /**
     * The registered versions of the given modules (of every registered module when none are
     * given), as "module:version,...".
     */
    public String getSDKVersion(String sdkName, List<String> modules) {
        Map<String, String> versions = FYDRegisteMoudleManager.getInstance().getModuleVersionMap();
        // For example, versions {a=1.0} with modules [a, b] give "a:1.0,b:", since a missing
        // version is written as empty. With null modules the order is the map's key order.
        List<String> names = modules != null ? modules : new ArrayList<>(versions.keySet());
        StringBuilder sdkVersion = new StringBuilder();
        for (String name : names) {
            if (sdkVersion.length() > 0) {
                sdkVersion.append(",");
            }
            sdkVersion.append(name).append(":").append(FYStringUtils.clearNull(versions.get(name)));
        }
        return sdkVersion.toString();
    }

    /**
     * Reports the registered module versions when they changed since the last report.
     */
    public void reportSDKVersion(String sdkName, String version) {
        FYDLogService.getInstance().reportVersionToSLS();
    }

    public void logSDKVersion(String sdkName, String version) {
        FYLog.d("SDK:" + sdkName + ">>version:" + version);
    }

    /**
     * Sends the self-check report (the registered modules and the game version) to the debug
     * server of the environment. Once a start: the self-check is marked done.
     */
    public void sendCheckReport(JSONArray modules, String gameVersion) {
        // Marked before the request is sent, so the check counts as done even when the post fails.
        FYDSelfcheck.getInstance().setCheck(true);
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        params.put("game_version", FYStringUtils.clearNull(gameVersion));
        // The module list travels as its JSON text in a single form field, which FYVolley
        // url-encodes along with the other fields.
        params.put("modules", modules.toString());
        // A new FYVolley for each report shares no method or header state with other requests; the
        // outcome is only logged.
        new FYVolley(FYVolley.POST).request(debugerUrl(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                FYLog.d("SDK:" + FYDebugConfig.FLAG + ">>method:sendCheckReport>>" + isSuccess + ":" + response);
            }
        });
    }

    private String debugerUrl() {
        // FYCUrlService resolves the key FY_DEBUGER_URL against the three URLs from FYDebugConfig.
        return FYCUrlService.getInstance().getURL("FY_DEBUGER_URL", FYDebugConfig.FY_DEV_DEBUGER_URL,
                FYDebugConfig.FY_SIT_DEBUGER_URL, FYDebugConfig.FY_PRO_DEBUGER_URL);
    }
}
