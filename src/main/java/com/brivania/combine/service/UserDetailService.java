/*
 * Exchanges a login result for the account's full details and records them. buildUserDetailParams
 * turns the user_id and token from a login FYCombineResponse, plus configuration and device data,
 * into a signed string map; getUserDetailUrl names the endpoint; parseUserDetailResponse converts
 * the reply into an FYCombineResponse. applyUserDetail runs that parser and, on success, merges
 * the details into both the FYCombineUser singleton and the login response it is given, reading
 * that login data again to fill values the reply leaves empty. The class keeps no state and
 * performs no network I/O itself.
 */
package com.brivania.combine.service;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserDetailService {


    /**
     * loginData must hold user_id and token as strings, because both are cast directly; the token
     * is sent under the key code, and channelFlag under extend after clearNull.
     */
    public Map buildUserDetailParams(FYCombineResponse loginData, String channelFlag){

        FYCoreConfigManager mCoreConfig = FYCoreConfigManager.getInstance();
        FYCombineConfigManager mConfig = FYCombineConfigManager.getInstance();
        // As in the order request, the timestamp comes from server config and the nonce is the
        // first eight characters of a random UUID.
        String timeStamp = FYServerConfigManager.getInstance().getServerTime();
        String randomString = FYStringUtils.getRandomUUID().substring(0, 8);
        String passportCode = mConfig.getCombineExtra("passport_code");


        String isDebug = mCoreConfig.FY_GAME_DEBUG;




        Map<String, String> params = new HashMap<String, String>();
        params.put("sign_type","md5");
        //随机数
        params.put("sign_nonce",randomString);
        //签名版本,请填写1.0
        params.put("sign_version","1.0");
        params.put("timestamp",timeStamp);
        params.put("app_id",mCoreConfig.FY_GAME_APPID);
        params.put("channel_id",mCoreConfig.FY_GAME_CHANNELID);
        params.put("user_id", (String) loginData.getDataValue("user_id"));
        params.put("code", (String) loginData.getDataValue("token"));
        //渠道扩展字段
        params.put("extend", FYStringUtils.clearNull(channelFlag));
        // Unlike the order request, every device field here passes through clearNull.
        params.put("device_id",FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
        params.put("passport_code",passportCode);
        //操作系统 1=android
        params.put("os","1");
        params.put("mac",FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        //aaid留空
        params.put("aaid","");
        params.put("imei",FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("device_type",FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        params.put("os_version",FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("sdk_version",FYCombine.VERSION);

        params.put("game_version", FYCombineUser.getInstance().getGameVersion());
        params.put("is_debug", isDebug);
        params.put("network_mode",FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        params.put("api_version","1.1");
        // Signing happens after all other fields are put, so the signature covers each of them and
        // not itself.
        params.put("sign",FYSignUtils.sign(params, mCoreConfig.FY_GAME_APPKEY));
        return params;
    }


    public String getUserDetailUrl() {
        return FYCombineURLManager.getInstance().getBaseURL() + "/account/user/detail";
    }


    /**
     * Follows the same early exits as order parsing, except that an unparseable body keeps the raw
     * text as its message and a rejected reply uses LOGIN_FAILURE.
     */
    public FYCombineResponse parseUserDetailResponse(boolean succeed, String result) {
        FYCombineResponse response = new FYCombineResponse();

        if (!succeed) {
            response.setStatus(FYCombineResponse.NET_ERROR);
            return response;
        }

        if (FYStringUtils.isEmpty(result)) {
            response.setStatus(FYCombineResponse.NET_ERROR);
            return response;
        }

        JSONObject resultJSON = FYJSONUtils.jsonToJSONObject(result);

        if (null == resultJSON || resultJSON.length() == 0) {
            response.setStatus(FYCombineResponse.NET_ERROR);
            response.setMessage(String.valueOf(result));
            return response;
        }

        // A missing status reads as -1; for example {"status":5,"message":"expired"} gives
        // LOGIN_FAILURE with message "[combine]expired", with no colon after the tag, unlike order
        // replies.
        int status = resultJSON.optInt("status", -1);

        if (status != 0) {
            //状态码不等于0
            response.setStatus(FYCombineResponse.LOGIN_FAILURE);
            response.setExtraMessage("[combine]" + resultJSON.optString("message", ""));
            response.setMessage("[combine]" + resultJSON.optString("message", ""));
            return response;
        }

        JSONObject dataJSON = resultJSON.optJSONObject("data");
        if (dataJSON == null || dataJSON.length() == 0) {
            response.setStatus(FYCombineResponse.LOGIN_FAILURE);
            response.setMessage(String.valueOf(result));
        } else {
            // String fields default to empty, while user is stored as a JSONObject or null, which
            // applyUserDetail reads back with a cast.
            response.setStatus(0);
            response.setDataValue("uuid", dataJSON.optString("uuid", ""));
            response.setDataValue("open_id", dataJSON.optString("open_id", ""));
            response.setDataValue("token", dataJSON.optString("token", ""));
            response.setDataValue("union_id", dataJSON.optString("union_id", ""));
            response.setDataValue("user", dataJSON.optJSONObject("user"));
            response.setDataValue("data",dataJSON);
        }
        return response;
    }

    /**
     * Returns the parser's response on any failure, leaving both the singleton and loginData
     * untouched; on success it returns loginData itself, mutated, rather than the parsed response.
     */
    public FYCombineResponse applyUserDetail(boolean succeed, String result,FYCombineResponse loginData) {

        FYCombineResponse response = parseUserDetailResponse(succeed,result);
        if(response.getStatus() != 0){
            return response;
        }

        // The parser stores all four values as strings, so the casts and String.valueOf give the
        // same text here.
        String userUUID = String.valueOf(response.getDataValue("uuid"));
        String userToken = (String) response.getDataValue("token");
        String unionId = (String) response.getDataValue("union_id");
        String openId = (String) response.getDataValue("open_id");

        FYCombineConfigManager mConfig = FYCombineConfigManager.getInstance();
        String passportCode = mConfig.getCombineExtra("passport_code");
        String paymentCode = mConfig.getCombineExtra("payment_code");
        String channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;

        // Each of these three fields resolves in order: empty default, then the login data, then
        // the detail reply's user object when its value is non-empty.
        String identityBirthday = "";
        String identityAge = "";
        String userId = "";
        if(loginData != null){
            userId =  FYStringUtils.clearNull((String)loginData.getDataValue("user_id"));
            identityBirthday = FYStringUtils.clearNull(String.valueOf(loginData.getDataValue("identity_birthday")));
            identityAge = FYStringUtils.clearNull(String.valueOf(loginData.getDataValue("identity_age")));
        }

        JSONObject user = (JSONObject) response.getDataValue("user");
        if(null != user){

            // For example, login user_id 100 with detail user_id 200 gives 200, while an empty
            // detail value keeps 100.
            String detailUserId = user.optString("user_id", "");
            if (!FYStringUtils.isEmpty(detailUserId)){
                userId = detailUserId;
            }

            String encryptedBirthday = user.optString("birthday_encrypted", "");
            if (!FYStringUtils.isEmpty(encryptedBirthday)){

                FYLog.d("birthday_encrypted:" + encryptedBirthday);

                // The encrypted birthday is decrypted with the app key, the same key used for
                // signing; an empty result leaves the earlier birthday in place.
                String temIdentityBirthday = FYAESUtil.aesCBCEDecrypt(encryptedBirthday, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
                FYLog.d("temIdentityBirthday:" + temIdentityBirthday);

                if (!FYStringUtils.isEmpty(temIdentityBirthday)){
                    identityBirthday = temIdentityBirthday;
                }
            }

            // Age is taken as a plain string from the user object, with no decryption.
            String temIdentityAge = user.optString("age", "");
            if(!FYStringUtils.isEmpty(temIdentityAge)){
                identityAge = temIdentityAge;
            }

        }

        // Each successful detail fetch resets the singleton's extra to empty, and its user JSON
        // becomes null when the reply has no user object.
        FYCombineUser userData = FYCombineUser.getInstance();
        userData.setUuid(userUUID);
        userData.setToken(userToken);
        userData.setUserId(userId);
        userData.setExtra("");
        userData.setOpenId(openId);
        userData.setUnionId(unionId);

        userData.setIdentityAge(identityAge);
        userData.setIdentityBirthday(identityBirthday);
        userData.setUserJSON(user);

        // Besides the merged values, loginData gains platform, set to the passport code, plus the
        // channel id and payment code from config.
        loginData.setDataValue("token", userToken);
        loginData.setDataValue("uuid",userUUID);
        loginData.setDataValue("platform",passportCode);
        loginData.setDataValue("channel_id", channelId);

        loginData.setDataValue("identity_age", identityAge);
        loginData.setDataValue("identity_birthday", identityBirthday);
        loginData.setDataValue("user_id", userId);
        loginData.setDataValue("union_id", unionId);
        loginData.setDataValue("open_id", openId);
        loginData.setDataValue("payment_code", paymentCode);
        loginData.setDataValue("passport_code", passportCode);

        return loginData;
    }
}
