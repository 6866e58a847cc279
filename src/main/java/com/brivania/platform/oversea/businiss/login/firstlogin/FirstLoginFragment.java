/*
 * Shows the first login screen with Facebook, Google and guest buttons and routes their clicks.
 * setView hides each button whose enable flag in the InitModel is 0 and logs which third-party
 * logins are on. initData creates the loading dialog and reads the "type" argument that decides
 * what the back button does. Facebook and Google clicks only navigate through NavigaterUtil. A
 * guest click shows the dialog, disables the guest button and starts a FirstLoginController; that
 * controller's callbacks on loginListener dismiss the dialog, re-enable the button and, on success
 * or undo, close the host activity.
 */
package com.brivania.platform.oversea.businiss.login.firstlogin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.base.BaseFragemt;
import com.brivania.platform.oversea.constant.LoginActionConstant;
import com.brivania.platform.oversea.manager.FYCallBackActionManager;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.manager.FYOPHistoryActivityManager;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.NavigaterUtil;
import com.brivania.platform.oversea.widget.LoadingDialog;
import com.brivania.platform.oversea.widget.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class FirstLoginFragment extends BaseFragemt implements View.OnClickListener{

    private Button   fbLogin;
    private Button   gpLogin;
    private Button guestlogin;

    private RoundImageView logo;
    private RelativeLayout ivBackRelayout;
    private LoadingDialog  loadingDialog;
    /**
     * Copied from the "type" argument with nulls cleared; only LoginActionConstant.firstPage and
     * historytwoPage change what the back button does.
     */
    private String type;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On back, firstPage reports a login cancel, historytwoPage reopens the SW login, and any
        // other type does neither; the top activity is finished in every case.
        if(id == FYResUtils.getId("iv_back_relayout")){
            if(LoginActionConstant.firstPage.equals(type)){
                FYCallBackActionManager.getInstance().setLoginCancelInfo("");
            } else if(LoginActionConstant.historytwoPage.equals(type)) {
                NavigaterUtil.doOpenSWLogin("");
            }
            FYAPP.getInstance().getTopActivity().finish();
        } else if(id == FYResUtils.getId("fblogin")){
            NavigaterUtil.doOpenFB("fristpage","FBLogin");
            LogService.init().eventId("41006").desc("星云登录业务-FB登录").chain("login").report();
        } else if(id == FYResUtils.getId("gplogin")){
            NavigaterUtil.doOpenGP("fristpage","googleLogin");
            LogService.init().eventId("41006").desc("星云登录业务-谷歌登录").chain("login").report();
        } else if(id == FYResUtils.getId("guestlogin")){//游客登录
            // Relies on initData having run, since the dialog is created there.
            loadingDialog.show();
            FirstLoginController controller = new FirstLoginController(loginListener);
            controller.trialLogin();//游客登录
            // Stays disabled until a loginListener callback sets it back, which blocks a second
            // guest request in the meantime.
            guestlogin.setEnabled(false);
            LogService.init().eventId("41006").desc("星云登录业务-游客登录").chain("login").report();
        }
    }

    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_first_login");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setView(view);

        LogService.init().eventId("41011").desc("页面显示-星云登录页面").report();
    }

    @Override
    public void initData() {
        super.initData();
        loadingDialog=new LoadingDialog(FYAPP.getInstance().getTopActivity());

        if (getArguments() != null) {
            type = FYStringUtils.clearNull(getArguments().getString("type"));
        }
    }

    private void setView(View view) {

        ivBackRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        fbLogin = view.findViewById(FYResUtils.getId("fblogin"));
        gpLogin = view.findViewById(FYResUtils.getId("gplogin"));
        guestlogin=view.findViewById(FYResUtils.getId("guestlogin"));
        String google,facebook;

        // Each flag hides its button only when it is 0; any other value leaves the button visible.
        // The guest flag is left out of the log below.
        InitModel initModel=FYModelManager.getInstance().getOnInitModel();

        if (initModel.getEnable_google_login() == 0) {
            gpLogin.setVisibility(View.GONE);
            google="谷歌登录关闭";
        }else{
            google="谷歌登录开启";
        }

        if (initModel.getEnable_facebook_login()==0) {
            fbLogin.setVisibility(View.GONE);
            facebook="FB登录关闭";
        }else{
            facebook="FB登录开启";
        }

        if(initModel.getEnable_trial_login()==0){//不允许游客登录
            guestlogin.setVisibility(View.GONE);
        }

        ivBackRelayout.setOnClickListener(this);
        fbLogin.setOnClickListener(this);
        gpLogin.setOnClickListener(this);
        guestlogin.setOnClickListener(this);

        LogService.init().eventId("41012").desc("第三方可用情况-FB和谷歌可用情况").addExtra("google",google).addExtra("facebook",facebook).report();
    }

    /**
     * Created together with the fragment, so it exists before any click passes it to a controller.
     */
    private IFirstLoginListener loginListener=new IFirstLoginListener() {
        @Override
        public void onLoginError(Map map) {
            // The guest button is re-enabled only if the dialog was still showing.
            if (loadingDialog!=null&&loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                guestlogin.setEnabled(true);
            }
        }

        @Override
        public void onLoginSuccess(LoginModel loginModel, String type) {
            //记录用户信息
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel,type,false);

            // Success closes the host activity, then notifies the history activity listener, if
            // one is registered, with an empty map.
            if(getActivity()!=null){
                getActivity().finish();
            }
            if (FYOPHistoryActivityManager.getInstance().getListener()!=null) {
                HashMap map=new HashMap();
                FYOPHistoryActivityManager.getInstance().getListener().result(map);
            }

            guestlogin.setEnabled(true);
            if (loadingDialog!=null&&loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onLoginCancel(String msg) {
            guestlogin.setEnabled(true);
            if (loadingDialog!=null&&loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onLoginExtend(Map map) {
            guestlogin.setEnabled(true);
        }

        @Override
        public void onUndo(UndoModel undoModel) {
            // A frozen guest account leads to the same teardown as success: the dialog is
            // dismissed, the activity closed and the history listener notified. Then the undo
            // dialog opens with "guestLogin", the same type used on success.
            guestlogin.setEnabled(true);
            if (loadingDialog!=null&&loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if(getActivity()!=null){
                getActivity().finish();
            }
            if (FYOPHistoryActivityManager.getInstance().getListener()!=null) {
                HashMap map=new HashMap();
                FYOPHistoryActivityManager.getInstance().getListener().result(map);
            }
            NavigaterUtil.doLoginUndoDialog(undoModel, "guestLogin");
        }
    };
}
