/*
 * Validates calls from a game, logs them, and forwards them to a channel container that is loaded
 * by class name when the singleton is built. Calls that reach the container are posted to the top
 * activity's UI thread, and results come back through mContainerCallback. That callback logs each
 * result and passes it to the FYCombineCallback stored by doInit. A successful login first goes
 * through a user-detail request, and doPay first places a server order before the container is
 * asked to pay. bridgeCallFunc and bridgeDoInit let a string-based engine bridge drive the same
 * methods with JSON arguments and receive callbacks as name/JSON pairs. mListener is assigned only
 * in doInit, so results are dropped until it has run.
 */
package com.brivania.combine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.combine.service.LogService;
import com.brivania.combine.service.PayOrderService;
import com.brivania.combine.service.UserDetailService;
import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.model.FYResponse;
import com.brivania.core.payreport.FYPayLogTrace;
import com.brivania.core.payreport.FYPayLogTraceInfo;
import com.brivania.core.utils.FYCLifecycle;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYFileUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Obtained only through getInstance. The private constructor loads the container, wires its
 * callback, builds the shared HTTP client and registers this module with the debugger.
 */
public class FYCombine {

    public static final String NAME         = "FYCombine";
    /**
     * Reported to the debugger by doInit and registerDebugerModule, and sent as the module version
     * of cs_latency point reports.
     */
    public static final String VERSION      = "3.3.49";
    public static final String INTERNAL_VERSION = "10266";

    /**
     * Listener the game passes to doInit. mContainerCallback relays to it after logging, so each
     * method here sees the container's response, or a replacement built in this class.
     * pausePageCallback is fed from the container's pauseCallback.
     */
    public interface FYCombineCallback {
        void initCallback(FYCombineResponse resp);
        void loginCallback(FYCombineResponse resp);
        void payCallback(FYCombineResponse resp);
        void logoutCallback(FYCombineResponse resp);
        void pausePageCallback(FYCombineResponse resp);
        void realNameCallback(FYCombineResponse resp);
        void exitGameCallback(FYCombineResponse resp);
        void queryLocalProductsCallback(FYCombineResponse resp);
        void bindCallback(FYCombineResponse resp);
    }

    /**
     * Used by bridgeDoInit. func carries a callback name such as "FYCombineLoginCallback", and
     * resp carries that response's toJSON output.
     */
    public interface FYCombineBridgeCallback {
        void callback(String func, String resp);
    }

    /**
     * Interface through which the container reports results. FYCombine hands it mContainerCallback
     * through setCallback in the constructor.
     */
    public interface FYCombineContainerCallback {
        void initCallback(FYCombineResponse combineResp);
        void loginCallback(FYCombineResponse combineResp);
        void payCallback(FYCombineResponse combineResp);
        void logoutCallback(FYCombineResponse combineResp);
        void exitGameCallback(FYCombineResponse combineResp);
        void pauseCallback(FYCombineResponse combineResp);
        void queryLocalProductsCallback(FYCombineResponse combineResp);
        void bindCallback(FYCombineResponse combineResp);
        void realNameCallback(FYCombineResponse combineResp);
    }

    /**
     * What FYCombine asks of the container that it loads by name (FYCombineContainer).
     */
    public interface FYCombineContainerProtocol {
        void setCallback(FYCombineContainerCallback callback);
        void setDev(boolean isDev);
        void setDevURLMap(Map usedMap);
        void doSetting(boolean bool);
        void doCollectInfo(Map extrasMap);
        void doExtend(String action, Map extrasMap);
        void doInit(FYCombineInitInfo initInfo);
        void onResumed();
        void onPaused();
        void doPause();
        void doLogin();
        /**
         * Called after the game's loginCallback, with the same response object the game received.
         */
        void checkLoginCallback(FYCombineResponse response);
        /**
         * The returned response replaces the merged user-detail response for the game. A null
         * return means the merged response is passed on unchanged.
         */
        FYCombineResponse handleLoginResponse(FYCombineResponse response);
        /**
         * Merged into the user-detail request parameters by
         * UserDetailService.buildUserDetailParams.
         */
        String getLoginSpecialParams();
        void doLogout();
        void doSwitchAccount();
        /**
         * additionalInfo is the parsed server order response from doPay. The container is reached
         * only when that response has status 0.
         */
        void doPay(FYCombinePayInfo payInfo, FYCombineResponse additionalInfo);
        /**
         * Merged into the order parameters by PayOrderService.buildPayOrderParams before the order
         * request is sent.
         */
        String getPaySpecialParams(FYCombinePayInfo payInfo);
        void doUserCenter(FYCombineUserCenterInfo centerInfo);
        void doExitGame();
        void queryLocalProducts(List<String> productIds);
        void onCreate();
        void onStart();
        void onStop();
        void onNewIntent(Intent intent);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        void onRestart();
        void onDestroy();
        void doApplicationOnCreate();
        void doApplicationAttachBaseContext(Context base);
    }

    /**
     * Assigned by doInit once its listener check passes, and replaced by any later doInit call.
     * Every relay below checks it for null, so results arriving before doInit are logged but not
     * delivered.
     */
    private FYCombineCallback mListener;
    /**
     * Each handler except pauseCallback writes a local debugger log, sends a debugger entry, and
     * reports event 10002 with the response JSON before relaying to mListener. The debugger entry
     * carries status "success" whatever the response's own status is.
     */
    private FYCombineContainerCallback mContainerCallback = new FYCombineContainerCallback() {
        @Override

        public void initCallback(FYCombineResponse combineResp) {
            logDebugger("FYCombineInitCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), combineResp.getMessage());
            sendDebugger("FYCombineInitCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            LogService.init().eventId("10002").desc("回调-initCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            if (null != mListener) {
                mListener.initCallback(combineResp);
            }
        }


        // Handles three cases: a null response, status 0, and any other status. Only status 0
        // triggers a network request before the game is told.
        @Override
        public void loginCallback(FYCombineResponse loginResponse) {
            // 登录失败，返回
            if (null == loginResponse) {
                // A null from the container becomes a LOGIN_FAILURE response with the message
                // "loginResp null", so the game receives an object it can read.
                FYCombineResponse resp = new FYCombineResponse();
                resp.setStatus(FYCombineResponse.LOGIN_FAILURE);
                resp.setMessage("loginResp null");


                sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(resp.toJSON()), resp.getMessage(), "success", resp.getMessage());
                logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(resp.toJSON()), resp.getMessage(), String.valueOf(resp.getMessage()));
                LogService.init().eventId("10002").desc("回调-loginCallback").addJsonExtra("callbackIndo",resp.toJSON()).report();
                if (mListener != null) {
                    mListener.loginCallback(resp);
                }
                return;
            }

            // 登录成功，调用用户详情接口
            if (loginResponse.getStatus() == 0) {


                // 1. 创建用户详情业务层对象
                final UserDetailService userDetailService = new UserDetailService();
                // 2. 获取请求URL
                final String url = userDetailService.getUserDetailUrl();
                // 3. 获取请求参数(传递登录响应)
                final Map params = userDetailService.buildUserDetailParams(loginResponse, mContainer.getLoginSpecialParams());

                // 4. 发起网络请求
                final long startTime = System.currentTimeMillis();
                // Status 0 counts as success. The game hears of it only after this POST to the
                // user-detail URL returns, so loginCallback fires asynchronously from the volley
                // response handler. The request params combine the container's login response with
                // getLoginSpecialParams.
                mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
                    @Override
                    public void onResponse(boolean isSuccess, String response, Map netCode) {
                        long endTime = System.currentTimeMillis();
                        String strParams = FYURLUtils.mapToURLParam(params);
                        // Duration reported in milliseconds. For example, a start of 1000 and an
                        // end of 1250 give a duration of 250.
                        long spendTime = endTime - startTime;
                        // Network report under event 2001 on the "login" chain. The params are
                        // flattened to a URL query string, and the net codes and raw response are
                        // added.
                        LogService.init().eventId("2001").desc(url).addExtra("params",strParams).addExtra("method", "POST").
                                addExtra("isSuccess",String.valueOf(isSuccess)).addExtra("startTime",String.valueOf(startTime)).
                                addExtra("endTime",String.valueOf(endTime)).addExtra("duration",String.valueOf(spendTime)).addNetCodeExtra(netCode).
                                addJsonExtra("response",response).chain("login").netWorkReport();
                        // 5. 用户详情业务处理
                        FYCombineResponse newLoginResp = userDetailService.applyUserDetail(isSuccess, response, loginResponse);
                        // newLoginResp is the original login response combined with the
                        // user-detail outcome by applyUserDetail. Its JSON is reported before the
                        // container may replace it.
                        LogService.init().eventId("10002").chain("login").desc("回调-loginCallback").addJsonExtra("callbackIndo",newLoginResp.toJSON()).report();
                        // With no listener, handleLoginResponse and checkLoginCallback are skipped
                        // as well, so the container never learns the final login result.
                        if (mListener != null) {
                            // This local shadows the outer loginResponse parameter. From here on
                            // the name means the container's replacement, not the container's
                            // first response.
                            FYCombineResponse loginResponse = mContainer.handleLoginResponse(newLoginResp);
                            if (loginResponse != null) {
                                logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginResponse.toJSON()), loginResponse.getMessage(), String.valueOf(loginResponse.getMessage()));
                                mListener.loginCallback(loginResponse);
                                // Runs after the game's callback, so anything the container does
                                // in checkLoginCallback follows the game's own login handling.
                                mContainer.checkLoginCallback(loginResponse);
                            } else {
                                // A null from handleLoginResponse falls back to the merged
                                // response. Here it is logged without the clearNull pass used
                                // above.
                                logDebugger("FYCombineLoginCallback", newLoginResp.toJSON(), newLoginResp.getMessage(), String.valueOf(newLoginResp.getMessage()));
                                mListener.loginCallback(newLoginResp);
                                mContainer.checkLoginCallback(newLoginResp);
                            }

                        }
                    }
                });
            } else {
                // Non-zero status: the container's failure goes straight to the game with no
                // user-detail request, on the caller's thread.
                logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginResponse.toJSON()), loginResponse.getMessage(), String.valueOf(loginResponse.getMessage()));
                sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginResponse.toJSON()), loginResponse.getMessage(), "success", loginResponse.getMessage());
                LogService.init().eventId("10002").chain("login").desc("回调-loginCallback").addJsonExtra("callbackIndo",loginResponse.toJSON()).report();
                if (mListener != null) {
                    mListener.loginCallback(loginResponse);
                }
            }
        }


        // Final payment result from the container. doPay reaches the container only after a
        // successful server order, and doPay's own failures bypass this handler.
        @Override
        public void payCallback(FYCombineResponse combineResp) {
            logDebugger("FYCombinePayCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), String.valueOf(combineResp.getMessage()));
            sendDebugger("FYCombinePayCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            LogService.init().eventId("10002").chain("pay").desc("回调-payCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            if (null != mListener) {
                mListener.payCallback(combineResp);
            }
        }


        @Override
        public void logoutCallback(FYCombineResponse combineResp) {
            logDebugger("FYCombineLogoutCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), String.valueOf(combineResp.getMessage()));
            sendDebugger("FYCombineLogoutCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            LogService.init().eventId("10002").desc("回调-logoutCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            if (null != mListener) {
                mListener.logoutCallback(combineResp);
            }
        }

        @Override
        public void exitGameCallback(FYCombineResponse combineResp) {
            logDebugger("FYCombineExitGameCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), String.valueOf(combineResp.getMessage()));
            sendDebugger("FYCombineExitGameCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            LogService.init().eventId("10002").desc("回调-exitGameCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            if (null != mListener) {
                mListener.exitGameCallback(combineResp);
            }
        }

        // The only handler that relays without logging or reporting. The container's pauseCallback
        // maps onto the game's pausePageCallback.
        @Override
        public void pauseCallback(FYCombineResponse combineResp) {
            if (null != mListener) {
                mListener.pausePageCallback(combineResp);
            }
        }

        @Override
        public void queryLocalProductsCallback(FYCombineResponse combineResp) {
            logDebugger("FYCombineQueryLocalProductsCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), String.valueOf(combineResp.getMessage()));
            sendDebugger("FYCombineQueryLocalProductsCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            LogService.init().eventId("10002").desc("回调-queryLocalProductsCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            if (null != mListener) {
                mListener.queryLocalProductsCallback(combineResp);
            }
        }

        // Reports to the service before writing the debugger entries. The other handlers write the
        // debugger entries first, but the outcome is the same.
        @Override
        public void bindCallback(FYCombineResponse combineResp) {
            LogService.init().eventId("10002").desc("回调-bindCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            logDebugger("FYCombineBindCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), String.valueOf(combineResp.getMessage()));
            sendDebugger("FYCombineBindCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            if (null != mListener) {
                mListener.bindCallback(combineResp);
            }
        }
        // Relays real-name results. The debugger registration lists this callback alongside the
        // others.
        @Override
        public void realNameCallback(FYCombineResponse combineResp) {
            logDebugger("FYCombineRealNameCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), String.valueOf(combineResp.getMessage()));
            sendDebugger("FYCombineRealNameCallback", FYStringUtils.clearNull(combineResp.toJSON()), combineResp.getMessage(), "success", combineResp.getMessage());
            LogService.init().eventId("10002").desc("回调-realNameCallback").addJsonExtra("callbackIndo",combineResp.toJSON()).report();
            if (null != mListener) {
                mListener.realNameCallback(combineResp);
            }
        }
    };

/*
* 单例模式相关
 */

    private FYCombine(){
        // The container is found by class name, so it must have a public no-argument constructor
        // for newInstance. A missing class, a failed instantiation or a failed cast to the
        // protocol lands in the catch and leaves mContainer null.
        Class clazz = null;

        try {
            clazz = Class.forName("com.brivania.combine.third.FYCombineContainer");
            if (clazz == null) {
                FYLog.e("FYCombineContainer not found");
            } else {
                // The cast needs the loaded class to implement FYCombineContainerProtocol. A
                // ClassCastException is caught by the same block below.
                mContainer = (FYCombineContainerProtocol)clazz.newInstance();
            }
        } catch (Exception e) {
            FYLog.e("FYCombineContainer not found");
            e.printStackTrace();
        }

        if (mContainer == null) {
            FYLog.e("FYCombineContainer init fail");
        } else {
            // Only after this does the container have a way to report results. The game's listener
            // is attached separately by doInit.
            mContainer.setCallback(mContainerCallback);
        }

        // One POST client shared by the user-detail request in loginCallback and the order request
        // in doPay. Both send form-encoded bodies because of the header set here.
        mVolley = new FYVolley(FYVolley.POST);
        Map headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        mVolley.setHeaders(headers);
        // mDebugger must be assigned before registerDebugerModule runs, since that method
        // registers through it.
        mDebugger = FYDebugger.getInstance();
        registerDebugerModule();
    }

    private static FYCombine instance;
    /**
     * Creates the instance on first call. The constructor's container load and debugger
     * registration therefore happen once, on whichever thread calls this first.
     */
    public static FYCombine getInstance() {
        if (instance == null) {
            instance = new FYCombine();
        }
        return instance;
    }

/*
* 核心业务变量
 */

    private FYVolley mVolley;
    /**
     * Set by reflection in the constructor, and null if that load failed.
     */
    private FYCombineContainerProtocol mContainer;
    /**
     * Holds the player id of the last doPay call that passed every check.
     */
    private String mPlayerId;
/*
* debugger相关
 */

    private List<String> mModules;
    /**
     * The shared debugger singleton used by logDebugger, sendDebugger and registration.
     */
    private FYDebugger mDebugger;

/*
* 模块信息
 */

    public String name() {
        return NAME;
    }
    public String version() {
        return VERSION;
    }

/*
* 前端SDK接入层方法
 */

    public FYCombineCallback getmListener(){
        // Returns the listener stored by doInit, or null before it.
        return mListener;
    }


    /**
     * Checks run in order: listener, initInfo, then gameVersion. On success the game version is
     * stored and registered with the debugger, and container init is posted to the UI thread. The
     * container reports the init result later through initCallback, not from this method.
     */
    public void doInit(FYCombineInitInfo initInfo, FYCombineCallback listener) {
        // With no listener there is nobody to tell, so this failure is only reported and logged,
        // and no callback fires.
        if (null == listener) {
            LogService.init().eventId("10001").desc("调用-doInit").level("error").
                    addExtra("message","listener 不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.INIT_FAILURE, "listener 不能为空");
            sendDebugger("doInit", "", resp.getExtraMessage(), "false", "失败");
            logDebugger("doInit", FYStringUtils.clearNull(resp.toJSON()), resp.getExtraMessage(), "失败");
            return;
        }
        // Stored before the remaining checks so that the initInfo and gameVersion failures below
        // can reach the game. It is kept even when init then fails.
        mListener = listener;

        if (null == initInfo) {
            LogService.init().eventId("10001").desc("调用-doInit").level("error").
                    extra("initInfo 不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.INIT_FAILURE, "initInfo 不能为空");
            sendDebugger("doInit", "", resp.getExtraMessage(), "false", "失败");
            logDebugger("doInit", FYStringUtils.clearNull(resp.toJSON()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.initCallback(resp);
            }
            return;
        }
        // An empty game version fails init with INIT_FAILURE and the message "[combine]gameVersion
        // 不能为空", produced by createResponse.
        if (FYStringUtils.isEmpty(initInfo.getGameVersion())) {
            LogService.init().eventId("10001").desc("调用-doInit").level("error").
                    addExtra("message","gameVersion 不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.INIT_FAILURE, "gameVersion 不能为空");
            sendDebugger("doInit", initInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doInit", FYStringUtils.clearNull(resp.toJSON()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.initCallback(resp);
            }
            return;
        }
        // game_issued is read only so it can appear in the init report next to the passport and
        // payment codes.
        String gameIssued = FYCoreConfigManager.getInstance().getGameExtra("game_issued");
        LogService.init().eventId("10001").desc("调用-doInit").
                addJsonExtra("params",initInfo.getParams()).addExtra("passprotCode",getPassportCode()).addExtra("paymentCode",getPaymentCode()).
                addExtra("gameIssued",gameIssued).addExtra("message","初始化成功").report();
        sendDebugger("doInit", initInfo.getParams(), "", "success", "成功");
        logDebugger("doInit", initInfo.getParams(), "", "成功");

        // FYCombineUser keeps the game version for later use by other parts of the SDK.
        FYCombineUser.getInstance().setGameVersion(initInfo.getGameVersion());

        FYDRegistGameVersionInfo gameVersionInfo = new FYDRegistGameVersionInfo();
        gameVersionInfo.setGameVersion(initInfo.getGameVersion());
        FYDebugger.getInstance().registGameVersion(gameVersionInfo);

        FYDRegistVersionInfo versionInfo = new FYDRegistVersionInfo();
        versionInfo.setModule("combine");
        versionInfo.setVerSion(VERSION);
        versionInfo.setLanguage("Android(Java)");
        FYDebugger.getInstance().registVersion(versionInfo);


        // Posted through the top activity, so doInit returns before the container starts. The same
        // pattern applies to the other UI-thread forwards below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doInit(initInfo);
            }
        });
    }


    /**
     * Logs the call, then on the UI thread chooses between a local single-device login and the
     * container's login, based on the "type" config value.
     */
    public void doLogin(){
        sendDebugger("doLogin", "", "", "success", "成功");
        logDebugger("doLogin", "", "", "成功");

        LogService.init().eventId("10001").chain("login").desc("调用-doLogin").report();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read inside the runnable, so the config value at run time decides the path, not
                // the value when doLogin was called.
                String strType = FYCombineConfigManager.getInstance().getCombineExtra("type");
                if ("single".equals(strType)) {
                    // The local path skips the container, the user-detail request and
                    // mContainerCallback's reporting. The game gets a status-0 response carrying
                    // the stored or newly made id.
                    String uuid = singleLogin();
                    FYCombineResponse resp = createResponse(0, "");
                    resp.setDataValue("uuid", uuid);
                    // The game's loginCallback reads the account id under "open_id".
                    resp.setDataValue("open_id", uuid);
                    if (null != mListener) {
                        mListener.loginCallback(resp);
                    }
                } else {
                    LogService.init().eventId("10003").chain("login").desc("第三方登录业务-调用第三方登录").report();
                    // The container's result comes back through mContainerCallback.loginCallback,
                    // which handles the user-detail step.
                    mContainer.doLogin();
                }
            }
        });
    }


    /**
     * No local checks. The container's response, if any, arrives through mContainerCallback.
     */
    public void doSwitchAccount(){
        LogService.init().eventId("10001").chain("login").desc("调用-doSwitchAccount").report();
        sendDebugger("doSwitchAccount", "", "", "success", "成功");
        logDebugger("doSwitchAccount", "", "", "成功");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doSwitchAccount();
            }
        });
    }

    /**
     * Only logs and forwards. Any logout result comes back through the container's logoutCallback.
     */
    public void doLogout() {
        LogService.init().eventId("10001").desc("调用-doLogout").report();
        sendDebugger("doLogout", "", "", "success", "成功");
        logDebugger("doLogout", "", "", "成功");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doLogout();
            }
        });
    }


    /**
     * Checks fields in a fixed order, and only the first failure is reported. For example, with
     * playerId and playerName set but playerLevel empty, the game gets PARAM_ERROR with
     * "[combine]PlayerLevel不能为空". Login is checked last, so field errors come first even when the
     * user is logged out.
     */
    public void doPay(final FYCombinePayInfo payInfo) {
        if (null == payInfo) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                    addExtra("message","支付失败,payInfo不能为空").report();

            // Each validation failure answers the game synchronously through payCallback, before
            // any network work.
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "payInfo 不能为空");
            sendDebugger("doPay", "", resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", resp.toJSON(), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getPlayerId())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                    addExtra("params",payInfo.getParams()).addExtra("message","支付失败,PlayerId不能为空").report();

            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "PlayerId 不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getPlayerName())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                    addExtra("params",payInfo.getParams()).addExtra("message","支付失败,PlayerName不能为空").report();

            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "PlayerName不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getPlayerLevel())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                    addExtra("params",payInfo.getParams()).addExtra("message","支付失败,PlayerLevel不能为空").report();

            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "PlayerLevel不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }

        // Same PARAM_ERROR pattern as the other fields, though this report carries only the params
        // and no message extra.
        if (FYStringUtils.isEmpty(payInfo.getServerId())) {
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "ServerId不能为空");
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                    addExtra("params",payInfo.getParams()).report();
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getGoodsId())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").
                    addExtra("message","支付失败,goodsId不能为空").level("error").
                    addExtra("params",payInfo.getParams()).report();
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "goodsId不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getGoodsName())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                            addExtra("message","支付失败,goodsName不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "goodsName不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getPayAmount())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                            addExtra("message","支付失败,payAmount不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "payAmount不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getGameOrderId())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                            addExtra("message","支付失败,gameOrderId不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "gameOrderId不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getVipLevel())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                            addExtra("message","支付失败,vipLevel不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "vipLevel不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        if (FYStringUtils.isEmpty(payInfo.getPaySignType())) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                            addExtra("message","支付失败,paySigntype不能为空").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "paySigntype不能为空");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        // FYCombineUser's login state gates payment. Failing here yields NO_LOGIN, not
        // PARAM_ERROR.
        if (!FYCombineUser.getInstance().isLogin()) {
            LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").
                    addExtra("message","支付失败,用户未登录").report();
            FYCombineResponse resp = createResponse(FYCombineResponse.NO_LOGIN, "未登录");
            sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
            logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), resp.getExtraMessage(), "失败");
            if (null != mListener) {
                mListener.payCallback(resp);
            }
            return;
        }
        // Recorded only once every check has passed.
        this.mPlayerId = payInfo.getPlayerId();
        LogService.init().eventId("10001").desc("调用-doPay").chain("pay").addJsonExtra("params",payInfo.getParams()).report();
        sendDebugger("doPay", payInfo.getParams(), "", "success", "成功");
        logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), "", "成功");

        // 1. 创建支付下单业务层对象
        final PayOrderService payOrderService = new PayOrderService();
        // 2. 获取请求URL
        final String payOrderUrl = payOrderService.getPayOrderUrl();
        // 3. 获取请求参数
        final Map params = payOrderService.buildPayOrderParams(payInfo, mContainer.getPaySpecialParams(payInfo));
        // 4. 发起网络请求
        final long startTime = System.currentTimeMillis();
        // Places the server order first. The params come from PayOrderService combined with the
        // container's getPaySpecialParams, and the URL and timing are logged on the "pay" chain.
        mVolley.request(payOrderUrl, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                long endTime = System.currentTimeMillis();
                String strParams = FYURLUtils.mapToURLParam(params);
                long spendTime = endTime - startTime;
                // Same network report shape as the login request, with the elapsed time computed
                // as endTime minus startTime.
                LogService.init().eventId("2001").desc(payOrderUrl).chain("pay").addExtra("params",strParams).
                        addExtra("method", "POST").addExtra("isSuccess",String.valueOf(isSuccess)).addExtra("startTime",String.valueOf(startTime)).
                        addExtra("endTime",String.valueOf(endTime)).addExtra("duration",String.valueOf(spendTime)).addNetCodeExtra(netCode).
                        addJsonExtra("response",response).netWorkReport();
                // 5. 支付业务处理
                FYCombineResponse resp = payOrderService.parsePayOrderResponse(isSuccess, response);
                // Status 0 from the parsed order response hands both payInfo and that response to
                // the container. This call runs inside the volley response handler instead of
                // being posted through runOnUiThread. Any other status goes straight to the game's
                // payCallback.
                if (resp.getStatus() == 0) {

                    LogService.init().eventId("10001").desc("调用第三方支付接口").chain("pay").report();
                    mContainer.doPay(payInfo, resp);
                } else {
                    sendDebugger("doPay", payInfo.getParams(), resp.getExtraMessage(), "false", "失败");
                    logDebugger("doPay", resp.toJSON(), resp.getExtraMessage(), String.valueOf(resp.getMessage()));
                    if (mListener != null) {
                        mListener.payCallback(resp);
                    }
                }
            }
        });
    }


    /**
     * Forwards the visibility flag to the container on the UI thread, with no validation.
     */
    public void doSetting(final boolean visible) {
        sendDebugger("doSetting", "", "", "success", "成功");
        logDebugger("doSetting", "", "", "成功");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doSetting(visible);
            }
        });
    }


    /**
     * Any result returns through the container's pauseCallback, which mContainerCallback maps to
     * the game's pausePageCallback.
     */
    public void doPause() {
        sendDebugger("doPause", "", "", "success", "成功");
        logDebugger("doPause", "", "", "成功");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doPause();
            }
        });
    }


    /**
     * A null or empty list is only reported and logged, and the game receives no
     * queryLocalProductsCallback for it.
     */
    public void queryLocalProducts(final List<String> list) {

        if (null == list || list.size() == 0) {
            LogService.init().eventId("10001").desc("调用-queryLocalProducts").level("error").
                    extra("商品信息查询失败,list为空").report();
            sendDebugger("queryLocalProducts", "", "list为空", "false", "失败");
            logDebugger("queryLocalProducts", "list为空", "", "失败");
            return;
        }

        // productList is the bare JSON array for the debugger. productsJSON wraps the same list
        // under "productList" for the report, so ["a","b"] becomes {"productList":["a","b"]}.
        String productList = new JSONArray(list).toString();
        Map map = new HashMap();
        map.put("productList", list);
        JSONObject productsJSON = new JSONObject(map);
        sendDebugger("queryLocalProducts", productList, "", "success", "成功");
        logDebugger("queryLocalProducts", productList, "", "成功");
        LogService.init().eventId("10001").desc("调用-queryLocalProducts").addJsonExtra("params",productsJSON.toString()).report();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The original list object is what reaches the container.
                mContainer.queryLocalProducts(list);
            }
        });
    }


    /**
     * Only logs and forwards. Any exit result returns through exitGameCallback.
     */
    public void doExitGame() {
        sendDebugger("doExitGame", "", "", "success", "成功");
        logDebugger("doExitGame", "", "", "成功");
        LogService.init().eventId("10001").desc("调用-doExitGame").
                extra("返回键退出").report();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doExitGame();
            }
        });
    }


    /**
     * A null info is logged without a game callback. Otherwise the container handles the user
     * center when the "usecenter" config is "1" or the passport code is one of three listed
     * values. In any other case, for example usecenter "0" with an unlisted code, a local activity
     * is opened by class name.
     */
    public void doUserCenter(final FYCombineUserCenterInfo userCenterInfo) {
        if (null == userCenterInfo) {
            LogService.init().eventId("10001").desc("调用-doUserCenter").
                            extra("userCenterInfo 不能为空").level("error").report();
            // Built only so its "[combine]"-prefixed message can go to the debugger.
            FYResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "userCenterInfo 不能为空");
            sendDebugger("doUserCenter", "", resp.getExtraMessage(), "false", "失败");
            logDebugger("doUserCenter", "", resp.getExtraMessage(), "失败");
            return;
        }
        sendDebugger("doUserCenter", userCenterInfo.getParams(), "", "success", "成功");
        logDebugger("doUserCenter", userCenterInfo.getParams(), "", "成功");
        LogService.init().eventId("10001").desc("调用-doUserCenter").
                extra("打开用户中心").report();
        String usecenter = FYCombineConfigManager.getInstance().getCombineExtra("usecenter");
        // Same config lookup that getPassportCode and getPlatformName perform.
        String platformName = getPassportCode();

        if ("1".equals(usecenter) || "obdavex3".equals(platformName) || "sandbox".equals(platformName) || "feiyuoversea3".equals(platformName)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainer.doUserCenter(userCenterInfo);
                }
            });
        } else {
            startGameActivity();
        }
    }


    /**
     * A null map is logged without reaching the container. Otherwise the map is turned into JSON
     * for the logs, and the original map is what the container receives.
     */
    public void doCollectInfo(final Map infoMap) {
        if (null == infoMap) {
            LogService.init().eventId("10001").desc("调用-doCollectInfo").
                            extra("infoMap 不能为空").level("error").report();
            FYResponse resp = createResponse(FYCombineResponse.PARAM_ERROR, "infoMap 不能为空");
            sendDebugger("doCollectInfo", "", resp.getExtraMessage(), "false", "失败");
            logDebugger("doCollectInfo", "", resp.getExtraMessage(), "失败");
            return;
        }
        String params = FYJSONUtils.mapToJSON(infoMap);
        LogService.init().eventId("10001").desc("调用-doCollectInfo").
                addJsonExtra("infoMap",params).report();
        sendDebugger("doCollectInfo", params, "", "success", "成功");
        logDebugger("doCollectInfo", params, "", "成功");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.doCollectInfo(infoMap);
            }
        });
    }


    public void doApplicationOnCreate() {
        // Runs synchronously on the caller's thread, without logging or a UI-thread post.
        mContainer.doApplicationOnCreate();
    }


    public void doApplicationAttachBaseContext(Context context) {
        // Passed straight through with the given context, also without logging.
        mContainer.doApplicationAttachBaseContext(context);
    }

    // 上报
    public void doDataPointReport(String method,Map params){
        // An empty method or a null params map returns silently. Otherwise any non-empty id keys
        // update the point-report service before the method is checked.
        if(FYStringUtils.isEmpty(method)){
            return;
        }

        if(params == null){
            return;
        }
        // These values are cast to String, so a non-String value under any of these keys throws
        // ClassCastException.
        String accountId = FYStringUtils.clearNull((String)params.get("account_id"));
        String openId = FYStringUtils.clearNull((String)params.get("open_id"));
        String playerId = FYStringUtils.clearNull((String)params.get("player_id"));
        String serverId = FYStringUtils.clearNull((String)params.get("server_id"));

        // The ids update on every call that reaches here, even when the method is not cs_latency.
        if(!FYStringUtils.isEmpty(accountId)){
            FYCPointReportService.getInstance().updateAccountId(accountId);
        }

        if(!FYStringUtils.isEmpty(openId)){
            FYCPointReportService.getInstance().updateOpenId(openId);
        }

        if(!FYStringUtils.isEmpty(playerId)){
            FYCPointReportService.getInstance().updatePlayerId(playerId);
        }

        if(!FYStringUtils.isEmpty(serverId)){
            FYCPointReportService.getInstance().updateServerId(serverId);
        }

        // cs_latency is the only method that produces a tracked event. Any other method only
        // updates the ids above.
        if("cs_latency".equals(method)){
            // String.valueOf turns a missing key into the text "null", so a report without "tag"
            // sends tag "null".
            String tag = String.valueOf(params.get("tag"));
            String startTime = String.valueOf(params.get("start_time"));
            String endTime = String.valueOf(params.get("end_time"));
            String result = String.valueOf(params.get("result"));
            FYCPointReportModel model = new FYCPointReportModel();
            Map map = new HashMap();
            map.put("tag",tag);
            map.put("start_time",startTime);
            map.put("end_time",endTime);
            map.put("result",result);
            String propertyStr = FYJSONUtils.mapToJSON(map);
            model.setModule("base");
            model.setModuleVersion(VERSION);
            // Tracked under module "base" with event id 1012. The four values are sent as one JSON
            // properties string.
            model.setEventId("1012");
            model.setEventName("cs_latency");
            model.setProperties(propertyStr);
            FYCPointReport.getInstance().track(model);
        }

    }


    public void doExtend(String method, Map params) {
        // getDeclaredMethod finds only methods the container class declares itself, not inherited
        // ones. If the lookup fails, the call is dropped with only a debug log.
        boolean isExist = checkMethodExists("com.brivania.combine.third.FYCombineContainer","doExtend",new Class[]{String.class,Map.class});
        if(!isExist){
            FYLog.d("com.brivania.combine.third.FYCombineContainer.doExtend方法不存在");
            return;
        }
        mContainer.doExtend(method, params);
    }


    /**
     * Pushes the flag to the URL manager and the container, and keeps a copy for isDev.
     */
    @Deprecated
    public void setDev(boolean dev) {
        isDev = dev;
        FYCombineURLManager.getInstance().setIsDev(isDev);
        mContainer.setDev(isDev);
    }


    /**
     * The container hook runs before FYCLifecycle is updated. Together with onStop, this method
     * keeps FYCLifecycle's background flag current.
     */
    public void onStart() {
        mContainer.onStart();
        logDebugger("onStart", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onStart");
        FYCLifecycle.getInstance().setIsBackground(false);
    }


    /**
     * Records the callback name only. The background flag is left as onStart set it.
     */
    public void onResumed() {
        mContainer.onResumed();
        logDebugger("onResumed", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onResumed");
    }


    public void onPaused() {
        mContainer.onPaused();
        logDebugger("onPaused", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onPaused");
    }


    /**
     * Marks the app as backgrounded in FYCLifecycle after the container's onStop.
     */
    public void onStop() {
        mContainer.onStop();
        logDebugger("onStop", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onStop");
        FYCLifecycle.getInstance().setIsBackground(true);
    }


    public void onDestroy() {
        mContainer.onDestroy();
        logDebugger("onDestroy", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onDestroy");
    }


    public void onRestart() {
        mContainer.onRestart();
        logDebugger("onRestart", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onRestart");
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mContainer.onActivityResult(requestCode, resultCode, data);
        logDebugger("onActivityResult", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onActivityResult");
    }


    /**
     * Forwards first, then logs and records the callback name, like the other lifecycle hooks.
     */
    public void onCreate() {
        mContainer.onCreate();
        logDebugger("onCreate", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onCreate");
    }


    /**
     * Unlike the hooks above, this one does not update FYCLifecycle's callback name.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logDebugger("onRequestPermissionsResult", "", "", "成功");
    }

    public void onNewIntent(Intent intent) {
    }


    @Deprecated
    public boolean isDev() {
        return isDev;
    }

    /**
     * Defaults to false. It changes only through setDev.
     */
    private boolean isDev;

    /**
     * Dispatches on funcName. Getter names return their value, and every other path returns "".
     * Functions needing arguments parse infoJson through getBridgeInfo and return "" early if it
     * is empty or not JSON. "doInit" is not run here, since initialisation needs the callback that
     * bridgeDoInit takes.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName 不能为空", "");
            return "";
        }
        // bridgeDoInit
        if ("doInit".equals(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName + ">>use bridgeDoInit", "");
        }
        // doLogin
        else if ("doLogin".equals(funcName)) {
            FYCombine.getInstance().doLogin();
        }
        // doLogout
        else if ("doLogout".equals(funcName)) {
            FYCombine.getInstance().doLogout();
        }
        // doSwitchAccount
        else if ("doSwitchAccount".equals(funcName)) {
            FYCombine.getInstance().doSwitchAccount();
        }
        // doPay
        else if ("doPay".equals(funcName)) {
            // Reads both the role/product key set and the player/goods key set. Absent keys become
            // empty strings, so the field checks in doPay decide whether the payload is usable.
            JSONObject jobj = getBridgeInfo(funcName, infoJson);
            if (jobj == null) {
                return "";
            }
            FYCombinePayInfo payInfo = new FYCombinePayInfo();
            payInfo.setRoleId(jobj.optString("roleId", ""));
            payInfo.setRoleName(jobj.optString("roleName", ""));
            payInfo.setRoleLevel(jobj.optString("roleLevel", ""));
            payInfo.setServerId(jobj.optString("serverId", ""));
            payInfo.setServerName(jobj.optString("serverName", ""));
            payInfo.setProductId(jobj.optString("productId", ""));
            payInfo.setProductName(jobj.optString("productName", ""));
            payInfo.setAmount(jobj.optString("amount", ""));
            payInfo.setOrderId(jobj.optString("orderId", ""));
            payInfo.setNotifyURL(jobj.optString("notifyURL", ""));
            payInfo.setVipLevel(jobj.optString("vipLevel", ""));
            payInfo.setCoinType(jobj.optString("coinType", ""));
            payInfo.setExtra(jobj.optString("extra", ""));

            // These setters run after the role/product ones, so their values are set last on the
            // same payInfo object.
            payInfo.setPlayerId(jobj.optString("playerId", ""));
            payInfo.setPlayerName(jobj.optString("playerName", ""));
            payInfo.setPlayerLevel(jobj.optString("playerLevel", ""));
            payInfo.setServerId(jobj.optString("serverId", ""));
            payInfo.setGoodsId(jobj.optString("goodsId", ""));
            payInfo.setGoodsName(jobj.optString("goodsName", ""));
            payInfo.setPayAmount(jobj.optString("payAmount", ""));
            payInfo.setGameOrderId(jobj.optString("gameOrderId", ""));
            payInfo.setVipLevel(jobj.optString("vipLevel", ""));
            payInfo.setNotifyExt(jobj.optString("notifyExt", ""));
            payInfo.setPaySignType(jobj.optString("paySignType", ""));
            FYCombine.getInstance().doPay(payInfo);
        }
        // doPause
        else if ("doPause".equals(funcName)) {
            FYCombine.getInstance().doPause();
        }
        // doSetting
        else if ("doSetting".equals(funcName)) {
            JSONObject jobj = getBridgeInfo(funcName, infoJson);
            if (jobj == null) {
                return "";
            }
            // Only the string "1" shows the setting view. "0", any other value or a missing key
            // all pass false.
            String visible = jobj.optString("visible", "");
            FYCombine.getInstance().doSetting(("1".equals(visible)));
        }
        // doUserCenter
        else if ("doUserCenter".equals(funcName)) {
            JSONObject jobj = getBridgeInfo(funcName, infoJson);
            if (jobj == null) {
                return "";
            }
            FYCombineUserCenterInfo userCenterInfo = new FYCombineUserCenterInfo();
            userCenterInfo.setRoleId(jobj.optString("roleId", ""));
            userCenterInfo.setRoleName(jobj.optString("roleName", ""));
            userCenterInfo.setRoleLevel(jobj.optString("roleLevel", ""));
            // A missing playerId or playerName keeps what the role keys gave.
            userCenterInfo.setPlayerId(jobj.optString("playerId", userCenterInfo.getPlayerId()));
            userCenterInfo.setPlayerName(jobj.optString("playerName", userCenterInfo.getPlayerName()));
            userCenterInfo.setVipLevel(jobj.optString("vipLevel", ""));
            userCenterInfo.setServerId(jobj.optString("serverId", ""));
            userCenterInfo.setServerName(jobj.optString("serverName", ""));
            userCenterInfo.setVipLevel(jobj.optString("vipLevel", ""));
            FYCombine.getInstance().doUserCenter(userCenterInfo);
        }
        // doCollectInfo with params
        else if ("doCollectInfo".equals(funcName)) {
            JSONObject jobj = getBridgeInfo(funcName, infoJson);
            if (jobj == null) {
                return "";
            }
            // getBridgeInfo is called only to check that the JSON parses. The container receives
            // the whole payload converted to a map.
            Map map = FYJSONUtils.jsonToMap(infoJson);
            FYCombine.getInstance().doCollectInfo(map);
        }
        // doDataPointReport with method and params
        else if("doDataPointReport".equals(funcName)){
            JSONObject jobj = getBridgeInfo(funcName,infoJson);
            if(jobj == null){
                return "";
            }
            // optString without a default gives "" for a missing key, which makes
            // doDataPointReport return at once. The map passed on still contains fy_method
            // alongside the other fields.
            String method = jobj.optString("fy_method");
            Map map = FYJSONUtils.jsonToMap(infoJson);
            FYCombine.getInstance().doDataPointReport(method,map);
        }
        // doExtend with method and params
        else if ("doExtend".equals(funcName)) {
            JSONObject jobj = getBridgeInfo(funcName, infoJson);
            if (jobj == null) {
                return "";
            }
            // Same shape as doDataPointReport. The method name comes from fy_method, and the whole
            // payload, including that key, becomes the params map.
            String method = jobj.optString("fy_method");
            Map map = FYJSONUtils.jsonToMap(infoJson);
            FYCombine.getInstance().doExtend(method, map);
        }
        // doExitGame
        else if ("doExitGame".equals(funcName)) {
            FYCombine.getInstance().doExitGame();
        }
        // getDeviceId
        else if ("getDeviceId".equals(funcName)) {
            // The getters below are the only bridge functions that return a non-empty string.
            return FYCombine.getInstance().getDeviceId();
        }
        // getChannelId
        else if ("getChannelId".equals(funcName)) {
            return FYCombine.getInstance().getChannelId();
        }
        // getPlatformName
        else if ("getPlatformName".equals(funcName)) {
            return FYCombine.getInstance().getPlatformName();
        }
        // getAppId
        else if ("getAppId".equals(funcName)) {
            return FYCombine.getInstance().getAppId();
        }
        // getPassportCode
        else if ("getPassportCode".equals(funcName)) {
            return FYCombine.getInstance().getPassportCode();
        }
        // getPaymentCode
        else if ("getPaymentCode".equals(funcName)) {
            return FYCombine.getInstance().getPaymentCode();
        }
        // queryLocalProducts with products
        else if ("queryLocalProducts".equals(funcName)) {
            JSONObject jobj = getBridgeInfo(funcName, infoJson);
            if (jobj == null) {
                return "";
            }
            String strProducts = jobj.optString("products");
            // Splits on commas without trimming, so "a, b" yields "a" and " b". A missing key
            // gives "", which splits into a one-element list [""] that passes queryLocalProducts's
            // empty check.
            String[] array = strProducts.split(",");
            List<String> products = Arrays.asList(array);
            FYCombine.getInstance().queryLocalProducts(products);
        } else if ("registVersion".equals(funcName)) {
            // Parses infoJson itself instead of using getBridgeInfo, so its failures are logged
            // through logDebuggerUnity.
            if (FYStringUtils.isEmpty(infoJson)) {
                logDebuggerUnity("registVersion", "infoJson 不能为空", "");
                return "";
            }
            JSONObject jobj = FYJSONUtils.jsonToJSONObject(infoJson);
            if (jobj == null) {
                logDebuggerUnity("registVersion", "infoJson 格式错误", "");
                return "";
            }

            String moduleName = jobj.optString("module");
            // An empty or missing module falls back to "combine", the same module name doInit
            // registers.
            moduleName = FYStringUtils.isEmpty(moduleName) ? "combine" : moduleName;
            String version = jobj.optString("version");
            String language = jobj.optString("language");

            FYDRegistVersionInfo versionInfo = new FYDRegistVersionInfo();
            versionInfo.setModule(moduleName);
            versionInfo.setVerSion(version);
            versionInfo.setLanguage(language);
            FYDebugger.getInstance().registVersion(versionInfo);
        }
        // func不存在
        else {
            // Unknown names are logged and return "" like the action functions, so the caller
            // cannot tell the two apart by the result.
            logDebuggerUnity("bridgeCallFunc", "func not exist:" + funcName, "");
        }
        return "";
    }

    /**
     * Builds init info from gameVersion alone and registers a listener that forwards each callback
     * as a name plus JSON. Because doInit stores that listener, a later doInit or bridgeDoInit
     * replaces it. The return value is "" whether or not init went ahead.
     */
    public String bridgeDoInit(String infoJson, final FYCombineBridgeCallback bridgeCallback) {
        if (null == bridgeCallback) {
            logDebuggerUnity("bridgeDoInit", "bridgeCallback 不能为空", "");
            return "";
        }
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebuggerUnity("bridgeDoInit", "infoJson 不能为空", "");
            return "";
        }
        JSONObject jobj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (jobj == null) {
            logDebuggerUnity("bridgeDoInit", "infoJson 格式错误", "");
            return "";
        }
        FYCombineInitInfo initInfo = new FYCombineInitInfo();
        // A missing gameVersion becomes "", which doInit rejects through this bridge listener as
        // an init failure.
        initInfo.setGameVersion(jobj.optString("gameVersion", ""));

        FYCombine.getInstance().doInit(initInfo, new FYCombine.FYCombineCallback() {
            @Override
            public void initCallback(FYCombineResponse combineResp) {
                // The callback names sent here match those in the debugger registration, apart
                // from pausePageCallback, which uses FYCombinePausePageCallback.
                bridgeCallback.callback("FYCombineInitCallback", combineResp.toJSON());
            }

            @Override
            public void loginCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombineLoginCallback", combineResp.toJSON());
            }

            @Override
            public void payCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombinePayCallback", combineResp.toJSON());
            }

            @Override
            public void logoutCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombineLogoutCallback", combineResp.toJSON());
            }

            @Override
            public void exitGameCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombineExitGameCallback", combineResp.toJSON());
            }

            @Override
            public void pausePageCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombinePausePageCallback", combineResp.toJSON());
            }

            @Override
            public void queryLocalProductsCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombineQueryLocalProductsCallback", combineResp.toJSON());
            }

            @Override
            public void bindCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombineBindCallback", combineResp.toJSON());
            }
            @Override
            public void realNameCallback(FYCombineResponse combineResp) {
                bridgeCallback.callback("FYCombineRealNameCallback", combineResp.toJSON());
            }
        });
        return "";
    }

/*
* 非SDK接入方法
 */

    public String getDeviceId() {
        // Returns the device UUID from the core device info helper.
        return FYDeviceInfo.getDeviceUUID();
    }

    public String getChannelId() {
        // Reads the channel id field of the core config manager.
        return FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
    }

    @Deprecated
    public String getPlatformName() {
        // Reads the same passport_code config value as getPassportCode.
        return FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
    }

    public String getAppId() {
        // Reads the app id field of the core config manager. singleLogin uses the same field.
        return FYCoreConfigManager.getInstance().FY_GAME_APPID;
    }

    public String getPassportCode() {
        return FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
    }

    public String getPaymentCode() {
        // Read from the same combine config as the passport code, and also added to the init
        // report.
        return FYCombineConfigManager.getInstance().getCombineExtra("payment_code");
    }

/*
* 私有方法
 */

    private Map devURLMap;
    /**
     * Sends the same map to the combine URL manager, the core URL service and the container, and
     * keeps a copy locally.
     */
    @Deprecated
    public void setDevURLMap(Map urlMap) {
        this.devURLMap = urlMap;
        FYCombineURLManager.getInstance().setDevURLMap(urlMap);
        com.brivania.core.manager.FYCUrlService.getInstance().setDevURLMap(urlMap);
        mContainer.setDevURLMap(urlMap);
    }

    /**
     * Returns the parsed object, or null when infoJson is empty or not parseable as JSON. Each
     * null is logged with the function name, so callers can simply return "".
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空", "", "false");
            return null;
        }
        JSONObject jobj = FYJSONUtils.jsonToJSONObject(infoJson);
        if (jobj == null) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误", "", "false");
            return null;
        }
        return jobj;
    }

    /**
     * Both message fields get the same "[combine]" prefix. For example,
     * createResponse(PARAM_ERROR, "goodsId不能为空") yields the message "[combine]goodsId不能为空".
     */
    private FYCombineResponse createResponse(int status, String message){
        FYCombineResponse resp = new FYCombineResponse();
        resp.setStatus(status);
        resp.setExtraMessage("[combine]" + FYStringUtils.clearNull(message));
        resp.setMessage("[combine]" + FYStringUtils.clearNull(message));
        return resp;
    }

    // 单点登录
    private String singleLogin() {
        // The key combines the app id and passport code. An app id of 1001 with code "abc" gives
        // key "fy_1001_abc" and file "fy_1001_abc.txt".
        String passportCode = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
        String key = "fy_"+ FYCoreConfigManager.getInstance().FY_GAME_APPID+"_"+ passportCode;
        String fileName = key + ".txt";
        String uuid = null;
        // Lookup order is the file, then shared storage under the same key, then a new random
        // UUID. A new UUID is written to both stores, so later calls return the same id.
        if (FYFileUtil.isExist(fileName, getActivity())) {
            uuid = FYFileUtil.read(fileName, getActivity());
        }
        FYStorageUtils sharedU = new FYStorageUtils();
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = sharedU.getString(key);
        }
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = FYStringUtils.getRandomUUID();
            FYFileUtil.writeExteralFile(fileName, uuid);
            sharedU.setString(key, uuid);
        }
        return uuid;
    }

    private void startGameActivity() {
        // The activity class is looked up by name. If it is absent, the stack trace is printed and
        // nothing opens.
        try {
            Class clazz = Class.forName("com.brivania.combine.activity.FYCombineUseCenterActivity");
            Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), clazz);
            FYAPP.getInstance().getTopActivity().startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Activity getActivity() {
        // All UI-thread posts and file lookups in this class go through the activity currently on
        // top.
        return FYAPP.getInstance().getTopActivity();
    }

    /**
     * Builds a timestamped entry for the debugger's log and mirrors the method and message to
     * FYLog.
     */
    private void logDebugger(String method, String params, String message, String status) {
        FYDebuggerLogInfo logInfo = new FYDebuggerLogInfo();
        logInfo.setSdk(NAME);
        logInfo.setModule("combine");
        logInfo.setMethod(method);
        logInfo.setMessage(message);
        logInfo.setStatus(status);
        logInfo.setParams(params);
        logInfo.setTime(FYTimeUtils.getDate());
        mDebugger.log(logInfo);

        FYLog.d("SDK:"+ NAME + ">>combine >>method:" + method + ">>message:" + message);
    }

    /**
     * Writes only to FYLog. Nothing reaches the debugger, unlike logDebugger.
     */
    private void logDebuggerUnity(String method, String message, String status) {
        method = FYStringUtils.isEmpty(method) ? "" : method;
        message = FYStringUtils.isEmpty(message) ? "" : message;
        status = FYStringUtils.isEmpty(status) ? "" : status;
        FYLog.d("#SDK:"+ NAME + ">>combine >>method:" + method + ">>message:" + message + "extra:");
    }

    /**
     * Sends the entry, then looks up this SDK's version from the debugger and reports and logs it
     * again on each call.
     */
    private void sendDebugger(String method, String params, String message, String status, String statusText) {
        FYDebuggerInfo debugInfo = new FYDebuggerInfo();
        debugInfo.setSdk("combine");
        debugInfo.setModule("combine");
        debugInfo.setMethod(method);
        debugInfo.setParams(params);
        debugInfo.setUrl("");
        debugInfo.setMessage(message);
        debugInfo.setStatusText(statusText);
        debugInfo.setStatus(status);
        mDebugger.send(debugInfo);

        String version = mDebugger.getSDKVersion(FYCombine.NAME, mModules);
        mDebugger.reportSDKVersion(FYCombine.NAME, version);
        mDebugger.logSDKVersion(FYCombine.NAME, version);
    }

    private void sendVersionDebugger(String module, String version) {
        FYDebugerVersionInfo versionInfo = new FYDebugerVersionInfo();
        versionInfo.setModule(module);
        versionInfo.setVerSion(version);
        mDebugger.sendVersion(versionInfo);
    }

    /**
     * Describes this module to the debugger: its version, display name, callable methods and
     * callback names. It is called once from the constructor.
     */
    private void registerDebugerModule() {
        FYDRegistModuleInfo moduleInfo = new FYDRegistModuleInfo();
        moduleInfo.setModule("combine");
        moduleInfo.setVersion(VERSION);
        moduleInfo.setModuleName("聚合渠道SDK");

        ArrayList<FYDMethodInfo> methodList = new ArrayList<FYDMethodInfo>();
        FYDMethodInfo method1 = new FYDMethodInfo();
        method1.setMethod("doInit");
        method1.setMethodName("初始化");
        methodList.add(method1);

        FYDMethodInfo method2 = new FYDMethodInfo();
        method2.setMethod("doLogin");
        method2.setMethodName("登录");
        methodList.add(method2);

        FYDMethodInfo method3 = new FYDMethodInfo();
        method3.setMethod("doLogout");
        method3.setMethodName("登出");
        methodList.add(method3);

        FYDMethodInfo method4 = new FYDMethodInfo();
        method4.setMethod("doSwitchAccount");
        method4.setMethodName("切换账号");
        methodList.add(method4);

        FYDMethodInfo method5 = new FYDMethodInfo();
        method5.setMethod("doPay");
        method5.setMethodName("支付");
        methodList.add(method5);

        FYDMethodInfo method6 = new FYDMethodInfo();
        method6.setMethod("doUserCenter");
        method6.setMethodName("用户中心");
        methodList.add(method6);

        FYDMethodInfo method7 = new FYDMethodInfo();
        method7.setMethod("doCollectInfo");
        method7.setMethodName("第三方收集信息");
        methodList.add(method7);

        FYDMethodInfo method8 = new FYDMethodInfo();
        method8.setMethod("doExitGame");
        method8.setMethodName("退出游戏");
        methodList.add(method8);

        FYDMethodInfo method9 = new FYDMethodInfo();
        method9.setMethod("onCreate");
        method9.setMethodName("生命周期");
        methodList.add(method9);

        FYDMethodInfo method10 = new FYDMethodInfo();
        method10.setMethod("onActivityResult");
        method10.setMethodName("生命周期");
        methodList.add(method10);

        FYDMethodInfo method11 = new FYDMethodInfo();
        method11.setMethod("onStart");
        method11.setMethodName("生命周期");
        methodList.add(method11);

        FYDMethodInfo method12 = new FYDMethodInfo();
        method12.setMethod("onStop");
        method12.setMethodName("生命周期");
        methodList.add(method12);

        FYDMethodInfo method13 = new FYDMethodInfo();
        method13.setMethod("onNewIntent");
        method13.setMethodName("生命周期");
        methodList.add(method13);

        FYDMethodInfo method14 = new FYDMethodInfo();
        method14.setMethod("onResume");
        method14.setMethodName("生命周期");
        methodList.add(method14);

        FYDMethodInfo method15 = new FYDMethodInfo();
        method15.setMethod("onRestart");
        method15.setMethodName("生命周期");
        methodList.add(method15);

        FYDMethodInfo method16 = new FYDMethodInfo();
        method16.setMethod("onPaused");
        method16.setMethodName("生命周期");
        methodList.add(method16);

        FYDMethodInfo method17 = new FYDMethodInfo();
        method17.setMethod("onRequestPermissionsResult");
        method17.setMethodName("生命周期");
        methodList.add(method17);

        FYDMethodInfo method18 = new FYDMethodInfo();
        method18.setMethod("queryLocalProducts");
        method18.setMethodName("获取本地化商品信息");
        methodList.add(method18);

        // The method list names the entry points and lifecycle hooks that the debugger shows for
        // this module.
        moduleInfo.setMethods(methodList);

        ArrayList<FYDMethodInfo> callbackList = new ArrayList<FYDMethodInfo>();
        FYDMethodInfo callback1 = new FYDMethodInfo();
        callback1.setMethod("FYCombineInitCallback");
        callback1.setMethodName("初始化回调");
        callbackList.add(callback1);

        FYDMethodInfo callback2 = new FYDMethodInfo();
        callback2.setMethod("FYCombineLoginCallback");
        callback2.setMethodName("登录回调");
        callbackList.add(callback2);

        FYDMethodInfo callback3 = new FYDMethodInfo();
        callback3.setMethod("FYCombinePayCallback");
        callback3.setMethodName("支付回调");
        callbackList.add(callback3);

        FYDMethodInfo callback4 = new FYDMethodInfo();
        callback4.setMethod("FYCombineLogoutCallback");
        callback4.setMethodName("登出回调");
        callbackList.add(callback4);

        FYDMethodInfo callbackRealName = new FYDMethodInfo();
        callbackRealName.setMethod("FYCombineRealNameCallback");
        callbackRealName.setMethodName("实名认证回调");
        callbackList.add(callbackRealName);

        moduleInfo.setCallbackMethods(callbackList);

        FYDMethodInfo callback5 = new FYDMethodInfo();
        callback5.setMethod("FYCombineExitGameCallback");
        callback5.setMethodName("退出游戏回调");
        callbackList.add(callback5);

        FYDMethodInfo callback6 = new FYDMethodInfo();
        callback6.setMethod("FYCombineQueryLocalProductsCallback");
        callback6.setMethodName("获取本地化商品信息回调");
        callbackList.add(callback6);
        
        FYDMethodInfo callback7 = new FYDMethodInfo();
        callback7.setMethod("FYCombineBindCallback");
        callback7.setMethodName("绑定回调");
        callbackList.add(callback7);


        moduleInfo.setCallbackMethods(callbackList);

        mDebugger.registModule(moduleInfo);
    }

    /**
     * Returns true only if the class loads and declares a method with exactly these parameter
     * types. Any exception yields false after a printed stack trace.
     */
    private boolean checkMethodExists(String clazzName, String methodName, Class[] argsType) {
        try {
            Class clazz = Class.forName(clazzName);
            clazz.getDeclaredMethod(methodName,argsType);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void payLogTraceReport(FYPayLogTraceInfo logTraceInfo){
        // A null trace info is ignored, and any other value is passed to the pay log trace
        // service.
        if(logTraceInfo != null){
            FYPayLogTrace.getInstance().report(logTraceInfo);
        }
    }
}
