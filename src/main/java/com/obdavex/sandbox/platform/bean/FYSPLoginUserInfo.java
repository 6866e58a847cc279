/*
 * A single shared object holds the logged-in user's fields as strings. FYSPLocalModel.setLoginInfo
 * reads the id, name, password and token to remember the user and to answer the game. clear()
 * drops the object, so the next getInstence call starts empty.
 */
package com.obdavex.sandbox.platform.bean;

/**
 * The logged-in user, in memory: filled by the login pages from the server's answer, read by the
 * requests that need the token.
 */
public class FYSPLoginUserInfo {

    /**
     * This is replaced by null on clear(); callers that kept the old reference still see the old
     * values.
     */
    private static FYSPLoginUserInfo instance;

    private String userId;
    /**
     * The password is kept in memory and copied into the remembered user by
     * FYSPLocalModel.setLoginInfo.
     */
    private String passWord;
    private String userName;
    private String idNoUserName;
    private String token;
    /**
     * The value "-1" makes FYSPLocalModel open the real-name page with the force flag set to "1".
     */
    private String isCertificate;
    private String birthday;
    private String age;
    private String userType;

    /**
     * Created lazily and without locking; after clear(), this returns a new object with every
     * field null.
     */
    public static FYSPLoginUserInfo getInstence() {
        if (instance == null) {
            instance = new FYSPLoginUserInfo();
        }
        return instance;
    }

    /** Forgets the user (logout). */
    public static void clear() {
        instance = null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNoUserName() {
        return idNoUserName;
    }

    public void setIdNoUserName(String idNoUserName) {
        this.idNoUserName = idNoUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    /**
     * Birthday, age and userType have setters only, so the shown code never reads them back.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
