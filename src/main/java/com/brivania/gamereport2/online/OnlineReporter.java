package com.brivania.gamereport2.online;

import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimerPlus;
import com.brivania.gamereport2.bean.FYG2TraceOnlineInfo;
import com.brivania.gamereport2.state.LifecycleState;
import com.brivania.gamereport2.network.NetworkUtils;
import com.brivania.gamereport2.queue.ReportQueue;

import java.util.HashMap;

/**
 * Holds player state for periodic "online" events, sent while the app is not paused.
 */
public final class OnlineReporter {
    public String gameId;
    public String appKey;
    public String channelId;
    public String accountName;

    //在线数据
    public int           reportIntervalMs = 3000;
    public String        roleName;
    public String        actionPosition;
    public String        playerLevel;
    public String        vipLevel;
    public String serverId;
    public String serverName;
    public FYTimerPlus   timer;
    boolean              isOnline;
    public HashMap<String, String> params           = new HashMap<String, String>();
    public int           seq;
    public String        oaid             = "";
    /**
     * Evaluated when the object is built; a null FY_GAME_DEBUG throws here.
     */
    private boolean isDebug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1");
    private ReportQueue  reportHelper     = new ReportQueue();

    public OnlineReporter() {
        params.put("open_id", "");
        seq = 0;
    }

    public final void reportOnline() {
        // With no network, the tick is dropped rather than queued, so that interval sends no
        // report.
        if (!NetworkUtils.isNetworkAvailable(FYAPP.getInstance().getApplication())){//没网的情况就不上报了
            return;
        }
        // isOnline actually stores the paused flag, so true means paused and no event is sent.
        isOnline = LifecycleState.getInstance().isPaused;

        FYLog.d("#SDK:FYGameReport>>method:online >>" + isOnline);

        if (!isOnline) {
            FYCPointReportModel model = new FYCPointReportModel();
            model.setEventId("1003");
            model.setEventName("online");
            //模块版本号
            model.setModule("base");
            model.setModuleVersion("3.3.43");
            FYG2TraceOnlineInfo onlineInfo = new FYG2TraceOnlineInfo();
            onlineInfo.setActionPosition(FYStringUtils.clearNull(actionPosition));
            onlineInfo.setPlayerLevel(FYStringUtils.clearNull(playerLevel));
            onlineInfo.setVipLevel(FYStringUtils.clearNull(vipLevel));
            // seq counts the ticks reported while active, letting the server spot gaps.
            onlineInfo.setSeq(String.valueOf(seq));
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
            // isOnline still holds the previous tick's state, because reportOnline refreshes it
            // only after this check.
            if (!isOnline) {
                seq++;//累加
            }
            reportOnline();//上报
        }

        @Override
        public final void onFinish() {

        }
    };

}
