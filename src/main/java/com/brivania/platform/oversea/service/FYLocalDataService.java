/*
 * Persists the current login through FYStorageUtils under fixed string keys, using one lazily
 * created shared instance. saveLoginUser replaces the whole user record with a single JSON object
 * keyed by open id. The login type and the Facebook, Google and guest nicknames live under
 * separate keys, each set one at a time. clearLoginInfo blanks all five keys, and
 * isExistAutoLoginUser reports whether the user record holds anything, so its answer reflects the
 * most recent save or clear.
 */
package com.brivania.platform.oversea.service;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.model.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FYLocalDataService {

    public static final String FYPO3_LOGIN_KEY = "FYPO3LoginUserData";
    public static final String FYPO3LOGIN_TYPE_KEY = "FYPO3LOGIN_TYPE_KEY";
    public static final String FYPO3LOGIN_FB_NICKNAME_KEY = "FYPO3LOGIN_FB_NICKNAME_KEY";
    public static final String FYPO3LOGIN_GP_NICKNAME_KEY = "FYPO3LOGIN_GP_NICKNAME_KEY";
    public static final String FYPO3LOGIN_GUEST_NICKNAME_KEY = "FYPO3LOGIN_GUEST_NICKNAME_KEY";
    public static FYLocalDataService instance;

    /**
     * Creates the instance on the first call and returns that same one after that.
     */
    public static FYLocalDataService getInstance() {
        if (instance == null) {
            instance = new FYLocalDataService();
        }
        return instance;
    }

    private FYStorageUtils mStorageUtils = new FYStorageUtils();

    private FYLocalDataService() {
    }


    /**
     * Returns the raw JSON text saved by saveLoginUser, or whatever FYStorageUtils yields for a
     * key that was never set.
     */
    public String loadAllUsers() {
        return mStorageUtils.getString(FYPO3_LOGIN_KEY);
    }

    /**
     * 保存登录用户信息到本地存储（只保留当前用户）
     * @param loginModel 登录用户信息
     */
    public void saveLoginUser(LoginModel loginModel,String loginType) {
        if (loginModel == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The stored record is blanked before the new one is built, so if a JSONException is
        // thrown below, the previous user is gone and nothing replaces it.
        mStorageUtils.setString(FYLocalDataService.FYPO3_LOGIN_KEY, "");
        JSONObject object = new JSONObject();
        FYLog.d("GPNICKNAME" +loginModel.getGoogle_nickname());
        try {
            object.put(LoginModel.UNIONID, loginModel.getUnion_id());
            object.put(LoginModel.OPENID, loginModel.getOpen_id());
            // Numeric fields are stored as strings: username 1024 and is_trial 1 become "1024" and
            // "1", so readers must parse them back.
            object.put(LoginModel.USERNAME, String.valueOf(loginModel.getUsername()));
            object.put(LoginModel.ISTRIAL, String.valueOf(loginModel.getIs_trial()));
            object.put(LoginModel.TOKEN, loginModel.getToken());
            object.put(LoginModel.FBNICKNAME,loginModel.getFacebook_nickname());
            object.put(LoginModel.GPNICKNAME,loginModel.getGoogle_nickname());
            object.put(LoginModel.TRIAlNICKNAME,loginModel.getTrial_nickname());
            jsonObject.remove(loginModel.getOpen_id());
            // jsonObject is created fresh on each call, so the saved record holds only this user
            // under its open id; earlier users are not kept.
            jsonObject.put(loginModel.getOpen_id(), object);

            String jsonString = FYJSONUtils.jsonObjectToJSON(jsonObject);
            mStorageUtils.setString(FYLocalDataService.FYPO3_LOGIN_KEY, jsonString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes empty strings rather than removing the keys.
     */
    public void clearLoginInfo(){
        mStorageUtils.setString(FYLocalDataService.FYPO3_LOGIN_KEY, "");
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_TYPE_KEY,"");
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_FB_NICKNAME_KEY,"");
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_GP_NICKNAME_KEY,"");
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_GUEST_NICKNAME_KEY,"");
    }

    public void setLoginType(String loginType){
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_TYPE_KEY,loginType);
    }
    public String getLoginType(){
        return mStorageUtils.getString(FYLocalDataService.FYPO3LOGIN_TYPE_KEY);
    }
    public void setLoginGPNickName(String nickName){
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_GP_NICKNAME_KEY,nickName);
    }
    public String getLoginGPNickName(){
        return mStorageUtils.getString(FYLocalDataService.FYPO3LOGIN_GP_NICKNAME_KEY);
    }


    public void setLoginFBName(String nickName){
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_FB_NICKNAME_KEY,nickName);
    }
    public String getLoginFBNickName(){
        return mStorageUtils.getString(FYLocalDataService.FYPO3LOGIN_FB_NICKNAME_KEY);
    }
    public void setLoginGuestName(String nickName){
        mStorageUtils.setString(FYLocalDataService.FYPO3LOGIN_GUEST_NICKNAME_KEY,nickName);
    }
    public String  getLoginGuestNickName(){
        return mStorageUtils.getString(FYLocalDataService.FYPO3LOGIN_GUEST_NICKNAME_KEY);
    }



    /**
     * Relies only on loadAllUsers and FYStringUtils.isEmpty; it neither parses the stored JSON nor
     * checks the token.
     */
    public boolean isExistAutoLoginUser() {
        return !FYStringUtils.isEmpty(loadAllUsers());
    }


}
