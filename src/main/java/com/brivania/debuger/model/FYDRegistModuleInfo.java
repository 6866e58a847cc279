package com.brivania.debuger.model;

import java.util.List;

/**
 * A module registered with the debugger: its key ("combine"), its shown name, its version, and
 * the methods and callbacks its logs are filed under.
 */
public class FYDRegistModuleInfo {
    /**
     * module is the key getRegistModuleInfo looks up.
     */
    private String module;
    private String moduleName;
    private String version;
    /**
     * Both lists are null until set; callers listing methods must check.
     */
    private List<FYDMethodInfo> methods;
    private List<FYDMethodInfo> callbackMethods;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<FYDMethodInfo> getMethods() {
        return methods;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show here.
     */
    public void setMethods(List<FYDMethodInfo> methods) {
        this.methods = methods;
    }

    public List<FYDMethodInfo> getCallbackMethods() {
        return callbackMethods;
    }

    public void setCallbackMethods(List<FYDMethodInfo> callbackMethods) {
        this.callbackMethods = callbackMethods;
    }
}
