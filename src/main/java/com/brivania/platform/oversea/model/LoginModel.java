/*
 * Holds one account's login result: ids, token, trial flags, per-provider nicknames, status and a
 * status message. Its string constants are the JSON keys that FYLocalDataService.saveLoginUser
 * uses when it copies this model into storage. The nickname, status and freezing_hint getters pass
 * their fields through FYStringUtils.clearNull, while the id and token getters return raw values.
 */
package com.brivania.platform.oversea.model;

import com.brivania.core.utils.FYStringUtils;

public class LoginModel {

    /**
     * Key names are case-sensitive and must match whatever reads the stored record back;
     * FBNICKNAME, GPNICKNAME and TRIAlNICKNAME are upper-case while the others are camelCase.
     */
    public static final String UNIONID =   "unionId";
    public static final String OPENID =   "openId";
    public static final String TOKEN =  "token";
    public static final String USERNAME = "username";
    public static final String ISTRIAL = "isTrial";
    public static final String FBNICKNAME = "FBNICKNAME";
    public static final String GPNICKNAME = "GPNICKNAME";
    public static final String TRIAlNICKNAME = "TRIAlNICKNAME";
    public static final String TRIAlTYPE = "trialType";


    /**
     * ‘freezing_hint':状态文案，被冻结显示文案，解冻显示文案，注销显示文案
     *'status':账号状态  0，正常，1冻结，2，注销
     * 'trial_type',游客账号类型：1，普通账号，2记忆永久
     */

    private String union_id;
    private String open_id;
    /**
     * username is an int, not text; saveLoginUser writes it with String.valueOf, so 1024 is stored
     * as the string "1024".
     */
    private int username;
    private int is_trial;
    private int trial_type;
    private String token;
    private String freezing_hint;
    private String trial_nickname;
    private String facebook_nickname;
    private String google_nickname;
    /**
     * status is kept as a String here while UndoModel keeps it as an int, so code moving a status
     * between the two must convert it.
     */
    private String status;

    public String getFreezing_hint() {
        return FYStringUtils.clearNull(freezing_hint);
    }

    public void setFreezing_hint(String freezing_hint) {
        this.freezing_hint = freezing_hint;
    }

    public String getTrial_nickname() {
        return FYStringUtils.clearNull(trial_nickname);
    }

    public void setTrial_nickname(String trial_nickname) {
        this.trial_nickname = trial_nickname;
    }

    public String getFacebook_nickname() {
        return FYStringUtils.clearNull(facebook_nickname);
    }

    public void setFacebook_nickname(String facebook_nickname) {
        this.facebook_nickname = facebook_nickname;
    }

    public String getGoogle_nickname() {
        return FYStringUtils.clearNull(google_nickname);
    }

    public void setGoogle_nickname(String google_nickname) {
        this.google_nickname = google_nickname;
    }

    public String getStatus() {
        return FYStringUtils.clearNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Union id, open id and token skip clearNull and come back exactly as set, which may be null.
     */
    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public int getUsername() {
        return username;
    }

    public void setUsername(int username) {
        this.username = username;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public int getTrial_type() {
        return trial_type;
    }

    public void setTrial_type(int trial_type) {
        this.trial_type = trial_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
