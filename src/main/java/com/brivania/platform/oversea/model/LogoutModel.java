package com.brivania.platform.oversea.model;

/**
 * A server answer that ends the session (token no longer valid): its status code and message.
 */
public class LogoutModel {
    /**
     * The server status that ended the session, for example FYPOResponse.LOGOUT_TOKEN_SUCCESS.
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
