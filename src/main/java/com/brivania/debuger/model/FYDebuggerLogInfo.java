/*
 * Plain record of one logged call. The detail page reads it back and prints the time, module,
 * method, status, params and message; sdk is the one field set without a getter.
 */
package com.brivania.debuger.model;

/**
 * One logged call (FYDebugger.log), filed by FYDLogService under "module-method".
 */
public class FYDebuggerLogInfo {
    private String sdk;
    private String module;
    private String method;
    /**
     * message, status and params may be unset, and the detail page passes them through clearNull.
     * Time, module and method are concatenated directly, so an unset one prints as "null".
     */
    private String message;
    private String status;
    private String params;
    /**
     * A preformatted string printed as given, so its format is whatever the logger wrote.
     */
    private String time;

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
