/*
 * Holds player and device state for online reporting and sends two tracked events through
 * FYCPointReport. A timer drives timerListener, whose onTick advances tickCount and calls
 * reportOnline. reportOnline sends an "online" event carrying that count as seq, but only when the
 * network is available and the game is in the foreground. InitReportTask requests the OAID
 * asynchronously and stores it on the reporter. DeviceReportTask reads that field when it builds
 * the "start" event, so the OAID is included only if it arrived before the device task runs;
 * otherwise the initial empty value is used.
 */
package com.brivania.gamereport2.online;

import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYOAIDUtil;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimerPlus;
import com.brivania.gamereport2.FYGameReport2;
import com.brivania.gamereport2.bean.FYG2TraceOnlineInfo;
import com.brivania.gamereport2.manager.LifecycleState;
import com.brivania.gamereport2.network.NetworkUtils;
import com.brivania.gamereport2.queue.ReportQueue;

import java.util.HashMap;

import org.json.JSONObject;

public final class OnlineReporter {
    public String playerId;
    public String channelId;
    public String appKey;
    public String appId;
    public String deviceModel;

    //在线数据
    public int           deviceReportDelayMs = 3000;
    public String        gameVersion;
    public String        actionPosition;
    public String        playerLevel;
    public String        vipLevel;
    public String openId;
    public String deviceUuid;
    public FYTimerPlus   timer;
    /**
     * Last lifecycle state read by reportOnline; it starts false, so the first tick counts as
     * foreground.
     */
    boolean              isBackground;
    public HashMap<String, String> accountMap       = new HashMap<String, String>();
    /**
     * Count of foreground ticks, sent as the seq field; it starts at 0, so three foreground ticks
     * send seq "1", "2" and "3".
     */
    public int           tickCount;
    public String        oaid             = "";
    private boolean isDebug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1");
    private ReportQueue  reportQueue      = new ReportQueue();

    public OnlineReporter() {
        // The open_id entry exists from construction, with an empty value.
        accountMap.put("open_id", "");
        tickCount = 0;
    }

    public final void reportOnline() {
        // Without network the method returns before refreshing isBackground, so the next tick
        // still sees the earlier state.
        if (!NetworkUtils.isNetworkAvailable(FYAPP.getInstance().getApplication())){//没网的情况就不上报了
            return;
        }
        // true means the game is in the background, and then no event is sent.
        isBackground = LifecycleState.getInstance().isBackground;

        FYLog.d("#SDK:FYGameReport>>method:online >>" + isBackground);

        if (!isBackground) {
            FYCPointReportModel model = new FYCPointReportModel();
            model.setEventId("1003");
            model.setEventName("online");
            //模块版本号
            model.setModule(FYGameReport2.MODULE_NAME);
            model.setModuleVersion(FYGameReport2.VERSION);
            FYG2TraceOnlineInfo onlineInfo = new FYG2TraceOnlineInfo();
            // Each player field goes through clearNull before it is placed in the event
            // properties.
            onlineInfo.setActionPosition(FYStringUtils.clearNull(actionPosition));
            onlineInfo.setPlayerLevel(FYStringUtils.clearNull(playerLevel));
            onlineInfo.setVipLevel(FYStringUtils.clearNull(vipLevel));
            onlineInfo.setSeq(String.valueOf(tickCount));
            model.setProperties(onlineInfo.getParams());
            FYCPointReport.getInstance().track(model);
        }
    }

    /**
     * 在线上报定时器
     */
    public FYTimerPlus.FYTimerPlusListener timerListener = new FYTimerPlus.FYTimerPlusListener() {
        @Override
        public final void onTick() {
            // isBackground still holds the previous tick's state, because reportOnline refreshes it
            // only after this check.
            if (!isBackground) {
                tickCount++;//累加
            }
            reportOnline();//上报
        }

        @Override
        public final void onFinish() {

        }
    };

    public static final class InitReportTask implements Runnable {
        public InitReportTask(OnlineReporter reporter) {
            this.reporter = reporter;
        }

        final OnlineReporter reporter;

        public final void run() {
            // The OAID arrives through a callback, possibly after run has returned; on error the
            // reporter's oaid keeps its previous value.
            FYOAIDUtil.getInstance().getOAID( new FYOAIDControllerInterface() {
                @Override
                public final void onOAIDGetComplete(String oaID) {
                    FYLog.d("oaid_" + "onOAIDGetComplete" + ":" + reporter.oaid);
                    reporter.oaid = oaID;
                }

                @Override
                public final void onOAIDGetError(String msg) {
                    FYLog.d("onOAIDGetError_" + "msg" + ":" + msg);
                }
            });
        }
    }

    public static final class DeviceReportTask implements Runnable {
        public DeviceReportTask(OnlineReporter reporter, String mac, String androidId) {
            this.reporter = reporter;
            this.mac = mac;
            this.androidId = androidId;
        }

        final OnlineReporter reporter;

        @Override
        public final void run() {
            // The IMEI is read when the task runs, while mac and androidId are fixed when the task
            // is built.
            String imei     = FYDeviceInfo.getIMEI();
            FYCPointReportModel model = new FYCPointReportModel();
            model.setEventId("1004");
            model.setEventName("start");
            //模块版本号
            model.setModuleVersion(FYGameReport2.VERSION);
            model.setModule(FYGameReport2.MODULE_NAME);
            HashMap<String, Object> params = new HashMap<>();
            params.put("mac", FYStringUtils.clearNull(mac));
            // idfa and aaid are always sent as empty strings.
            params.put("idfa", "");
            params.put("imei", FYStringUtils.clearNull(imei));
            params.put("oaid", FYStringUtils.clearNull(reporter.oaid));
            params.put("aaid", "");
            params.put("android_id", FYStringUtils.clearNull(androidId));
            // The map is wrapped in a JSONObject and converted by FYJSONUtils before it becomes
            // the event properties.
            model.setProperties(FYJSONUtils.jsonObjectToJSON(new JSONObject(params)));
            FYCPointReport.getInstance().track(model);
        }

        final String mac;

        final String androidId;
    }
}
