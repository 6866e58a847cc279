/*
 * Holds two process-wide login flags on one lazily created shared object. Callers set the flags
 * through the setters and read them back on the object returned by getInstance(), which builds it
 * on the first call.
 */
package com.brivania.platform.oversea.status;

public class FYSwtichLoginStatus {
    private boolean codeSucess;

    public boolean isQuickLoginCode() {
        return quickLoginCode;
    }

    public void setQuickLoginCode(boolean quickLoginCode) {
        this.quickLoginCode = quickLoginCode;
    }

    private boolean quickLoginCode;

    public boolean isCodeSucess() {
        return codeSucess;
    }

    public void setCodeSucess(boolean codeSucess) {
        this.codeSucess = codeSucess;
    }

    public static FYSwtichLoginStatus getInstance() {
        if (instance == null){
            instance = new FYSwtichLoginStatus();
        }
        return instance;
    }
    private static FYSwtichLoginStatus instance;
}
