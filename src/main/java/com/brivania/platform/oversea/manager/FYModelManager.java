/*
 * Holds the init, login and user-center models as one lazily created singleton that the manager
 * classes share. Each getter creates an empty model on first access, or after a setter has stored
 * null, so no getter returns null. The setters replace the shared instance that later getters
 * return.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UserCenterModel;

public class FYModelManager {
    private InitModel initModel;
    private static FYModelManager instance;
    private LoginModel loginModel;
    private UserCenterModel userCenterModel;

    public UserCenterModel getUserCenterModel() {
        if(userCenterModel==null){
            userCenterModel = new UserCenterModel();
        }
        return userCenterModel;
    }

    public void setUserCenterModel(UserCenterModel userCenterModel) {
        this.userCenterModel = userCenterModel;
    }

    /**
     * Before any login this returns a fresh empty LoginModel rather than null, so callers test its
     * fields, such as the token, instead of testing for null.
     */
    public LoginModel getLoginModel() {
        if(loginModel==null){
            loginModel = new LoginModel();
        }
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    private FYModelManager(){

    }

    public static FYModelManager getInstance() {
        if (instance == null) {
            instance = new FYModelManager();
        }
        return instance;
    }

    public InitModel getOnInitModel() {
        if (initModel == null) {
            initModel = new InitModel();
        }
        return initModel;
    }

    public void setOnInitModel(InitModel initModel){
        this.initModel=initModel;
    }

}
