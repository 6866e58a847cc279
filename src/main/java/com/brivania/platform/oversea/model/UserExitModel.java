package com.brivania.platform.oversea.model;

/**
 * A server answer that forces the user out (account frozen or closed): its status code and message.
 */
public class UserExitModel {
    /**
     * The server status that forced the exit, for example USER_M_FREEZE or USER_BE_FREEZE.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
