/*
 * Sends signed HTTP requests to the sandbox platform's user, account-binding and payment
 * endpoints, and reports each call as a network event before returning the result to the caller.
 * Every request method starts from baseParam, adds its own fields, puts the sign entry last, sets
 * GET or POST on the one shared FYVolley, and then calls request. Each anonymous callback records
 * the end time and sends a LogService event 2001 with the URL, parameters, method label, timings,
 * network code and response body. Only after that does it pass the unchanged result to the
 * caller's response. The HTTP method is state held on the shared volley, so in every method
 * setHttpMethod has to run before request.
 */
package com.obdavex.sandbox.platform.service;

import com.obdavex.sandbox.platform.api.ISPAPI;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPPlatConfig;
import com.obdavex.sandbox.platform.bean.FYSPUserPayInfo;
import com.obdavex.sandbox.platform.datastorage.FYSPUserDataStorage;
import com.obdavex.sandbox.platform.manager.FYSPURLManager;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ISPAPI with one method per endpoint, and all of them repeat the same build, sign,
 * send and report steps. A change to the reporting or to the order of those steps has to be made
 * in each method separately.
 */
public class FYSPPlatformHttpUtil implements ISPAPI {

    /**
     * Set only by getInstance and never cleared in this class, so every caller shares this object
     * and its single FYVolley.
     */
    private static FYSPPlatformHttpUtil instance;

    /**
     * The POST given here never decides a request's method, because every request method in this
     * class calls setHttpMethod before request.
     */
    private FYVolley volley = new FYVolley(FYVolley.POST);

    /**
     * Private, so instances come only from getInstance.
     */
    private FYSPPlatformHttpUtil() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FYSPPlatformHttpUtil getInstance() {
        if (instance == null) {
            instance = new FYSPPlatformHttpUtil();
        }
        return instance;
    }

    /**
     * Asks for /user/config with a GET. The request carries only the base fields and a sign made
     * with the FYSPPlatConfig app key.
     */
    @Override
    public void userConfig(final FYVolley.FYVolleyResponse response) {
        // The base URL is read from FYSPURLManager on each call, so a change to it applies to the
        // next request without rebuilding this object.
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/config";
        Map map = baseParam();
        // sign is put last, so the map handed to FYSignUtils.sign already holds every other field
        // the request sends and no sign entry yet.
        map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
        // GET goes with the "GET" label reported below. setHttpMethod must run before request()
        // because the method lives on the shared volley.
        volley.setHttpMethod(FYVolley.GET);
        // The start time is taken after the parameters are built and signed, so the reported
        // duration covers only the request and the wait for its callback.
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                // Example: with a start of 1700 ms and an end of 1950 ms, the event carries
                // startTime 1700, endTime 1950 and duration 250.
                long clientEndTime = System.currentTimeMillis();
                // Serialises the same map object that was sent, so the reported params include
                // sign_type and sign as well as the request fields.
                String params = FYURLUtils.mapToURLParam(map);
                // Every request in this class reports under event id 2001 with the URL as
                // description. Only the params, the method label and the optional chain tag differ
                // between methods.
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // The caller's response runs after the report chain returns and receives the
                // success flag, body and headers exactly as FYVolley gave them.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Asks for /recommendPosition/getContent with a GET. The position argument is in the map
     * before sign is computed, and the request is signed with the FYSPPlatConfig app key.
     */
    @Override
    public void copywritingGetContent(String position,final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/recommendPosition/getContent";
        Map map = baseParam();
        map.put("position", position);
        map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
        // Without this call the request would go out with whatever method the previous call left
        // on the shared volley, which after any POST method would be POST.
        volley.setHttpMethod(FYVolley.GET);
        final long clientStartTime = System.currentTimeMillis();
        // The callback has the same shape as in userConfig and reports the method as GET to match
        // the call above.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime -clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // Runs after the 2001 report, so any logging side effects happen before the caller
                // sees the result.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Logs in again using the token kept by FYSPUserDataStorage. If the stored text does not parse
     * to a JSON object, no request is sent and the caller's response is never called, so callers
     * cannot rely on a callback in that case.
     */
    @Override
    public void userFastLogin(final FYVolley.FYVolleyResponse response) {
        String tokenData = FYSPUserDataStorage.getInstance().getAllUser();
        // A null result from the parse is the only case that skips the request; any parsed object,
        // even one without a token, goes on to send one.
        JSONObject object = FYJSONUtils.jsonToJSONObject(tokenData);
        if (object != null) {
            // optString returns an empty string when the token key is missing, so such an object
            // sends a request with an empty token rather than stopping.
            String token = object.optString("token");
            final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/fastLogin";
            Map map = baseParam();
            map.put("token", token);
            // baseParam already sets sign_type to md5, so this put replaces it with the same value
            // and leaves the map unchanged.
            map.put("sign_type", "md5");
            // Signed with the FYSPPlatConfig app key, like the other login, register, config and
            // payment calls.
            map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
            // POST goes with the "POST" label reported below.
            volley.setHttpMethod(FYVolley.POST);
            // The start time is only taken on the branch that sends, so nothing is reported when
            // the stored data does not parse.
            final long clientStartTime = System.currentTimeMillis();
            volley.request(url, map, new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String data, Map headers) {
                    long clientEndTime = System.currentTimeMillis();
                    String params = FYURLUtils.mapToURLParam(map);
                    LogService.init().eventId("2001")
                            .desc(url)
                            .addExtra("params", params)
                            .addExtra("method", "POST")
                            .addExtra("isSuccess", String.valueOf(isSuccess))
                            .addExtra("startTime", String.valueOf(clientStartTime))
                            .addExtra("endTime", String.valueOf(clientEndTime))
                            .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                            .addNetCodeExtra(headers)
                            .chain("login")
                            .addJsonExtra("response", data)
                            .netWorkReport();
                    // Reached only on the branch where stored data parsed, which is why the
                    // callback is missing for unparseable data.
                    response.onResponse(isSuccess, data, headers);
                }
            });
        }
    }

    /**
     * Posts a username and password to /user/login, signed with the FYSPPlatConfig app key. The
     * password is sent in the request map.
     */
    @Override
    public void userLogin(String username, String password, final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/login";
        Map map = baseParam();
        map.put("username", username);
        map.put("password", password);
        // Repeats the md5 already set by baseParam, so the map does not change here.
        map.put("sign_type", "md5");
        map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        // The anonymous callback reads map after this method has returned. This works because map
        // is never reassigned and so is effectively final.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                // the password is left out of the reported parameters
                Map reportParams = new HashMap(map);
                reportParams.remove("password");
                // Example: the request carries the base fields plus username, password and sign,
                // while the reported params carry the same fields without password.
                String params = FYURLUtils.mapToURLParam(reportParams);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .chain("login")
                        .netWorkReport();
                // Called after the report, with the raw login response. Any parsing of the login
                // result is left to the caller.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts name and identity_no to /user/certificate together with the current login token,
     * signed with the FYSPPlatConfig app key.
     */
    @Override
    public void userSetCertificate(String name, String identity_no, final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/certificate";
        Map map = baseParam();
        map.put("name",name);
        map.put("identity_no",identity_no);
        // The token is read from FYSPLoginUserInfo when the call is made, not passed in. The
        // request uses whatever token that holder has at that moment.
        map.put("token",FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                // The full signed map is serialised for the report, so the reported params include
                // name and identity_no as sent.
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts a username and password to /user/regist in the same shape as userLogin: same fields,
     * same key and the same password-free report.
     */
    @Override
    public void userRegister(String username, String password, final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/regist";
        Map map = baseParam();
        map.put("username", username);
        map.put("password", password);
        // Same value as the sign_type from baseParam, so the put has no effect on the map.
        map.put("sign_type", "md5");
        map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                // the password is left out of the reported parameters
                Map reportParams = new HashMap(map);
                reportParams.remove("password");
                String params = FYURLUtils.mapToURLParam(reportParams);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .chain("login")
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts an order to /order/pay from the fields of info plus the current login token, and signs
     * with the FYSPPlatConfig app key. info must not be null, because its getters are called
     * without a check.
     */
    @Override
    public void pay(FYSPUserPayInfo info, final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/order/pay";
        Map map = baseParam();
        map.put("order_id", info.getOrderId());
        // getPayAmount is put as returned, and the report shows it in whatever form mapToURLParam
        // gives it.
        map.put("pay_amount", info.getPayAmount());
        map.put("sign_type", "md5");
        // The token comes from FYSPLoginUserInfo at call time, as in userSetCertificate.
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("notify_url", info.getNotifyUrl());
        // sandbox is the fixed string "1" on every payment sent through this class.
        map.put("sandbox","1");
        // sandbox and notify_url are put before this line, so both are in the map given to sign.
        map.put("sign", FYSignUtils.sign(map, FYSPPlatConfig.getInstance().getAppKey()));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // The pay response goes to the caller unparsed, after the report.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /user/detail. The token argument is not read; the token sent is the one held by
     * FYSPLoginUserInfo.
     */
    @Override
    public void userDetail(String token, final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/detail";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        // From here on, userDetail, every bind and unbind call and logout sign with FY_GAME_APPKEY
        // from FYCoreConfigManager. The methods above sign with the FYSPPlatConfig app key.
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // Result passed on after the report, as in every other method.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /mobile/bind with only the base fields, the stored login token and sign. The token
     * argument is not read.
     */
    @Override
    public void bindPhone(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/mobile/bind";
        Map map = baseParam();
        // Every bind and unbind method reads the token the same way, so they all act on whatever
        // token FYSPLoginUserInfo holds at call time.
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        // Uses FY_GAME_APPKEY, so a change to how bind calls are signed has to be made in each
        // bind and unbind method.
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        // response is not declared final here but is never reassigned, so the anonymous class may
        // still capture it.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });

    }

    /**
     * Posts to /qq/bind with the base fields, stored token and sign. It differs from bindPhone
     * only in its path.
     */
    @Override
    public void bindQQ(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/qq/bind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        // Signed with FY_GAME_APPKEY, like the other bind calls.
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /wechat/bind with the same fields and signing as the other bind calls.
     */
    @Override
    public void bindWeChat(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/wechat/bind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        // Set to POST on every call, so it overrides any GET left by userConfig or
        // copywritingGetContent.
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /taptap/bind with the same fields and signing as the other bind calls.
     */
    @Override
    public void bindTapTap(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/taptap/bind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                // The reported params include the stored token and sign, as in every method except
                // the password ones.
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });

    }
    /**
     * Posts to /google/bind with the same fields and signing as the other bind calls.
     */
    @Override
    public void bindGP(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/google/bind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                // The map serialised here is the one sent, so the report matches the request
                // exactly.
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /facebook/bind with the same fields and signing as the other bind calls.
     */
    @Override
    public void bindFaceBook(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/facebook/bind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                // The end time is taken at the start of the callback, before serialising and
                // reporting, so that work is not counted in the duration.
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /mobile/unbind, mirroring bindPhone. The token argument is not read and the stored
     * login token is sent.
     */
    @Override
    public void unBindPhone(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/mobile/unbind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        // Unbind calls use the same FY_GAME_APPKEY as their bind counterparts.
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /qq/unbind with the same fields and signing as the other unbind calls.
     */
    @Override
    public void unBindQQ(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/qq/unbind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        // The sign is computed after the token is put, so the token is part of the map passed to
        // sign.
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /wechat/unbind with the same fields and signing as the other unbind calls.
     */
    @Override
    public void unBindWeChat(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/wechat/unbind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        // POST is set before request, so this call never inherits a GET from a previous one.
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /google/unbind with the same fields and signing as the other unbind calls.
     */
    @Override
    public void unBindGP(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/google/unbind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                // The same timing rule applies as elsewhere: duration is the end time minus the
                // start time captured before request.
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /facebook/unbind with the same fields and signing as the other unbind calls.
     */
    @Override
    public void unBindFaceBook(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/facebook/unbind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // Result passed on unchanged after the report.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }
    /**
     * Posts to /taptap/unbind with the same fields and signing as the other unbind calls.
     */
    @Override
    public void unBindTapTap(String token, FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/taptap/unbind";
        Map map = baseParam();
        map.put("token", FYSPLoginUserInfo.getInstence().getToken());
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // The caller's response is called once per FYVolley callback, after the 2001
                // report.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }

    /**
     * Posts to /user/logout. Unlike the bind calls, it sends the userId and token passed in rather
     * than the stored login token, and it signs with FY_GAME_APPKEY.
     */
    @Override
    public void logout(String userId, String token,  final FYVolley.FYVolleyResponse response) {
        final String url = FYSPURLManager.getInstance().getBaseURL() + "/user/logout";
        Map map = baseParam();
        // user_id appears only in this request. Every other method identifies the user by token
        // alone.
        map.put("user_id", userId);
        map.put("token", token);
        map.put("sign", FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(FYVolley.POST);
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map headers) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(map);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", data)
                        .chain("login")
                        .netWorkReport();
                // Returns the raw logout response to the caller after the report.
                response.onResponse(isSuccess, data, headers);
            }
        });
    }
    /**
     * Builds the fields every request starts with in a new HashMap on each call. Each method can
     * therefore add to and sign its own map without affecting any other call.
     */
    public Map baseParam() {
        // getDeviceUUID must not return null here, because length() is called on the result
        // directly.
        String deviceIdStr = FYDeviceInfo.getDeviceUUID();
        // Ids longer than 32 characters are replaced by their FYMD5Utils digest. For example, a
        // 36-character hyphenated UUID is hashed, while an id of exactly 32 characters is sent as
        // it is.
        if (deviceIdStr.length() > 32) {
            deviceIdStr = FYMD5Utils.md5(deviceIdStr);
        }
        Map map = new HashMap();
        // app_id and channel_id are read from FYSPPlatConfig on each call, so a configuration
        // change applies to the next request.
        map.put("app_id", FYSPPlatConfig.getInstance().getAppId());
        map.put("channel_id", FYSPPlatConfig.getInstance().getChannelId());
        map.put("device_id", deviceIdStr);
        // os and sdk_version are fixed literals sent with every request.
        map.put("os", "1");
        map.put("sdk_version", "3.3.49");
        // Setting md5 here is why the later sign_type puts in the login, register, fast-login and
        // pay methods leave the map unchanged.
        map.put("sign_type", "md5");
        return map;
    }

}
