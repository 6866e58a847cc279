/*
 * Connects the combine layer's container protocol to two SDKs: an overseas platform SDK handles
 * login, logout, account binding and the user center, and a Google billing SDK handles purchases
 * and product queries. doInit reads config extras and starts both SDKs. It registers listeners
 * that turn each SDK result into an FYCombineResponse and pass it to mCallback, so setCallback has
 * to run before doInit. Payment order ids are stored when a purchase starts and read back when the
 * billing callback arrives, and the login listener caches the union and open ids. The settings and
 * lifecycle hooks have empty bodies.
 */
package com.brivania.combine.third;

import android.content.Context;
import android.content.Intent;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.pay.google.FYPayGoogle;
import com.brivania.pay.google.model.FYPayInfo;
import com.brivania.pay.google.model.FYPayInitInfo;
import com.brivania.pay.google.model.FYPayLocalProductInfo;
import com.brivania.pay.google.model.FYPayLocalProductResponse;
import com.brivania.pay.google.model.FYPayResponse;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.manager.FYStatusManager;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.response.FYPOResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYCombineContainer implements FYCombine.FYCombineContainerProtocol {
    /**
     * Receives every translated result. The listeners, doExitGame and queryLocalProducts use it
     * without a null check, so any of them running before setCallback throws a
     * NullPointerException.
     */
    private FYCombine.FYCombineContainerCallback mCallback = null;

    private FYCoreConfigManager mCoreConfig = FYCoreConfigManager.getInstance();
    private FYCombineConfigManager mCombineConfig = FYCombineConfigManager.getInstance();

    /**
     * Set by doPay and doGooglePay and read by iabCallback. Only one pending purchase is tracked,
     * so a second doPay before the first billing callback replaces the ids that callback reports.
     */
    private String mOrderId;
    private String mCpOrderId;

    /**
     * Written by the login listener, by getLoginSpecialParams and by doGooglePay, which overwrites
     * all three from FYCombineUser before each purchase.
     */
    private String unionId;
    private String openId;
    private String userId;

    @Override
    public void setCallback(FYCombine.FYCombineContainerCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setDev(boolean isDev) {

    }

    @Override
    public void setDevURLMap(Map usedMap) {

    }

    @Override
    public void doSetting(boolean bool) {

    }

    @Override
    public void doCollectInfo(Map extrasMap) {

    }

    @Override
    public void doExtend(String action, Map extrasMap) {

    }

    @Override
    public void doInit(FYCombineInitInfo initInfo) {

        // Platform settings come from the combine extras, while orientation and game_issued come
        // from the core config.
        String appKey = mCombineConfig.getCombineExtra("app_safe_key");
        String appId = mCombineConfig.getCombineExtra("app_id");
        String passportCode = mCombineConfig.getCombineExtra("passport_code");
        String facebookAppId = mCombineConfig.getCombineExtra("facebook_app_id");
        String googleWebClientId = mCombineConfig.getCombineExtra("google_web_client_id");
        String googleClientId = mCombineConfig.getCombineExtra("google_web_client_id");
        String channelId = mCombineConfig.getCombineExtra("channel_id");
        String orientation = mCoreConfig.FY_GAME_ORIENTATION;
                FYLog.d(googleWebClientId);
        String paymentCode = mCombineConfig.getCombineExtra("payment_code");
        String gameIssued = mCoreConfig.getGameExtra("game_issued");
        String themeColor = mCombineConfig.getCombineExtra("theme_color");
        // Only the orientation, client ids, app ids, channel id, key and theme color go to the
        // platform SDK; passport_code and payment_code are used for the billing init below.
        FYPOInitInfo fypoInitInfo = new FYPOInitInfo();
        fypoInitInfo.setOrientation(orientation);
        fypoInitInfo.setGoogleWebClientId(googleWebClientId);
        fypoInitInfo.setGoogleClientId(googleClientId);
        fypoInitInfo.setFacebookAppId(facebookAppId);
        fypoInitInfo.setChannelId(channelId);
        fypoInitInfo.setAppKey(appKey);
        fypoInitInfo.setAppId(appId);
        fypoInitInfo.setThemeColor(themeColor);
        FYPlatformOversea.getInstance().doInit(fypoInitInfo, new FYPlatformOverseaListener() {
            @Override
            public void fypoInitCallback(FYPOInitCallbackInfo callbackInfo) {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(0);
                response.setMessage("[fypo]初始化成功");
                // Init is reported as success with status 0 whatever callbackInfo contains.
                mCallback.initCallback(response);
            }

            @Override
            public void fypoLoginCallback(FYPOLoginCallbackInfo callbackInfo) {
                // Every login result, including cancel and failure, clears the logout flag first.
                if (FYStatusManager.getInstance().isIslogout()){
                    FYStatusManager.getInstance().setIslogout(false);
                }
                FYCombineResponse response = new FYCombineResponse();
                // Status 0 forwards the open id under the key user_id together with the token, and
                // caches the open and union ids. Cancel and failure map to the combine codes, with
                // the SDK message prefixed by [fypo]. Only these three statuses produce a
                // loginCallback.
                if (callbackInfo.getStatus()==0){
                    response.setStatus(0);
                    unionId = callbackInfo.getUnionId();
                    response.setDataValue("user_id",callbackInfo.getOpenId());
                    response.setDataValue("token",callbackInfo.getToken());
                    openId = callbackInfo.getOpenId();
                    unionId = callbackInfo.getUnionId();
                    mCallback.loginCallback(response);
                }else if (callbackInfo.getStatus()==FYPOResponse.LOGIN_CANCEL){
                    response.setStatus(FYCombineResponse.LOGIN_CANCEL);
                    response.setMessage("[fypo]"+callbackInfo.getMessage());
                    mCallback.loginCallback(response);
                }else if(callbackInfo.getStatus()==FYPOResponse.LOGIN_FAILURE){
                    response.setStatus(FYCombineResponse.LOGIN_FAILURE);
                    response.setMessage("[fypo]"+callbackInfo.getMessage());
                    mCallback.loginCallback(response);
                }

            }

            @Override
            public void fypoLogoutCallback(FYPOLogoutCallbackInfo callbackInfo) {
                // Logout is always reported as status 0.
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(0);
                mCallback.logoutCallback(response);
            }

            @Override
            public void fypoBindCallback(FYPOBindCallbackInfo callbackInfo) {
                FYCombineResponse response = new FYCombineResponse();
                // Any nonzero bind status becomes BIND_FAILURE.
                if (callbackInfo.getStatus()==0){
                    response.setStatus(0);
                    mCallback.bindCallback(response);
                }else {
                    response.setMessage("[fypo]"+response.getMessage());
                    response.setStatus(FYCombineResponse.BIND_FAILURE);
                    mCallback.bindCallback(response);
                }
            }
        });

        // Billing init takes the game app id, key and channel from the core config and passes
        // passport_code as the platform name.
        FYPayInitInfo payInitInfo = new FYPayInitInfo();
        payInitInfo.setAppId(mCoreConfig.FY_GAME_APPID);
        payInitInfo.setAppKey(mCoreConfig.FY_GAME_APPKEY);
        payInitInfo.setChannelId(mCoreConfig.FY_GAME_CHANNELID);
        payInitInfo.setPlatformName(passportCode);
        payInitInfo.setPaymentCode(paymentCode);
        payInitInfo.setGameIssued(gameIssued);
        payInitInfo.setOrientation(mCoreConfig.FY_GAME_ORIENTATION);
        payInitInfo.setSubChannelId("1");

        FYPayGoogle.getInstance().doInit(payInitInfo, new FYPayGoogle.FYPayCallback() {
            @Override
            public void iabCallback(FYPayResponse response) {
                // The order ids come from the fields stored when the purchase began, not from the
                // billing response, and game_order_id repeats cp_order_id.
                FYCombineResponse combineResponse = new FYCombineResponse();
                combineResponse.setDataValue("order_id", mOrderId);
                combineResponse.setDataValue("cp_order_id", mCpOrderId);
                combineResponse.setDataValue("game_order_id", mCpOrderId);

                // Status 0 is success and the billing CANCEL status becomes PAY_CANCEL. Every
                // other status becomes PAY_FAILURE, with the SDK message prefixed by [gppay].
                if (response.getStatus() == 0) {
                    combineResponse.setStatus(0);
                } else {
                    if (FYPayResponse.CANCEL == response.getStatus()) {
                        combineResponse.setStatus(FYCombineResponse.PAY_CANCEL);
                        combineResponse.setMessage("[gppay]支付取消");
                    } else {
                        combineResponse.setMessage("[gppay]" + response.getMessage());
                        combineResponse.setStatus(FYCombineResponse.PAY_FAILURE);
                    }
                }
                mCallback.payCallback(combineResponse);
            }

            @Override
            public void queryLocalProductsCallback(FYPayLocalProductResponse productResponse) {
                FYCombineResponse combineResponse = new FYCombineResponse();
                Map map = new HashMap();
                List localProductInfos;
                List<Map> localMapProductInfo = new ArrayList<Map>();

                // On success, each FYPayLocalProductInfo in localProductInfos is converted with
                // getMapParams, so the game receives a list of maps under local_product_infos. Any
                // failure becomes status -1 with the prefixed message.
                if (productResponse.getStatus() == 0) {
                    localProductInfos = (List) productResponse.getDataValue("localProductInfos");
                    for (int i = 0; i < localProductInfos.size(); i++) {
                        FYPayLocalProductInfo info = (FYPayLocalProductInfo) localProductInfos.get(i);
                        localMapProductInfo.add(info.getMapParams());
                    }
                    combineResponse.setStatus(0);
                    combineResponse.setDataValue("local_product_infos", localMapProductInfo);
                    mCallback.queryLocalProductsCallback(combineResponse);
                } else {
                    combineResponse.setStatus(-1);
                    combineResponse.setMessage("[gppay]" + productResponse.getMessage());
                    mCallback.queryLocalProductsCallback(combineResponse);
                }
            }
        });

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void doPause() {

    }

    @Override
    public void doLogin() {
        // The result arrives later through the fypoLoginCallback registered in doInit.
        FYPlatformOversea.getInstance().login();
    }

    @Override
    public void checkLoginCallback(FYCombineResponse response) {

    }

    @Override
    public FYCombineResponse handleLoginResponse(FYCombineResponse response) {
        return null;
    }

    @Override
    public String getLoginSpecialParams() {
        // Builds a JSON object with the single key union_id. It prefers the union id on the
        // platform's login model when that is non-empty, and otherwise uses the one cached from
        // the login callback. A non-empty model value also replaces the cached field.
        Map<String, String> speParams = new HashMap<String, String>();

        LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
        if (!FYStringUtils.isEmpty(loginModel.getUnion_id())){
            unionId = loginModel.getUnion_id();
        }

        speParams.put("union_id", FYStringUtils.clearNull(unionId));

        JSONObject jsonObject = new JSONObject(speParams);

        return FYJSONUtils.jsonObjectToJSON(jsonObject);
    }

    @Override
    public void doLogout() {
        FYPlatformOversea.getInstance().logout();
    }

    @Override
    public void doSwitchAccount() {
        // Until the platform reports its init status, the request falls back to a plain login;
        // after that it uses the platform's switch-account flow.
        if (!FYStatusManager.getInstance().isIniStatus()){
            FYPlatformOversea.getInstance().login();
        }else {
            FYPlatformOversea.getInstance().switchAccount();
        }
    }

    @Override
    public void doPay(FYCombinePayInfo payInfo, FYCombineResponse additionalInfo) {
        // The server order id is stored here, before the purchase starts, so iabCallback can
        // report it.
        mOrderId = (String) additionalInfo.getDataValue("order_id");
        doGooglePay(payInfo, additionalInfo);
    }

    @Override
    public String getPaySpecialParams(FYCombinePayInfo payInfo) {
        return null;
    }

    @Override
    public void doUserCenter(FYCombineUserCenterInfo centerInfo) {
        FYPlatformOversea.getInstance().showUserCenter();
    }

    @Override
    public void doExitGame() {
        // Exit is answered at once with status -1, and nothing is shown.
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(-1);
        mCallback.exitGameCallback(response);
    }

    @Override
    public void queryLocalProducts(List<String> productIds) {
        // A null or empty id list skips the billing query and reports status -1 straight away,
        // with no message.
        if (productIds != null && productIds.size() != 0) {
            FYPayGoogle.getInstance().queryLocalProducts(productIds);
        } else {
            FYCombineResponse response = new FYCombineResponse();
            response.setStatus(-1);
            mCallback.queryLocalProductsCallback(response);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void doApplicationOnCreate() {

    }

    @Override
    public void doApplicationAttachBaseContext(Context base) {

    }

    /**
     * Starts a Google purchase, taking the order id from the response's order_id value and the
     * user identity from FYCombineUser. The goods id, pay amount and player id in payInfo become
     * the product id, amount and role id of the FYPayInfo.
     */
    public void doGooglePay(FYCombinePayInfo payInfo, FYCombineResponse response) {
        String orderId = (String) response.getDataValue("order_id");

        FYPayInfo fyPayInfo = new FYPayInfo();

        unionId = FYCombineUser.getInstance().getUnionId();
        openId = FYCombineUser.getInstance().getOpenId();
        userId = FYCombineUser.getInstance().getUserId();

        FYLog.d("unionId:" + unionId + "openId:" + openId + "userId:" + userId);

        fyPayInfo.setProductId(payInfo.getGoodsId());
        fyPayInfo.setAmount(payInfo.getPayAmount());
        fyPayInfo.setOrderId(orderId);
        fyPayInfo.setRoleId(payInfo.getPlayerId());
        fyPayInfo.setUnionId(unionId);
        fyPayInfo.setUserId(userId);
        fyPayInfo.setOpenId(openId);

        FYPayGoogle.getInstance().iab(fyPayInfo);

        mOrderId = orderId;
        mCpOrderId = payInfo.getGameOrderId();
    }

}
