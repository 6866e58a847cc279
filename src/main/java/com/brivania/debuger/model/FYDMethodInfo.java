package com.brivania.debuger.model;

/**
 * One method (or callback) of a registered module, as the debugger panel lists it.
 */
public class FYDMethodInfo {
    /**
     * method is the key half its logs are filed under ("module-method"); methodName is the text
     * shown for it.
     */
    private String method;
    private String methodName;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
