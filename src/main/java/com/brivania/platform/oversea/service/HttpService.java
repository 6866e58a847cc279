/*
 * Builds and sends the SDK's account requests (server config, guest, Google, Facebook and one-tap
 * login, bind, unbind and their checks, user details, terms acknowledgement, logout, login reset
 * and recover) to paths under the base URL from FYPOURLManager, and turns each reply into a
 * ServiceResponse for the caller's listener. Every request method follows the same path. First,
 * baseParam builds the shared app and device fields. Next, the method adds its own fields,
 * FYSignUtils signs the map with the app key, and the shared FYVolley sends it. In the callback,
 * timing, parameters, outcome and body are reported through LogService under event id 2001, and
 * getResponse maps the reply onto a status, message and data. The request methods share one
 * FYVolley held by the lazily created singleton, and baseParam rewrites the shared deviceId field
 * on each call.
 */
package com.brivania.platform.oversea.service;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.aaid.FYAdvertisingIdStorage;
import com.brivania.platform.oversea.api.IHttpService;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.manager.FYPOURLManager;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.util.FYPStringUtils;
import com.brivania.platform.oversea.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 接口服务
 */

public class HttpService implements IHttpService {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static HttpService instance;
    private LoadingDialog loadingDialog;
    /**
     * One FYVolley serves every endpoint, so each request method sets GET or POST on it just
     * before sending instead of relying on whatever an earlier call left set.
     */
    private FYVolley volley;
    /**
     * Holds the device id from the most recent baseParam call; it starts empty and is rewritten
     * each time a request is built.
     */
    private String deviceId = "";

    /**
     * Private so instances come only from getInstance; the POST passed here is in effect only
     * until a request method sets its own method.
     */
    private HttpService() {
        volley = new FYVolley(FYVolley.POST);
    }

    /**
     * Returns the single cached instance, creating it if none exists yet.
     */
    public static HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * 获取服务器配置信息
     */
    @Override
    public void getServerConfig(final HttpServiceListener listener) {
        // Taken before the parameters are built and signed, so the reported duration covers
        // building, signing and the network round trip.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/config/get");
        // baseParam returns a new HashMap on each call, so the callback below can read this map
        // for logging without another request changing it.
        final Map params = baseParam();
        // The signature is computed over every field added so far and then stored under sign, so
        // it never covers itself; a field put after this line would go out unsigned.
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        // Config is fetched with GET, which must be set before request because the shared FYVolley
        // may still hold POST from another call.
        volley.setHttpMethod(FYVolley.GET);
        // The callback captures this call's URL, params map and start time, so each response is
        // logged against its own request even though the FYVolley is shared.
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                // The params, sign included, are flattened into URL-parameter form for the log
                // entry.
                String paramsStr = FYURLUtils.mapToURLParam(params);
                // The report records timing as plain numbers, e.g. a start of 1000 and an end of
                // 1250 give a duration of 250 ms; addNetCodeExtra takes the transport's error map
                // and the raw body goes under response.
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                // The report is sent before the listener runs, so a listener that throws cannot
                // stop the log entry.
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 游客登录
     */
    @Override
    public void visitorLogin(String type, final HttpServiceListener listener) {
        // Guest login POSTs to /trial/login, and its report carries the login chain tag shared by
        // the sign-in calls and logout.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/trial/login");
        final Map params = baseParam();
        // The guest login type ("0" or "1") is sent under the key "type". The server reads it
        // by that key, and it is included in the signature.
        params.put("type", type);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                // chain("login") tags this report alongside the other sign-in requests; the bind,
                // unbind, check-bind and user calls omit it.
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * google登录
     */
    @Override
    public void googleLogin(String authorization_code, final HttpServiceListener listener) {
        // Sends a Google authorization code to /google/login together with the base fields.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/google/login");
        final Map params = baseParam();
        // Put before signing, so the authorization code is covered by the signature.
        params.put("authorization_code", authorization_code);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 校验google登录
     */
    @Override
    public void checkGoogleLogin(String authorization_code, final HttpServiceListener listener) {
        // Sends exactly the fields googleLogin sends, but to /google/checkLogin, so the two differ
        // only in path.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/google/checkLogin");
        final Map params = baseParam();
        params.put("authorization_code", authorization_code);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 校验facebook登录
     */
    @Override
    public void checkFBLogin(String access_token, final HttpServiceListener listener) {
        // Sends a Facebook access token to /facebook/checkLogin; faceBookLogin sends the identical
        // field set to /facebook/login.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/facebook/checkLogin");
        final Map params = baseParam();
        params.put("access_token", access_token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * faceBook登录
     */
    @Override
    public void faceBookLogin(String access_token, final HttpServiceListener listener) {
        // Facebook login POSTs the access token to /facebook/login and reports with the login
        // chain tag.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/facebook/login");
        final Map params = baseParam();
        // Sent under access_token, a separate key from the token field that the bind and user
        // calls send.
        params.put("access_token", access_token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 一键登录
     */
    @Override
    public void fastLogin(String username, String token, String union_id, final HttpServiceListener listener) {
        // One-tap login POSTs the caller's username, token and union_id to /fast/login.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/fast/login");
        final Map params = baseParam();
        // Username, token and union_id are all added before signing. If the login model already
        // holds a union_id, the union_id put below replaces the value set by baseParam.
        params.put("username", username);
        params.put("token", token);
        params.put("union_id", union_id);
        // Because signing follows all three puts, the signature covers the caller's union_id and
        // not the one taken from the login model.
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 获取用户中心详情
     */
    @Override
    public void userCenterDetail(String token, final HttpServiceListener listener) {
        // Reads user details with GET from /user/detail, sending the token among the signed
        // parameters.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/user/detail");
        final Map params = baseParam();
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        // Setting GET here means the next call must set its own method; none of the request
        // methods relies on the POST from the constructor.
        volley.setHttpMethod(FYVolley.GET);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * google绑定
     */
    @Override
    public void googleBind(String authorizationCode, String token, final HttpServiceListener listener) {
        // Binds a Google account to the user identified by token at /google/bind, signing both the
        // authorization code and the token; its report has no login chain tag.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/google/bind");
        final Map params = baseParam();
        params.put("authorization_code", authorizationCode);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }


    /**
     * google解绑
     */
    @Override
    public void googleUnbind(String token, final HttpServiceListener listener) {
        // Unbinds Google at /google/unbind, adding only the token to the base fields.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/google/unbind");
        final Map params = baseParam();
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                // Here the listener runs before the report is built. So endTime includes the
                // listener's own run time, and an exception from the listener skips the report.
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();

            }
        });
    }

    /**
     * fb绑定
     */
    @Override
    public void fbBind(String accessToken, String token, final HttpServiceListener listener) {
        // Binds Facebook at /facebook/bind with both the access token and the user token, using
        // the same listener-first order as googleUnbind.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/facebook/bind");
        final Map params = baseParam();
        params.put("access_token", accessToken);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
                // Taken after the listener returns, so the logged duration also includes the
                // listener's processing time.
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
            }
        });
    }


    /**
     * fb解绑
     */
    @Override
    public void fbUnBind(String token, final HttpServiceListener listener) {
        // Unbinds Facebook at /facebook/unbind with only the token, matching googleUnbind in
        // fields and callback order.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/facebook/unbind");
        final Map params = baseParam();
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
            }
        });
    }


    /**
     * 获取用户完成新隐私协议确认
     */
    @Override
    public void clauseAck(String token, final HttpServiceListener listener) {
        // Acknowledges the new privacy terms with a GET to /user/clauseAck carrying the token; as
        // with the unbind calls, the listener runs before the report.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/user/clauseAck");
        final Map params = baseParam();
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.GET);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
            }
        });
    }


    /**
     * 登出
     */
    @Override
    public void logout(String token, final HttpServiceListener listener) {
        // Logs out the token at /user/logout; it is the only call outside sign-in whose report
        // carries the login chain tag, and it reports before calling the listener.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/user/logout");
        final Map params = baseParam();
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .chain("login")
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 校验google绑定
     */
    @Override
    public void checkGoogleBind(String authorizationCode, String token, final HttpServiceListener listener) {
        // Checks a Google bind at /google/checkBind with the same fields googleBind sends; the
        // report carries no login chain tag.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/google/checkBind");
        final Map params = baseParam();
        params.put("authorization_code", authorizationCode);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 校验fb绑定
     */
    @Override
    public void checkFBBind(String accessToken, String token, final HttpServiceListener listener) {
        // Checks a Facebook bind at /facebook/checkBind with the same fields fbBind sends.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/facebook/checkBind");
        final Map params = baseParam();
        params.put("access_token", accessToken);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }

    /**
     * 重置游戏的用户登录状态
     */
    @Override
    public void resetGameUserLogin(String token, final HttpServiceListener listener) {
        // POSTs the token to /user/resetGameUserLogin; the reply goes through the same getResponse
        // mapping as every other call.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/user/resetGameUserLogin");
        final Map params = baseParam();
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }


    /**
     * 绑定关系重置
     */
    @Override
    public void recover(String union_id, String token, final HttpServiceListener listener) {
        // POSTs to /user/recover with the token and the caller's union_id.
        final long clientStartTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(FYPOURLManager.getInstance().getBaseURL()).append("/user/recover");
        final Map params = baseParam();
        params.put("token", token);
        // This put replaces the login model's union_id set by baseParam, and it comes before
        // signing, so the signature covers the caller's value.
        params.put("union_id", union_id);
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url.toString(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map error) {
                long endTime = System.currentTimeMillis();
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001").desc(url.toString())
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - clientStartTime))
                        .addNetCodeExtra(error)
                        .addJsonExtra("response", content).netWorkReport();
                ServiceResponse response = getResponse(isSuccess, content, error);
                listener.result(response);
            }
        });
    }


    /**
     * Maps one transport result onto a ServiceResponse. The checks run in order: transport
     * failure, empty body, unparsable or empty JSON, then the server's status field. A data value
     * is set on the status 0 path only when data is a non-empty object, and on the AccountFreezing
     * path whenever data is an object. Every path sets a message, and every path after the
     * empty-body check also keeps the raw body as the extra message.
     */
    public ServiceResponse getResponse(boolean isSuccess, String content, Map error) {
        ServiceResponse response = new ServiceResponse();
        // Built up front because the first two failure paths take their message from its data
        // value.
        FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(error, true);
        FYLog.d("connected:" + isSuccess);

        // On a transport failure the status is NET_ERROR and the message comes from the error map;
        // content is not examined.
        if (!isSuccess) {
            response.setStatus(ServiceResponse.NET_ERROR);
            response.setMessage(netErrorResponse.getDataValue());
            return response;
        }

        // 校验Response data
        if (FYStringUtils.isEmpty(content)) {
            // A transport success with an empty body is reported as NET_ERROR, the same way a
            // failed request is.
            response.setStatus(ServiceResponse.NET_ERROR);
            response.setMessage(netErrorResponse.getDataValue());
            return response;
        }

        // 校验结果
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(content);
        // Content that does not yield a JSON object, or yields {}, becomes NET_ERROR with the raw
        // body as both the message and the extra message.
        if (jsonObject == null || jsonObject.length() == 0) {
            response.setStatus(ServiceResponse.NET_ERROR);
            response.setMessage(String.valueOf(content));
            response.setExtraMessage(String.valueOf(content));
            return response;
        }

        // A missing or non-numeric status becomes -1 and falls to the default branch, e.g.
        // {"message":"x"} gives status -1 with message x; a numeric string such as "0" is read as
        // its number.
        int status = jsonObject.optInt("status", -1);
        switch (status) {
            case 0: {
                // 返回正确结果
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // Status 0 alone is not enough to get data: {"status":0,"data":{}} still returns
                // status 0, but with the message and raw body and no data value.
                if (dataObj != null && dataObj.length() != 0) {
                    response.setStatus(0);//成功
                    try {
                        // Adds a status field of the string "0" inside the data object, so a
                        // consumer of the data string sees it, e.g. data {"uid":"5"} is stored
                        // with uid and status "0".
                        dataObj.put("status", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored under the key data as a JSON string, not as an object.
                    response.setDataValue("data", dataObj.toString());
                } else {
                    response.setStatus(status);
                    response.setMessage(jsonObject.optString("message", ""));
                    response.setExtraMessage(String.valueOf(content));
                }
                return response;
            }
            default: {
                // Every non-zero status is copied into the response unchanged; the branches differ
                // only in that AccountFreezing also keeps the data object.
                if (FYPOResponse.LOGOUT_TOKEN_SUCCESS == status) {
                    response.setStatus(FYPOResponse.LOGOUT_TOKEN_SUCCESS);
                } else if (ServiceResponse.AccountFreezing == status) {
                    // 此状态下附带返回data
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // Here data is kept even when it is an empty object, unlike the success path;
                    // it is skipped only when absent or not an object.
                    if (dataObject != null) {
                        response.setDataValue("data", dataObject.toString());
                    }
                    response.setStatus(status);
                } else {
                    response.setStatus(status);
                }
                // Raw body and server message are set for every non-zero status, the logout code
                // included.
                response.setExtraMessage(String.valueOf(content));
                response.setMessage(jsonObject.optString("message", ""));
                return response;
            }
        }
    }


    /**
     * Builds a new map of the fields every request sends: app, channel and company ids from
     * FYPOlatConfig, device and network details, the login model's union_id, and the signing
     * fields. A fresh HashMap per call lets each request add and sign its own fields without
     * touching another request's map.
     */
    public Map baseParam() {
        // Read again on every call and cached in the deviceId field; getDeviceUUID must not return
        // null, since its length is read directly.
        deviceId = FYDeviceInfo.getDeviceUUID();
        // Ids longer than 32 characters are replaced by their FYMD5Utils digest; ids of 32
        // characters or fewer go out unchanged.
        if (deviceId.length() > 32) {
            deviceId = FYMD5Utils.md5(deviceId);
        }
        // Taken from the current login model, so it is whatever that model holds at request time;
        // fastLogin and recover overwrite it with their own argument.
        String unionId = FYModelManager.getInstance().getLoginModel().getUnion_id();
        // The signed timestamp comes from FYServerConfigManager rather than from
        // System.currentTimeMillis.
        String timeStamp = FYServerConfigManager.getInstance().getServerTime();
        // The nonce is the first 8 characters of a random UUID string, so each signed request
        // carries a different value; substring throws if getRandomUUID returns fewer than 8
        // characters.
        String signNonce = FYStringUtils.getRandomUUID().substring(0, 8);
        Map params = new HashMap();
        params.put("app_id", FYPOlatConfig.getInstance().getmAppId());
        params.put("channel_id", FYPOlatConfig.getInstance().getmChannelId());
        params.put("device_id", deviceId);
        // os is fixed at "1" and idfa is always sent empty from this method.
        params.put("os", "1");
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", "");
        params.put("aaid", FYAdvertisingIdStorage.getInstance().getAdvertisingUUID());
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("union_id", unionId);
        // The network type is read through the application held by FYAPP.
        params.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        params.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        params.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        // sdk_version comes from the FYPlatformOverseaVersion constant.
        params.put("sdk_version", FYPlatformOversea.FYPlatformOverseaVersion);
        params.put("timestamp", timeStamp);
        // sign_type, sign_version, source and api_version are fixed strings sent with every
        // request and included in its signature.
        params.put("sign_type", "md5");
        params.put("sign_nonce", signNonce);
        params.put("sign_version", "1.0");
        params.put("source", "obdavex");
        // language comes from FYPStringUtils.getLocalLanguage at the moment each request is built.
        params.put("language", FYPStringUtils.getLocalLanguage());
        params.put("api_version", "1.1");
        params.put("company_id", FYPOlatConfig.getInstance().getCompanyId());
        return params;
    }

}
