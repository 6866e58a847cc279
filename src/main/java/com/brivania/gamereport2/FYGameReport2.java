/*
 * Collects game lifecycle events and fans each one out to a point-report event, log traces and
 * debugger entries. The events are init, start, account login, role creation, entering the game,
 * payment start and result, resource loading and client-server latency. One lazily created
 * instance owns an OnlineReporter, whose public fields carry session state between calls: app and
 * channel ids, open id, account id, player and VIP levels, and the current action stage. Each
 * event method validates its input first. On failure it sends only failure entries and a level "2"
 * trace, then returns. bridgeCallFunc turns a function name plus a JSON string into calls to these
 * methods. start's trace reads the ids that doInit stores, so what it reports depends on doInit
 * having run first.
 */
package com.brivania.gamereport2;

import android.os.Handler;

import com.brivania.core.PointReport.FYCPointInitModel;
import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYCLifecycle;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.utils.FYTimerPlus;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.gamereport2.online.OnlineReporter;
import com.brivania.gamereport2.manager.LifecycleState;
import com.brivania.gamereport2.manager.UrlManager;
import com.brivania.gamereport2.bean.FYGAccountLoginInfo;
import com.brivania.gamereport2.bean.FYGBeforePrivacyBean;
import com.brivania.gamereport2.bean.FYGCreateRoleInfo;
import com.brivania.gamereport2.bean.FYGCsLatencyInfo;
import com.brivania.gamereport2.bean.FYGEnterGameInfo;
import com.brivania.gamereport2.bean.FYGInitInfo;
import com.brivania.gamereport2.bean.FYGPayInfo;
import com.brivania.gamereport2.bean.FYGPayResultInfo;
import com.brivania.gamereport2.bean.FYGResourceEndInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Name:游戏数据采集类
 * Descript:
 * 统计游戏日常运行数据，获取用户的游戏数据
 */
public class FYGameReport2 {
    /**
     * Identifies this SDK to the debugger. logDebugger puts it in each log entry's sdk field,
     * sendDebugger looks up and reports the SDK version under it, and the lifecycle and debugger
     * FYLog lines are prefixed with it.
     */
    public static final String NAME = "FYGameReport";
    /**
     * Sent as the module version of every point-report event and as the project version of every
     * trace. It is also registered with the debugger, both from registerDebugerModule and from
     * doInit.
     */
    public static final String VERSION = "3.3.43";
    public static final String INTERNAL_VERSION = "10172";

    /**
     * Set as the module on the point-report init model in doInit and on every point-report event
     * model built here.
     */
    public static final String MODULE_NAME = "base";//所属模块

    /**
     * These action strings are the method names written into debugger entries. For the actions
     * that bridgeCallFunc tests, they are also the funcName keys callers must send, so renaming
     * one changes the bridge contract as well.
     */
    public static final String ACTION_START_BEFORE_PRIVACY = "startBeforePrivacy";//隐私授权前启动
    public static final String ACTION_INIT = "doInit";//初始化

    public static final String ACTION_START = "start";//启动应用统计
    private static final String ACTION_ACCOUNT_LOGIN = "accountLogin";//账号登录统计
    private static final String ACTION_CREATE_ROLE = "createRole";//创建角色统计
    private static final String ACTION_ENTER_GAME = "enterGame";//进入游戏统计
    private static final String ACTION_START_PAY = "startPay";//发起购买统计
    private static final String ACTION_PAY_RESULT = "payResult";//支付结果统计
    private static final String ACTION_COMMON_EVENT = "commonEvent";//通用事件统计，目前没有使用
    private static final String ACTION_RESOURCE_LOAD = "resourceLoad";//资源加载事件
    private static final String ACTION_RESOURCE_END = "resourceEnd";//资源加载结束事件
    private static final String ACTION_PAY_SUCCESS = "paySuccess";//支付成功，目前没有使用
    private static final String ACTION_CS_LATENCY = "csLatency";//C/S交互监测

    /**
     * Created on the first getInstance call and never reassigned afterwards in this class. All
     * bridge dispatches route back to it.
     */
    private static FYGameReport2 instance;


    /**
     * The shared debugger used by sendDebugger, logDebugger and registerDebugerModule. doInit
     * fetches FYDebugger.getInstance() directly instead of going through this field.
     */
    private FYDebugger mDebugger;
    /**
     * Holds the session state that the event methods read and write. It is handed to the delayed
     * init and device report tasks, and its timer listener is what the 60-second timer calls.
     */
    private OnlineReporter mController;
    /**
     * setDevURLMap writes the dev URL map into this manager.
     */
    private UrlManager mUrlManager;
    /**
     * Only setDev writes this flag and only isDev reads it. The URL manager keeps its own copy.
     */
    private boolean mIsDev;
    private Map mDevURLMap;
    /**
     * Passed with NAME to the debugger's getSDKVersion on every sendDebugger call.
     */
    private List<String> mModules;

    /**
     * The first call runs the private constructor, so the module and its method list are
     * registered with the debugger as soon as the instance first exists. Later calls return the
     * same object.
     */
    public static FYGameReport2 getInstance() {
        if (instance == null) {
            instance = new FYGameReport2();
        }
        return instance;
    }

    /**
     * mDebugger must be assigned before registerDebugerModule runs, because that method calls
     * mDebugger.registModule. Moving the registration above this line would throw a
     * NullPointerException.
     */
    private FYGameReport2() {
        mDebugger = FYDebugger.getInstance();
        mUrlManager = UrlManager.getInstance();

        // Each instance gets its own controller, and with the singleton that means one controller
        // for the process. All session fields start at the OnlineReporter defaults until doInit
        // and the other events fill them.
        mController = new OnlineReporter();

        // Registration runs once per instance. Calling getInstance again does not repeat it.
        registerDebugerModule();
    }

    /**
     * 初始化
     *
     * @param info
     */
    public void doInit(FYGInitInfo info) {
        // A null info or an empty game version stops here with debugger failure entries only.
        // Nothing is stored, so the controller keeps any ids from an earlier successful doInit.
        if (info == null) {
            sendDebugger(ACTION_INIT, "", "", "initInfo 不能为空", "", "false", "失败");
            logDebugger(ACTION_INIT, "", "initInfo 不能为空", "失败");
            return;
        }
        // Only gameVersion is required. An empty appId or channelId still passes and is stored as
        // given.
        if (FYStringUtils.isEmpty(info.getGameVersion())) {
            String param = info.getParams();
            sendDebugger(ACTION_INIT, "", "", "gameVersion 不能为空", "", "false", "失败");
            logDebugger(ACTION_INIT, param, "gameVersion不能为空", "失败");
            return;
        }
        // The success entries are sent before any state changes, so the debugger shows success
        // even though the point init and registrations below have not run yet.
        sendDebugger(ACTION_INIT, info.getParams(), "", "", "", "success", "成功");
        logDebugger(ACTION_INIT, info.getParams(), "", "成功");

        // The controller keeps the init values; the trace in start and the point init below read
        // them back.
        mController.appId = info.getAppId();
        mController.channelId = info.getChannelId();
        mController.gameVersion = info.getGameVersion();
        //-----------------------------------------------------------------
        FYCPointInitModel pointInitModel = new FYCPointInitModel();
        pointInitModel.setAppId(mController.appId);
        pointInitModel.setChannelId(mController.channelId);
        pointInitModel.setModule(MODULE_NAME);
        pointInitModel.setGameVersion(mController.gameVersion);
        FYCPointReport.getInstance().init(pointInitModel);

        // The game version is registered with the debugger separately from the SDK module version
        // registered next. A second doInit registers both again.
        FYDRegistGameVersionInfo gameVersionInfo = new FYDRegistGameVersionInfo();
        gameVersionInfo.setGameVersion(info.getGameVersion());
        FYDebugger.getInstance().registGameVersion(gameVersionInfo);
        //-----------------------------------------------------------------
        FYDRegistVersionInfo versionInfo = new FYDRegistVersionInfo();
        // Uses the same "gamereport" module name as the debugger entries and the module
        // registration, so the version lines up with the registered module.
        versionInfo.setModule("gamereport");
        versionInfo.setVerSion(FYGameReport2.VERSION);
        versionInfo.setLanguage("Android(Java)");
        FYDebugger.getInstance().registVersion(versionInfo);
    }


    /**
     * 启动应用统计
     */
    public void start() {
        // param stays empty, so the debugger log entry for start carries no parameters.
        String param = "";
        // start has no input to validate and always reports success to the debugger.
        sendDebugger(ACTION_START, "", "", "", "", "success", "成功");
        logDebugger(ACTION_START, param, "", "成功");

        // Every start call resets tickCount to 0 and sets the stage to "1". accountLogin later
        // moves the stage to "2" and enterGame to "3", so calling start again after login puts the
        // stage back to "1".
        mController.tickCount = 0;
        mController.actionPosition = "1";

        // new Handler() with no Looper argument binds to the calling thread's Looper. start must
        // therefore run on a thread that has one, such as the main thread, or the constructor
        // throws. The init report task runs 1000 ms later on that thread.
        new Handler().postDelayed(new OnlineReporter.InitReportTask(mController), 1000);

        // The Android id and MAC address are read now and passed into the device report task. The
        // device UUID and model are stored on the controller instead.
        String androidID = FYDeviceInfo.getAndroidID();
        String mac = FYDeviceInfo.getMacAddress();
        mController.deviceUuid = FYDeviceInfo.getDeviceUUID();
        // 手机型号
        mController.deviceModel = FYDeviceInfo.getDeviceModel();

        // The device report waits for the controller's deviceReportDelayMs as it stands at this
        // call. A later change to that delay does not move a task that is already posted.
        new Handler().postDelayed(new OnlineReporter.DeviceReportTask(mController, mac, androidID),
                mController.deviceReportDelayMs);

        // The timer is created and started only when none exists yet. Repeated start calls
        // therefore reuse one 60-second timer instead of stacking several, while still resetting
        // the stage and posting new delayed tasks.
        if (mController.timer == null) {
            mController.timer = new FYTimerPlus();
            mController.timer.setIntervalSecond(60);
            mController.timer.setListener(mController.timerListener);
            mController.timer.start();
        }

        // reportOnline runs at once on every start call, separate from the timer's 60-second
        // ticks.
        mController.reportOnline();
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        // The extra text is built by plain concatenation with no separator before "appId", so it
        // reads as "ChannelId:<channelId>appId:<appId>".
        traceInfo.setExtra("ChannelId:" + mController.channelId + "appId:" + mController.appId);
        // Trace id 12001 marks the start event, and level "1" is used for successful events.
        traceInfo.setId("12001");//id
        traceInfo.setDesc(ACTION_START);//desc
        traceInfo.setLevel("1");//级别
        traceInfo.setProject("data");
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo);

        // This init trace is written by start, not by doInit, with a fixed "code:0" result. An
        // init success trace therefore appears only once start runs, whatever doInit returned.
        FYLogTraceInfo traceInfo2 = new FYLogTraceInfo();
        traceInfo2.setId("12012");//id
        traceInfo2.setDesc(ACTION_INIT);//desc
        traceInfo2.setLevel("1");//级别
        traceInfo2.setProject("data");
        traceInfo2.setProjectVersion(FYGameReport2.VERSION);
        traceInfo2.setExtra("code:0,message:成功");
        FYLogTrace.getInstance().report(traceInfo2);

    }

    /**
     * 账号登录统计
     *
     * @param info
     */
    public void accountLogin(FYGAccountLoginInfo info) {
        // A null info fails with debugger entries and a level "2" trace under id 12002, and the
        // controller state is left unchanged.
        if (info == null) {
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", "info 不能为空", "", "false", "失败");
            logDebugger(ACTION_ACCOUNT_LOGIN, "", "info 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12002");//id
            traceInfo.setDesc("account_login");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:info不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // Only accountId is required. openId and unionId may be empty and are then reported and
        // stored empty.
        if (FYStringUtils.isEmpty(info.getAccountId())) {
            String param = info.getParams();
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", "accountId 不能为空", "", "false", "失败");
            logDebugger(ACTION_ACCOUNT_LOGIN, param, "accountId不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();

            traceInfo.setId("12002");//id
            traceInfo.setDesc("account_login");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:accountId不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // This small map is the parameter JSON for the debugger entries. The point-report event
        // below gets its own properties.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("openId", info.getOpenId());
        parameter.put("unionId", info.getUnionId());
        parameter.put("accountId", info.getAccountId());
        String param = FYJSONUtils.mapToJSON(parameter);
        sendDebugger(ACTION_ACCOUNT_LOGIN, param, "", "", "", "success", "成功");
        logDebugger(ACTION_ACCOUNT_LOGIN, param, "", "成功");

        // 账号变化时清除上一个账号的数据
        if (!info.getAccountId().equals(mController.accountMap.get("account_id"))) {
            FYLog.d("清除账号信息");
            // The point-report service is cleaned and the player and VIP levels are blanked, so
            // data saved under the previous account is not reported with the new one.
            FYCPointReportService.getInstance().clean();
            mController.playerLevel = "";
            mController.vipLevel = "";
        }
        // "2" marks the login stage. The enterGame trace later reads the open id kept here.
        mController.actionPosition = "2";
        mController.openId = info.getOpenId();
        // The account id is stored only after the comparison above, so the next login is compared
        // against this one.
        mController.accountMap.put("account_id", info.getAccountId());
        //上报点云

        FYCPointReportModel reportModel = new FYCPointReportModel();
        // Event id 1007 is the account login point event. Its properties carry device identifiers
        // read at call time.
        reportModel.setEventId("1007");
        reportModel.setEventName("account_login");
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        reportModel.setOpenId(info.getOpenId());
        reportModel.setUnionId(info.getUnionId());
        reportModel.setAccountId(info.getAccountId());
        // These identifiers are re-read on each login rather than taken from start, so a login
        // reports the values current at that moment.
        String androidID = FYDeviceInfo.getAndroidID();
        String macAddress = FYDeviceInfo.getMacAddress();
        String imei = FYDeviceInfo.getIMEI();

        HashMap<String, Object> params = new HashMap<>();
        // Each identifier goes through clearNull before going into the map. idfa and aaid are
        // always empty strings here.
        params.put("mac", FYStringUtils.clearNull(macAddress));
        params.put("idfa", "");
        params.put("imei", FYStringUtils.clearNull(imei));
        // oaid comes from the controller, which this class never sets. It holds whatever
        // OnlineReporter has at this point.
        params.put("oaid", FYStringUtils.clearNull(mController.oaid));
        params.put("aaid", "");
        params.put("android_id", FYStringUtils.clearNull(androidID));
        // The HashMap is wrapped in a JSONObject and serialized with jsonObjectToJSON to produce
        // the properties string.
        reportModel.setProperties(FYJSONUtils.jsonObjectToJSON(new JSONObject(params)));
        FYCPointReport.getInstance().track(reportModel);

        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        // The first success trace carries the open id just stored on the controller and uses the
        // info's own params as extra.
        traceInfo.setId("12002");//id
        traceInfo.setDesc("account_login");//desc
        traceInfo.setLevel("1");//级别
        traceInfo.setProject("data");
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        String openId = FYStringUtils.clearNull(mController.openId);
        traceInfo.setOpenId(openId);
        traceInfo.setExtra(info.getParams());
        FYLogTrace.getInstance().report(traceInfo);

        // The second trace repeats the event with "code:0," in front of the params, matching the
        // code:N format the failure traces use.
        FYLogTraceInfo traceInfo2 = new FYLogTraceInfo();
        traceInfo2.setId("12002");//id
        traceInfo2.setDesc("account_login");//desc
        traceInfo2.setLevel("1");//级别
        traceInfo2.setProject("data");
        traceInfo2.setProjectVersion(FYGameReport2.VERSION);
        traceInfo2.setExtra("code:0,message:" + info.getParams());
        FYLogTrace.getInstance().report(traceInfo2);
    }

    /**
     * 开启基于隐私授权前动作前的动作采集
     */
    public void startBeforePrivacy() {
        // No input, no validation and no controller state are involved. Each call tracks event
        // 1002 and reports success.
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        reportModel.setEventId("1002");
        reportModel.setEventName("start_before_privacy");

        // The first-boot flag comes from the server config manager and reaches the event only
        // through the bean's param string.
        String fristBoot = FYServerConfigManager.getInstance().getFristBoot();
        FYGBeforePrivacyBean bean = new FYGBeforePrivacyBean();
        bean.setIsFirstBoot(fristBoot);
        reportModel.setProperties(bean.getParam());
        FYCPointReport.getInstance().track(reportModel);
        sendDebugger(ACTION_START_BEFORE_PRIVACY, "", "", "", "", "success", "成功");
        logDebugger(ACTION_START_BEFORE_PRIVACY, "", "", "成功");
    }


    /**
     * 进入游戏统计
     *
     * @param info
     */
    public void enterGame(FYGEnterGameInfo info) {
        // Checks run in order: null info, then playerId, serverId, playLev and vipLev. The first
        // failure ends the call, and the controller keeps its previous player state.
        if (info == null) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "info 不能为空", "", "false", "失败");
            logDebugger(ACTION_ENTER_GAME, "", "info 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12003");//id
            traceInfo.setDesc("enter_game");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:info不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getPlayerId())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "playerId 不能为空", "", "false", "失败");
            logDebugger(ACTION_ENTER_GAME, info.getParams(), "playerId 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12003");//id
            traceInfo.setDesc("enter_game");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:playerId不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getServerId())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "serverId 不能为空", "", "false", "失败");
            logDebugger(ACTION_ENTER_GAME, info.getParams(), "serverId 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12003");//id
            traceInfo.setDesc("enter_game");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:serverId不能为空");

            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // An empty level becomes "0" before the integer check and is written back into the
        // caller's info object. Example: "" turns into "0" and passes, while "abc" is left
        // unchanged and fails the next check.
        if (FYStringUtils.isEmpty(info.getPlayLev())) {
            info.setPlayLev("0");
        }
        // Only an integer string passes, as judged by FYStringUtils.isInteger. The failure entry
        // names playLev.
        if (!FYStringUtils.isInteger(info.getPlayLev())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "playLev 必须为整数", "", "false", "失败");
            logDebugger(ACTION_ENTER_GAME, info.getParams(), "playLev 必须为整数", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12003");//id
            traceInfo.setDesc("enter_game");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:playLev必须为整数");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // vipLev gets the same defaulting as playLev: an empty value becomes "0" on the caller's
        // object before the integer check.
        if (FYStringUtils.isEmpty(info.getVipLev())) {
            info.setVipLev("0");
        }
        if (!FYStringUtils.isInteger(info.getVipLev())) {
            sendDebugger(ACTION_ENTER_GAME, "", "", "vipLev 必须为整数", "", "false", "失败");
            logDebugger(ACTION_ENTER_GAME, info.getParams(), "vipLev必须为整数", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12003");//id
            traceInfo.setDesc("enter_game");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:vipLev必须为整数");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // The debugger JSON uses the key "playerLev" for the value read by getPlayLev. This is
        // also the key bridgeCallFunc reads from the caller's JSON.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("serverId", info.getServerId());
        parameter.put("playerId", info.getPlayerId());
        parameter.put("playerLev", info.getPlayLev());
        parameter.put("vipLev", info.getVipLev());
        String param = FYJSONUtils.mapToJSON(parameter);
        sendDebugger(ACTION_ENTER_GAME, param, "", "", "", "success", "成功");
        logDebugger(ACTION_ENTER_GAME, param, "", "成功");

        // These levels are what accountLogin clears when the account changes.
        mController.playerId = info.getPlayerId();
        // These levels are stored only after all checks pass, so a rejected enterGame never
        // overwrites the previous player's values.
        mController.playerLevel = info.getPlayLev();
        mController.vipLevel = info.getVipLev();
        // Stage "3" follows the "2" that accountLogin sets. The stage only reflects the latest
        // call and does not force any order.
        mController.actionPosition = "3";
        //上报点云
        FYCPointReportModel reportModel = new FYCPointReportModel();
        // Event id 1009 carries player and server ids as model fields and the info's base params
        // as properties.
        reportModel.setEventId("1009");
        reportModel.setEventName("enter_game");
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        reportModel.setPlayerId(info.getPlayerId());
        reportModel.setServerId(info.getServerId());
        reportModel.setProperties(info.getBaseParams());
        FYCPointReport.getInstance().track(reportModel);
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("12003");//id
        traceInfo.setDesc("enter_game");//desc
        // The open id comes from the most recent accountLogin. If none has run, clearNull decides
        // what goes out in its place.
        traceInfo.setOpenId(FYStringUtils.clearNull(mController.openId));
        traceInfo.setPlayerId(FYStringUtils.clearNull(mController.playerId));
        traceInfo.setLevel("1");//级别
        traceInfo.setProject("data");
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo);

        FYLogTraceInfo traceInfo2 = new FYLogTraceInfo();
        traceInfo2.setId("12003");//id
        traceInfo2.setDesc("enter_game");//desc
        traceInfo2.setLevel("1");//级别
        traceInfo2.setProject("data");
        // The second trace reuses the debugger JSON built above as its extra text.
        traceInfo2.setExtra(param);
        traceInfo2.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo2);
    }

    //------------------------------------------------------------
    /**
     * 创建角色统计
     *
     * @param info
     */
    public void createRole(FYGCreateRoleInfo info) {
        // A null info fails with trace id 12011. This path passes an empty message to logDebugger,
        // while sendDebugger still gets the text.
        if (info == null) {
            sendDebugger(ACTION_CREATE_ROLE, "", "", "info 不能为空", "", "false", "失败");
            logDebugger(ACTION_CREATE_ROLE, "", "", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12011");//id
            traceInfo.setDesc("createRole");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:info 不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // Only playerId and serverId are required. The player and VIP levels set by the bridge are
        // not checked here.
        if (FYStringUtils.isEmpty(info.getPlayerId())) {
            sendDebugger(ACTION_CREATE_ROLE, "", "", "playerId 不能为空", "", "false", "失败");
            logDebugger(ACTION_CREATE_ROLE, info.getParams(), "playerId 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12011");//id
            traceInfo.setDesc("createRole");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:playerId 不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getServerId())) {
            sendDebugger(ACTION_CREATE_ROLE, "", "", "serverId 不能为空", "", "false", "失败");
            logDebugger(ACTION_CREATE_ROLE, info.getParams(), "serverId 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12011");//id
            traceInfo.setDesc("createRole");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:serverId 不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // Role data is cleaned only after validation passes and just before the create_role event
        // is tracked. createRole does not change the controller's player fields.
        FYCPointReport.getInstance().cleanRole();
        String paramsEx = info.getCreateRoleParams();
        //上报点云
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        // Event id 1008 uses getCreateRoleParams as its properties, which is a different string
        // from the getParams value sent to the debugger.
        reportModel.setEventId("1008");
        reportModel.setEventName("create_role");
        reportModel.setProperties(paramsEx);
        FYCPointReport.getInstance().track(reportModel);
        String param = info.getParams();
        sendDebugger(ACTION_CREATE_ROLE, param, "", "", "", "success", "成功");
        logDebugger(ACTION_CREATE_ROLE, param, "", "成功");
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        // The createRole result trace keeps id 12011 and prefixes the params with "code:0,".
        traceInfo.setId("12011");//id
        traceInfo.setDesc("createRole");//desc
        traceInfo.setLevel("2");//级别
        traceInfo.setProject("data");
        traceInfo.setExtra("code:0,message:" + info.getParams());
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo);
    }

    //------------------------------------------------------------
    /**
     * 支付结果统计
     *
     * @param info
     */
    public void payResult(FYGPayResultInfo info) {
        // Six checks run in order: null info, then orderId, amount, goodsId, sandbox and result.
        // Each is only checked for being non-empty, so an amount such as "abc" passes.
        if (info == null) {
            sendDebugger(ACTION_PAY_RESULT, "", "", "info 不能为空", "", "false", "失败");
            logDebugger(ACTION_PAY_RESULT, "", "", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12012");//id
            traceInfo.setDesc("payResult");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:info 不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getOrderId())) {
            sendDebugger(ACTION_PAY_RESULT, "", "", "orderId 不能为空", "", "false", "失败");
            logDebugger(ACTION_PAY_RESULT, info.getParams(), "orderId不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12012");//id
            traceInfo.setDesc("payResult");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:orderId不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getAmount())) {
            sendDebugger(ACTION_PAY_RESULT, "", "", "amount 不能为空", "", "false", "失败");
            logDebugger(ACTION_PAY_RESULT, info.getParams(), "amount 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12012");//id
            traceInfo.setDesc("payResult");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:amount 不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getGoodsId())) {
            sendDebugger(ACTION_PAY_RESULT, "", "", "goodsId 不能为空", "", "false", "失败");
            logDebugger(ACTION_PAY_RESULT, info.getParams(), "goodsId 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12012");//id
            traceInfo.setDesc("payResult");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:goodsId 不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getSandbox())) {
            sendDebugger(ACTION_PAY_RESULT, "", "", "sandbox不能为空", "", "false", "失败");
            logDebugger(ACTION_PAY_RESULT, info.getParams(), "sandbox不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12012");//id
            traceInfo.setDesc("payResult");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:sandbox不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getResult())) {
            sendDebugger(ACTION_PAY_RESULT, "", "", "result不能为空", "", "false", "失败");
            logDebugger(ACTION_PAY_RESULT, info.getParams(), "result不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12012");//id
            traceInfo.setDesc("payResult");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:result不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // This five-key map is the debugger JSON. The point event gets getPayResultParams instead.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("orderId", info.getOrderId());
        parameter.put("amount", info.getAmount());
        parameter.put("goodsId", info.getGoodsId());
        parameter.put("sandbox", info.getSandbox());
        parameter.put("result", info.getResult());
        String param = FYJSONUtils.mapToJSON(parameter);
        //上报点云
        String paramsEx = info.getPayResultParams();
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        // Event id 1011 is tracked before the debugger success entries are sent.
        reportModel.setEventId("1011");
        reportModel.setEventName("pay_result");
        reportModel.setProperties(paramsEx);
        FYCPointReport.getInstance().track(reportModel);

        sendDebugger(ACTION_PAY_RESULT, param, "", "", "", "success", "成功");
        logDebugger(ACTION_PAY_RESULT, param, "", "成功");

        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        // The pay result trace uses id 12012 at level "1" and puts "code:0," in front of the
        // params.
        traceInfo.setId("12012");//id
        traceInfo.setDesc("payResult");//desc
        traceInfo.setLevel("1");//级别
        traceInfo.setProject("data");
        traceInfo.setExtra("code:0,message:" + info.getParams());
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * 资源加载开始
     */
    public void resourceLoad() {
        // Resource loading start takes no input and always succeeds. It tracks event 1005 and
        // writes trace 12009.
        sendDebugger(ACTION_RESOURCE_LOAD, "", "", "", "", "success", "成功");
        logDebugger(ACTION_RESOURCE_LOAD, "", "", "成功");

        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        reportModel.setEventId("1005");
        reportModel.setEventName("resource_load");
        FYCPointReport.getInstance().track(reportModel);
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("12009");//id
        traceInfo.setDesc("resourceLoad");//desc
        traceInfo.setLevel("1");//级别
        traceInfo.setProject("data");
        traceInfo.setExtra("code:0");
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * 资源加载结束
     */
    public void resourceEnd(FYGResourceEndInfo info) {
        // A null info fails here. The trace reuses id 12009 and desc "resourceLoad", and its
        // message names resourceResult.
        if (info == null) {
            sendDebugger(ACTION_RESOURCE_END, "", "", "info不能为空", "", "false", "失败");
            logDebugger(ACTION_RESOURCE_END, "", "info不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12009");//id
            traceInfo.setDesc("resourceLoad");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:resourceResult不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // Only resourceResult is required. This failure path sends empty params to logDebugger.
        if (FYStringUtils.isEmpty(info.getResourceResult())) {
            sendDebugger(ACTION_RESOURCE_END, "", "", "resourceResult不能为空", "", "false", "失败");
            logDebugger(ACTION_RESOURCE_END, "", "resourceResult不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setId("12009");//id
            traceInfo.setDesc("resourceLoad");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setProject("data");
            traceInfo.setExtra("code:1,message:resourceResult不能为空");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // Event id 1006 takes its properties from getResourceParams, while the debugger gets
        // getParams.
        String paramsEx = info.getResourceParams();
        //上报点云
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        reportModel.setEventId("1006");
        reportModel.setEventName("resource_end");
        reportModel.setProperties(paramsEx);
        FYCPointReport.getInstance().track(reportModel);
        String param = info.getParams();
        sendDebugger(ACTION_RESOURCE_END, param, "", "", "", "success", "成功");
        logDebugger(ACTION_RESOURCE_END, param, "", "成功");
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        // Resource load start and end share trace id 12009 and desc "resourceLoad". Only the extra
        // text tells the two apart.
        traceInfo.setId("12009");//id
        traceInfo.setDesc("resourceLoad");//desc
        traceInfo.setLevel("1");//级别
        traceInfo.setProject("data");
        traceInfo.setExtra("code:0,message," + info.getParams());
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        FYLogTrace.getInstance().report(traceInfo);
    }

    //------------------------------------------------------------
    /**
     * 发起购买统计
     *
     * @param info
     */
    public void startPay(FYGPayInfo info) {
        // Five checks run in order: null info, then orderId, amount, goodsId and sandbox. Each
        // failure writes a level "2" trace under id 12007.
        if (info == null) {
            sendDebugger(ACTION_START_PAY, "", "", "info 不能为空", "", "false", "失败");
            logDebugger(ACTION_START_PAY, "", "info 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("start_pay");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12007");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:info不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getOrderId())) {
            sendDebugger(ACTION_START_PAY, "", "", "orderId 不能为空", "", "false", "失败");
            logDebugger(ACTION_START_PAY, info.getParams(), "orderId不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("start_pay");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12007");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:orderId不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getAmount())) {
            sendDebugger(ACTION_START_PAY, "", "", "amount 不能为空", "", "false", "失败");
            logDebugger(ACTION_START_PAY, info.getParams(), "amount 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("start_pay");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12007");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:amount不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getGoodsId())) {
            sendDebugger(ACTION_START_PAY, "", "", "goodsId 不能为空", "", "false", "失败");
            logDebugger(ACTION_START_PAY, info.getParams(), "goodsId 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("start_pay");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12007");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:goodsId不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getSandbox())) {
            sendDebugger(ACTION_START_PAY, "", "", "sandbox不能为空", "", "false", "失败");
            logDebugger(ACTION_START_PAY, info.getParams(), "sandbox不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("start_pay");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12007");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:sandbox不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // This four-key map is the debugger JSON. The point event gets getStarPayParams instead.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("orderId", info.getOrderId());
        parameter.put("amount", info.getAmount());
        parameter.put("goodsId", info.getGoodsId());
        parameter.put("sandbox", info.getSandbox());
        String param = FYJSONUtils.mapToJSON(parameter);
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        // Event id 1010 is tracked first. A plain params trace follows, then the debugger success
        // entries, then a "code:0" trace.
        reportModel.setEventId("1010");
        reportModel.setEventName("start_pay");
        reportModel.setProperties(info.getStarPayParams());
        FYCPointReport.getInstance().track(reportModel);
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setDesc("start_pay");//desc
        traceInfo.setLevel("1");//级别
        traceInfo.setId("12007");
        traceInfo.setProject("data");
        traceInfo.setProjectVersion(FYGameReport2.VERSION);
        traceInfo.setExtra(info.getParams());
        FYLogTrace.getInstance().report(traceInfo);
        sendDebugger(ACTION_START_PAY, param, "", "", "", "success", "成功");
        logDebugger(ACTION_START_PAY, param, "", "成功");
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo2 = new FYLogTraceInfo();
        traceInfo2.setDesc("start_pay");//desc
        traceInfo2.setLevel("1");//级别
        traceInfo2.setId("12007");
        traceInfo2.setProject("data");
        traceInfo2.setProjectVersion(FYGameReport2.VERSION);
        traceInfo2.setExtra("code:0,message:" + info.getParams());
        FYLogTrace.getInstance().report(traceInfo2);
    }

    /**
     * C/S服务器相应结果的监测
     *
     * @param info
     */
    public void csLatency(FYGCsLatencyInfo info) {
        // Five checks run in order: null info, then tag, startTime, endTime and result. The times
        // are only checked for being non-empty, not for format or order.
        if (info == null) {
            sendDebugger(ACTION_CS_LATENCY, "", "", "info 不能为空", "", "false", "失败");
            logDebugger(ACTION_CS_LATENCY, "", "info 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("csLatency");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12014");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:info不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getTag())) {
            sendDebugger(ACTION_CS_LATENCY, "", "", "tag 不能为空", "", "false", "失败");
            logDebugger(ACTION_CS_LATENCY, info.getParams(), "tag不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("csLatency");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12014");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:tag不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getStartTime())) {
            sendDebugger(ACTION_CS_LATENCY, "", "", "startTime 不能为空", "", "false", "失败");
            logDebugger(ACTION_CS_LATENCY, info.getParams(), "startTime 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("csLatency");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12014");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:startTime不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getEndTime())) {
            sendDebugger(ACTION_CS_LATENCY, "", "", "endTime 不能为空", "", "false", "失败");
            logDebugger(ACTION_CS_LATENCY, info.getParams(), "endTime 不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("csLatency");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12014");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:endTime不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        if (FYStringUtils.isEmpty(info.getResult())) {
            sendDebugger(ACTION_CS_LATENCY, "", "", "result不能为空", "", "false", "失败");
            logDebugger(ACTION_CS_LATENCY, info.getParams(), "result不能为空", "失败");
            //-------------log trace--------------------
            FYLogTraceInfo traceInfo = new FYLogTraceInfo();
            traceInfo.setDesc("csLatency");//desc
            traceInfo.setLevel("2");//级别
            traceInfo.setId("12014");
            traceInfo.setProject("data");
            traceInfo.setProjectVersion(FYGameReport2.VERSION);
            traceInfo.setExtra("code:1,message:result不能为空");
            FYLogTrace.getInstance().report(traceInfo);
            return;
        }
        // This map feeds only the debugger entries. The point event below uses info.getParams as
        // its properties.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("tag", info.getTag());
        parameter.put("startTime", info.getStartTime());
        parameter.put("endTime", info.getEndTime());
        parameter.put("result", info.getResult());
        String param = FYJSONUtils.mapToJSON(parameter);
        String paramsEx = info.getParams();
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(MODULE_NAME);
        reportModel.setModuleVersion(FYGameReport2.VERSION);
        // Event id 1012 is the latency point event, and its trace id is 12014.
        reportModel.setEventId("1012");
        reportModel.setEventName("cs_latency");
        reportModel.setProperties(paramsEx);
        FYCPointReport.getInstance().track(reportModel);

        sendDebugger(ACTION_CS_LATENCY, param, "", "", "", "success", "成功");
        logDebugger(ACTION_CS_LATENCY, param, "", "成功");
        //-------------log trace--------------------
        FYLogTraceInfo traceInfo2 = new FYLogTraceInfo();
        traceInfo2.setDesc("csLatency");//desc
        traceInfo2.setLevel("1");//级别
        traceInfo2.setId("12014");
        traceInfo2.setProject("data");
        traceInfo2.setProjectVersion(FYGameReport2.VERSION);
        traceInfo2.setExtra("code:0,message:" + info.getParams());
        FYLogTrace.getInstance().report(traceInfo2);
    }


    /**
     * 生命周期方法 onStart执行
     */
    public void onStart() {
        // onStart marks the app as foreground in both LifecycleState and FYCLifecycle and records
        // the function name in FYCLifecycle.
        FYLog.d("SDK:" + FYGameReport2.NAME + ">>gamereport >>method:" + "onStart");
        LifecycleState.getInstance().isBackground = false;
        FYCLifecycle.getInstance().setIsBackground(false);
        FYCLifecycle.getInstance().setFunName("onStart");
    }

    /**
     * 生命周期方法 onStop执行
     */
    public void onStop() {
        FYLog.d("SDK:" + FYGameReport2.NAME + ">>gamereport >>method:" + "onStop");
        // onStop sets both background flags to true, so the two stay in step across a start and
        // stop pair.
        LifecycleState.getInstance().isBackground = true;
        FYCLifecycle.getInstance().setIsBackground(true);
        FYCLifecycle.getInstance().setFunName("onStop");
    }

    /**
     * 生命周期方法 onRestart执行
     */
    public void onRestart() {
        FYLog.d("SDK:" + FYGameReport2.NAME + ">>gamereport >>method:" + "onRestart");
        // onRestart updates only LifecycleState. The FYCLifecycle flag and function name stay as
        // onStop left them until onStart runs next.
        LifecycleState.getInstance().isBackground = false;
    }

    /**
     * 通过桥接方式按名称调用相关方法
     * <p>
     * funcName 不能为空
     * infoJson 可为空，通过各方法内部判断
     *
     * @param funcName 功能名称
     * @param infoJson 参数
     * @return 始终返回空字符串
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        // An empty funcName is only logged, and nothing is dispatched.
        if (FYStringUtils.isEmpty(funcName)) {
            FYLog.d("funcName 不能为空");
            return "";
        }

        // Dispatch compares funcName exactly with each constant, so case and spelling must match.
        // Each branch calls through getInstance(), which returns this same object once it exists.
        if (ACTION_START.equals(funcName)) {
            //启动应用统计
            FYGameReport2.getInstance().start();
        } else if (ACTION_ACCOUNT_LOGIN.equals(funcName)) {
            // If the JSON is empty or unparsable, the call only logs and returns. No debugger
            // failure entry or trace is written, unlike a direct call with null info.
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }


            FYGAccountLoginInfo accountLoginInfo = new FYGAccountLoginInfo();
            // optString with a "" default turns a missing key into an empty string, so the
            // method's own checks reject it. Example: {"openId":"x"} gives an accountId of "", and
            // accountLogin fails with its accountId message.
            accountLoginInfo.setOpenId(jsonObject.optString("openId", ""));
            accountLoginInfo.setUnionId(jsonObject.optString("unionId", ""));
            accountLoginInfo.setUserId(jsonObject.optString("userId", ""));
            accountLoginInfo.setAccountId(jsonObject.optString("accountId", ""));

            FYGameReport2.getInstance().accountLogin(accountLoginInfo);

        } else if (ACTION_ENTER_GAME.equals(funcName)) {
            // Only the four keys below are read from the caller's JSON. Empty level values are
            // later turned into "0" by enterGame.
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }
            FYGEnterGameInfo enterGameInfo = new FYGEnterGameInfo();

            enterGameInfo.setServerId(jsonObject.optString("serverId", ""));
            enterGameInfo.setPlayerId(jsonObject.optString("playerId", ""));
            // The caller's JSON key is "playerLev", and it fills the field that enterGame reads as
            // playLev.
            enterGameInfo.setPlayLev(jsonObject.optString("playerLev", ""));
            enterGameInfo.setVipLev(jsonObject.optString("vipLev", ""));

            FYGameReport2.getInstance().enterGame(enterGameInfo);
        } else if (ACTION_COMMON_EVENT.equals(funcName)) {
            //暂使用不到
        } else if (ACTION_START_PAY.equals(funcName)) {
            // The JSON must give orderId, amount, goodsId and sandbox. A missing key becomes ""
            // and startPay then rejects it.
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }

            FYGPayInfo payInfo = new FYGPayInfo();
            payInfo.setOrderId(jsonObject.optString("orderId", ""));
            payInfo.setAmount(jsonObject.optString("amount", ""));
            payInfo.setGoodsId(jsonObject.optString("goodsId", ""));
            payInfo.setSandbox(jsonObject.optString("sandbox", ""));

            FYGameReport2.getInstance().startPay(payInfo);

        } else if ("registVersion".equals(funcName)) {

            // registVersion has no action constant. It handles empty and malformed JSON itself,
            // with its own log text, before registering.
            if (FYStringUtils.isEmpty(infoJson)) {
                FYLog.d("registVersioninfoJson 不能为空");
                return "";
            }
            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(infoJson);
            if (jsonObject == null) {
                FYLog.d("registVersion,infoJson 格式错误");
                return "";
            }
            // optString without a default still returns "" for a missing key. An absent module
            // falls back to "gamereport", while version and language may be sent empty.
            String module = jsonObject.optString("module");
            if (FYStringUtils.isEmpty(module)) {
                module = "gamereport";
            }
            String version = jsonObject.optString("version");
            String language = jsonObject.optString("language");

            FYDRegistVersionInfo versionInfo = new FYDRegistVersionInfo();
            versionInfo.setModule(module);
            versionInfo.setVerSion(version);
            versionInfo.setLanguage(language);
            FYDebugger.getInstance().registVersion(versionInfo);
        } else if (ACTION_START_BEFORE_PRIVACY.equals(funcName)) {
            // startBeforePrivacy needs no JSON, so infoJson is ignored here.
            FYGameReport2.getInstance().startBeforePrivacy();
        } else if (ACTION_RESOURCE_LOAD.equals(funcName)) {
            // resourceLoad needs no JSON either, so it is dispatched without parsing.
            FYGameReport2.getInstance().resourceLoad();
        } else if (ACTION_RESOURCE_END.equals(funcName)) {
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }
            FYGResourceEndInfo resourceEndInfo = new FYGResourceEndInfo();
            // A missing resourceResult key becomes "", which resourceEnd rejects.
            resourceEndInfo.setResourceResult(jsonObject.optString("resourceResult"));
            FYGameReport2.getInstance().resourceEnd(resourceEndInfo);
        } else if (ACTION_CREATE_ROLE.equals(funcName)) {
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }
            // The levels set here are passed along, but createRole only validates playerId and
            // serverId.
            FYGCreateRoleInfo createRoleInfo = new FYGCreateRoleInfo();
            createRoleInfo.setServerId(jsonObject.optString("serverId", ""));
            createRoleInfo.setPlayerId(jsonObject.optString("playerId", ""));
            createRoleInfo.setPlayerLev(jsonObject.optString("playerLev", ""));
            createRoleInfo.setVipLev(jsonObject.optString("vipLev", ""));


            FYGameReport2.getInstance().createRole(createRoleInfo);
        } else if (ACTION_PAY_RESULT.equals(funcName)) {
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }
            // All five pay-result keys default to "", so the first missing one in payResult's
            // check order decides the failure message.
            FYGPayResultInfo payResultInfo = new FYGPayResultInfo();
            payResultInfo.setOrderId(jsonObject.optString("orderId", ""));
            payResultInfo.setAmount(jsonObject.optString("amount", ""));
            payResultInfo.setGoodsId(jsonObject.optString("goodsId", ""));
            payResultInfo.setSandbox(jsonObject.optString("sandbox", ""));
            payResultInfo.setResult(jsonObject.optString("result", ""));

            FYGameReport2.getInstance().payResult(payResultInfo);
        } else if (ACTION_CS_LATENCY.equals(funcName)) {
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }
            // The latency times stay strings from the JSON. Numeric JSON values become their
            // string form through optString.
            FYGCsLatencyInfo csLatencyInfo = new FYGCsLatencyInfo();
            csLatencyInfo.setTag(jsonObject.optString("tag", ""));
            csLatencyInfo.setStartTime(jsonObject.optString("startTime", ""));
            csLatencyInfo.setEndTime(jsonObject.optString("endTime", ""));
            csLatencyInfo.setResult(jsonObject.optString("result", ""));

            FYGameReport2.getInstance().csLatency(csLatencyInfo);
        } else if (ACTION_INIT.equals(funcName)) {
            JSONObject jsonObject = getBridgeInfo(funcName, infoJson);
            if (jsonObject == null) {
                return "";
            }

            // doInit rejects only an empty gameVersion, so JSON without appId or channelId still
            // initializes with empty values.
            FYGInitInfo initInfo = new FYGInitInfo();
            initInfo.setAppId(jsonObject.optString("appId", ""));
            initInfo.setAppKey(jsonObject.optString("appKey", ""));
            initInfo.setChannelId(jsonObject.optString("channelId", ""));
            initInfo.setGameVersion(jsonObject.optString("gameVersion", ""));
            FYGameReport2.getInstance().doInit(initInfo);
        } else {
            // Unknown names are only logged. Like every other path, the call returns the empty
            // string.
            FYLog.d("funcName 不存在:" + funcName);
        }


        return "";
    }

    /**
     * 桥接模式获取参数
     *
     * @param funcName
     * @param infoJson
     * @return
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        // Returns null for an empty or unparsable string, relying on jsonToJSONObject returning
        // null on a parse failure. Each log line includes funcName so the failing bridge call can
        // be identified.
        if (FYStringUtils.isEmpty(infoJson)) {
            FYLog.d("funcName:" + funcName + ">>" + "infoJson 不能为空");
            return null;
        }
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(infoJson);
        if (jsonObject == null) {
            FYLog.d("funcName:" + funcName + ">>" + "infoJson 格式错误");
            return null;
        }
        return jsonObject;
    }

    /**
     * Each call sends one entry under sdk "combine" and module "gamereport", with status "success"
     * or "false" and a matching status text. It then looks up, reports and logs the SDK version
     * again, so every event repeats the version report.
     */
    private void sendDebugger(String method, String params, String url, String message,
                              String initTime, String status, String statusText) {
        FYDebuggerInfo debuggerInfo = new FYDebuggerInfo();
        debuggerInfo.setSdk("combine");
        debuggerInfo.setModule("gamereport");
        debuggerInfo.setMethod(method);
        debuggerInfo.setParams(params);
        debuggerInfo.setUrl(url);
        debuggerInfo.setMessage(message);
        debuggerInfo.setStatus(status);
        debuggerInfo.setStatusText(statusText);
        mDebugger.send(debuggerInfo);

        // The version string is rebuilt on each call from NAME and mModules, not cached.
        String sdkVersion = mDebugger.getSDKVersion(NAME, mModules);
        mDebugger.reportSDKVersion(NAME, sdkVersion);
        mDebugger.logSDKVersion(NAME, sdkVersion);

    }


    /**
     * Wraps a module name and version into a version info and passes it to mDebugger.sendVersion.
     */
    private void sendVersionDebugger(String module, String version) {
        FYDebugerVersionInfo versionInfo = new FYDebugerVersionInfo();
        versionInfo.setModule(module);
        versionInfo.setVerSion(version);
        mDebugger.sendVersion(versionInfo);
    }

    /**
     * Log entries use NAME as the sdk, while sendDebugger entries use "combine". Each entry is
     * timestamped with FYTimeUtils.getDate at call time and echoed to FYLog.
     */
    private void logDebugger(String method, String params, String message, String status) {
        FYDebuggerLogInfo logInfo = new FYDebuggerLogInfo();
        logInfo.setSdk(NAME);
        logInfo.setModule("gamereport");
        logInfo.setMethod(method);
        logInfo.setMessage(message);
        logInfo.setStatus(status);
        logInfo.setParams(params);
        logInfo.setTime(FYTimeUtils.getDate());
        mDebugger.log(logInfo);
        FYLog.d("SDK:" + NAME + ">>gamereport >>method:" + method + ">>message:" + message);
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }

    /**
     * Returns the flag that only setDev writes.
     */
    @Deprecated
    public boolean isDev() {
        return this.mIsDev;
    }

    @Deprecated
    public void setDev(boolean isDev) {
        // The flag is written both here and on the URL manager, and the two stay equal only while
        // every change goes through setDev.
        this.mIsDev = isDev;
        UrlManager.getInstance().isDev = isDev;
    }

    @Deprecated
    public void setDevURLMap(Map devURLMap) {
        // The map is kept both here and on mUrlManager, and both refer to the same map object.
        this.mDevURLMap = devURLMap;
        mUrlManager.devUrlMap = devURLMap;
    }

    /**
     * Builds the debugger's method list, eleven entries in all, with the literal "doInit" matching
     * ACTION_INIT. setMethods gets the same list object twice. The last call comes after the
     * csLatency entry is added, so registModule receives a module whose methods include all
     * eleven.
     */
    private void registerDebugerModule() {
        FYDRegistModuleInfo moduleInfo = new FYDRegistModuleInfo();
        moduleInfo.setModule("gamereport");
        moduleInfo.setVersion(VERSION);
        moduleInfo.setModuleName("游戏采集SDK");

        List<FYDMethodInfo> methodInfoList = new ArrayList<>();
        FYDMethodInfo methodInfo = new FYDMethodInfo();
        methodInfo.setMethod("doInit");
        methodInfo.setMethodName("初始化");
        methodInfoList.add(methodInfo);

        FYDMethodInfo methodInfo1 = new FYDMethodInfo();
        methodInfo1.setMethod(ACTION_START_BEFORE_PRIVACY);
        methodInfo1.setMethodName("隐私授权前启动");
        methodInfoList.add(methodInfo1);


        FYDMethodInfo methodInfo2 = new FYDMethodInfo();
        methodInfo2.setMethod(ACTION_START);
        methodInfo2.setMethodName("启动应用");
        methodInfoList.add(methodInfo2);


        FYDMethodInfo methodInfo3 = new FYDMethodInfo();
        methodInfo3.setMethod(ACTION_RESOURCE_LOAD);
        methodInfo3.setMethodName("资源加载开始");
        methodInfoList.add(methodInfo3);


        FYDMethodInfo methodInfo4 = new FYDMethodInfo();
        methodInfo4.setMethod(ACTION_RESOURCE_END);
        methodInfo4.setMethodName("资源加载结果");
        methodInfoList.add(methodInfo4);


        FYDMethodInfo methodInfo5 = new FYDMethodInfo();
        methodInfo5.setMethod(ACTION_ACCOUNT_LOGIN);
        methodInfo5.setMethodName("账号登录");
        methodInfoList.add(methodInfo5);

        FYDMethodInfo methodInfo6 = new FYDMethodInfo();
        methodInfo6.setMethod(ACTION_CREATE_ROLE);
        methodInfo6.setMethodName("创建角色");
        methodInfoList.add(methodInfo6);


        FYDMethodInfo methodInfo7 = new FYDMethodInfo();
        methodInfo7.setMethod(ACTION_ENTER_GAME);
        methodInfo7.setMethodName("进入游戏");
        methodInfoList.add(methodInfo7);


        FYDMethodInfo methodInfo8 = new FYDMethodInfo();
        methodInfo8.setMethod(ACTION_START_PAY);
        methodInfo8.setMethodName("发起购买");
        methodInfoList.add(methodInfo8);


        FYDMethodInfo methodInfo9 = new FYDMethodInfo();
        methodInfo9.setMethod(ACTION_PAY_RESULT);
        methodInfo9.setMethodName("支付结果");
        methodInfoList.add(methodInfo9);

        moduleInfo.setMethods(methodInfoList);


        // The latency entry is added after the first setMethods call. The second setMethods call
        // below keeps it in the module registered next.
        FYDMethodInfo methodInfo10 = new FYDMethodInfo();
        methodInfo10.setMethod(ACTION_CS_LATENCY);
        methodInfo10.setMethodName("C/S交互监测");
        methodInfoList.add(methodInfo10);

        moduleInfo.setMethods(methodInfoList);

        // Registration happens only from the constructor, so the method list is sent to the
        // debugger once per instance.
        mDebugger.registModule(moduleInfo);
    }

}
