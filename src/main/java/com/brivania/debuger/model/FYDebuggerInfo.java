/*
 * Plain record of one call's result. Only method and status can be read back; the other six fields
 * can only be set here.
 */
package com.brivania.debuger.model;

/**
 * One call's result as a module sends it to the debugger (FYDebugger.send).
 */
public class FYDebuggerInfo {
    private String sdk;
    private String module;
    private String method;
    private String params;
    private String url;
    private String message;
    /**
     * Kept as a String rather than a number, so code that checks a status must compare text.
     */
    private String status;
    private String statusText;

    public void setSdk(String sdk) {
        this.sdk = sdk;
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

    public void setParams(String params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
