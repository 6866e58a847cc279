/*
 * Builds, addresses and interprets the server request that creates a payment order.
 * buildPayOrderParams merges the game's purchase details, core and combine configuration, device
 * data and the logged-in user held by FYCombineUser into one flat string map, signs it with the
 * app key and returns it; getPayOrderUrl gives the endpoint under the combine base URL;
 * parsePayOrderResponse maps the raw reply to an FYCombineResponse. The class keeps no state of
 * its own and performs no network I/O, so sending the map and feeding the outcome back to the
 * parser is left to its caller.
 */
package com.brivania.combine.service;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayOrderService {


    /**
     * Returns a raw Map of String to String, with channelFlag stored as channel_ext after
     * clearNull. user_id, open_id, union_id and game_version come from the FYCombineUser
     * singleton, which UserDetailService.applyUserDetail fills, so an order built before that step
     * carries whatever the singleton held at the time.
     */
    public Map buildPayOrderParams(FYCombinePayInfo payParams, String channelFlag) {

        FYCoreConfigManager mCoreConfig = FYCoreConfigManager.getInstance();
        FYCombineConfigManager mConfig = FYCombineConfigManager.getInstance();

        FYCombineUser user = FYCombineUser.getInstance();

        // The timestamp comes from FYServerConfigManager rather than from the device clock.
        String timeStamp = FYServerConfigManager.getInstance().getServerTime();
        // The nonce is the first eight characters of a fresh random UUID, so each request carries
        // a different sign_nonce.
        String randomString = FYStringUtils.getRandomUUID().substring(0, 8);

        // payment_code is read from the combine config extras, while data_version is read from the
        // game extras of the core config.
        String paymentCode =mConfig.getCombineExtra("payment_code");
        String dataVersion =mCoreConfig.getGameExtra("data_version");

        String isDebug = mCoreConfig.FY_GAME_DEBUG;

        // role_id 为 server_id + player_id 的 md5
        String roleId = FYMD5Utils.md5(payParams.getServerId() + payParams.getPlayerId());


        Map<String,String> params = new HashMap<>();
        params.put("pay_amount",payParams.getPayAmount());
        params.put("game_order_id",payParams.getGameOrderId());
        params.put("goods_id",payParams.getGoodsId());
        params.put("goods_name",payParams.getGoodsName());
        params.put("app_id",mCoreConfig.FY_GAME_APPID);
        params.put("device_id",FYDeviceInfo.getDeviceUUID());
        params.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
        params.put("channel_id",mCoreConfig.FY_GAME_CHANNELID);
        params.put("payment_code",paymentCode);
        params.put("game_version",user.getGameVersion());
        // os is fixed to 1, the same value the user-detail request sends.
        params.put("os","1");
        params.put("player_id",payParams.getPlayerId());
        params.put("role_id",roleId);
        params.put("player_name",payParams.getPlayerName());
        params.put("player_level",payParams.getPlayerLevel());
        params.put("vip_level",payParams.getVipLevel());
        params.put("server_id",payParams.getServerId());
        params.put("user_id",user.getUserId());
        params.put("open_id",user.getOpenId());
        params.put("union_id",user.getUnionId());
        params.put("mac",FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("channel_ext",FYStringUtils.clearNull(channelFlag));
        params.put("aaid","");
        params.put("imei",FYDeviceInfo.getIMEI());
        params.put("sdk_version",FYCombine.VERSION);
        params.put("data_version",dataVersion);
        params.put("network_mode",FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        params.put("device_type",FYDeviceInfo.getDeviceModel());
        params.put("notify_ext",payParams.getNotifyExt());
        params.put("timestamp",timeStamp);
        params.put("os_version",FYDeviceInfo.getOSVersion());

        // The sign_* and api_version entries are constants, while is_debug mirrors the core config
        // flag.
        params.put("sign_type","md5");
        //随机数
        params.put("sign_nonce",randomString);
        //签名版本,请填写1.0
        params.put("sign_version","1.0");
        params.put("is_debug",isDebug);
        params.put("api_version","1.1");
        params.put("notify_url",payParams.getNotifyURL());
        params.put("pay_sign_type",payParams.getPaySignType());
        // sign is computed last, over every entry put so far with the app key, so the map it
        // covers never contains sign itself; any field added after this line would be left out of
        // the signature.
        params.put("sign",FYSignUtils.sign(params,mCoreConfig.FY_GAME_APPKEY));
        return params;
    }


    public String getPayOrderUrl(){
        // The path is appended by plain concatenation, so a base URL ending in a slash would give
        // a double slash.
        return FYCombineURLManager.getInstance().getBaseURL() + "/pay/order/create";
    }


    /**
     * Each failure exits early: a failed transport, an empty body, or a body that is not a
     * non-empty JSON object all give NET_ERROR with no message.
     */
    public FYCombineResponse parsePayOrderResponse(boolean succeed,String result){
        FYCombineResponse data = new FYCombineResponse();

        if(!succeed){
            data.setStatus(FYCombineResponse.NET_ERROR);
            return data;
        }

        if(FYStringUtils.isEmpty(result)){
            data.setStatus(FYCombineResponse.NET_ERROR);
            return data;
        }

        JSONObject resultJSON = FYJSONUtils.jsonToJSONObject(result);
        if(null == resultJSON || resultJSON.length() == 0){
            data.setStatus(FYCombineResponse.NET_ERROR);
            return data;
        }

        // A missing status reads as -1 and counts as failure; for example
        // {"status":2,"message":"no stock"} yields CREATE_ORDER_FAILURE with message and extra
        // message both "[combine]:no stock".
        int status = resultJSON.optInt("status",-1);
        if(status != 0) {
            data.setStatus(FYCombineResponse.CREATE_ORDER_FAILURE);
            data.setExtraMessage("[combine]:"+resultJSON.optString("message",""));
            data.setMessage("[combine]:"+resultJSON.optString("message",""));
            return data;
        }

        JSONObject dataJSON = resultJSON.optJSONObject("data");
        // A zero status without a usable data object is still CREATE_ORDER_FAILURE, and the whole
        // raw body becomes the message.
        if(dataJSON == null || dataJSON.length() == 0){
            data.setStatus(FYCombineResponse.CREATE_ORDER_FAILURE);
            data.setMessage(result);
        }else{
            // On success order_id and notify_url default to empty strings when absent, and the
            // full data object is kept under data so any other fields stay reachable.
            data.setStatus(0);
            data.setDataValue("order_id",dataJSON.optString("order_id",""));
            data.setDataValue("notify_url",dataJSON.optString("notify_url",""));
            data.setDataValue("data",dataJSON);
        }

        return data;
    }



}
