/*
 * Shows the last-used login account and lets the player log in again with it, choose another
 * method, or leave. setView reads the stored login type to pick a provider logo and nickname.
 * onClick starts a HistoryController with the loginListener field, whose callbacks finish the host
 * activity and pass the result to FYCallBackActionManager or open a dialog or login page. A
 * logout-token reply loops back: the listener reopens Facebook or Google login, or starts a guest
 * login that reports to the same listener.
 */
package com.brivania.platform.oversea.businiss.login.history;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.base.BaseFragemt;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.constant.LoginActionConstant;
import com.brivania.platform.oversea.manager.FYCallBackActionManager;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.NavigaterUtil;

import java.util.Map;

public class HistoryLoginFragment extends BaseFragemt implements View.OnClickListener {
    private RelativeLayout ivBackRelayout;
    private TextView otherlogin;
    private Button historyLogin;
    private TextView lastLoginNickName;
    private TextView lastLoginType;
    private ImageView loginlogo;

    @Override
    public int getLayoutId() {
        // The layout is resolved by resource name at runtime, so this name has to match a packaged
        // layout.
        return FYResUtils.getLayoutId("fy_history_login");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setView(view);
        //日志
        LogService.init().eventId("41011").desc("页面显示-历史登录页面").report();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    private void setView(View view) {

        ivBackRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        loginlogo = view.findViewById(FYResUtils.getId("loginlogo"));
        lastLoginNickName = view.findViewById(FYResUtils.getId("lastloginnickname"));
        lastLoginType = view.findViewById(FYResUtils.getId("lastlogintype"));
        historyLogin = view.findViewById(FYResUtils.getId("historylogin"));
        otherlogin = view.findViewById(FYResUtils.getId("otherlogin"));

        historyLogin.setOnClickListener(this);
        otherlogin.setOnClickListener(this);
        ivBackRelayout.setOnClickListener(this);
        // The theme colour has to be a string Color.parseColor accepts, such as #RRGGBB, or
        // parseColor throws IllegalArgumentException.
        otherlogin.setTextColor(Color.parseColor(FYPOlatConfig.getInstance().getThemeColor()));

        // Only fbLogin, googleLogin and guestLogin pick a nickname and logo. Any other stored type
        // leaves the logo unset and the nickname empty.
        String loginType = FYLocalDataService.getInstance().getLoginType();
        FYLog.d("loginType:"+loginType);
        String loginNickname = "";
        Drawable drawable = null;
        if ("fbLogin".equals(loginType)) {
            loginNickname = FYLocalDataService.getInstance().getLoginFBNickName();
            drawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_facebook_icon"));
            loginlogo.setBackground(drawable);
        } else if ("googleLogin".equals(loginType)) {
            loginNickname = FYLocalDataService.getInstance().getLoginGPNickName();
            drawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_google"));
            loginlogo.setBackground(drawable);
        } else if ("guestLogin".equals(loginType)) {
            loginNickname = FYLocalDataService.getInstance().getLoginGuestNickName();
            drawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_guest_icon"));
            loginlogo.setBackground(drawable);
        }
        FYLog.d("loginNickname:"+loginNickname);
        // With no nickname, the type label is hidden and the nickname view shows the generic
        // last-login text.
        if (!FYStringUtils.isEmpty(loginNickname)) {
            if (loginNickname.length() > 10) {
                lastLoginNickName.setText(loginNickname);
            } else {
                lastLoginNickName.setText(loginNickname);
            }
        } else {
            lastLoginType.setVisibility(View.GONE);
            String lastLoginText = FYResUtils.getStringRes(FYResUtils.getStringId("fy_last_login"));
            lastLoginNickName.setText(lastLoginText);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == FYResUtils.getId("iv_back_relayout")) {
            // Going back reports a cancel with an empty message before the activity closes.
            FYCallBackActionManager.getInstance().setLoginCancelInfo("");
            if (getActivity() != null) {
                getActivity().finish();
            }

        }else if (view.getId() == FYResUtils.getId("historylogin")) {
            // Each click makes a new controller, so its loading dialog binds to the activity on
            // top at that moment. Results come back through loginListener.
            HistoryController historyController = new HistoryController(loginListener);
            historyController.historyLogin();
            //历史登录按钮点击日志
            LogService.init().eventId("41006").desc("历史登录业务-token登录").addExtra("message", "token登录").report();
        }else if (view.getId() == FYResUtils.getId("otherlogin")) {
            //其他登录方式点击日志
            LogService.init().eventId("41006").desc("历史登录业务-其他登录页面").addExtra("message", "点击其他登录").report();
            // Opens the full login screen at historytwoPage before this activity closes; any
            // exception from finishing is ignored.
            NavigaterUtil.doOpenLogin(LoginActionConstant.historytwoPage);
            try {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The listener is created with the fragment, so it exists before any click. It is also handed
     * to the guest login started from onLoginExtend, so that login's results come back here too.
     */
    private IHistoryLoginListener loginListener = new IHistoryLoginListener() {
        // Passes the model and tab to FYCallBackActionManager with false as the third argument,
        // then closes the activity. The tab is historyLogin or guestLogin, depending on which
        // controller path succeeded.
        @Override
        public void onLoginSuccess(LoginModel loginModel, String tab) {
            // 单例模式处理登陆数据
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, tab, false);
            // 关闭窗口
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // Errors and cancels are not acted on here; for server failures the controller has already
        // queued a toast with the message.
        @Override
        public void onLoginError(Map map) {

        }

        @Override
        public void onLoginCancel(String message) {

        }

        // Closes this page first, then asks NavigaterUtil for the exit dialog without passing the
        // model.
        @Override
        public void onExit(UserExitModel userExitModel) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            NavigaterUtil.doShowExitDialog();
        }

        @Override
        public void onUndo(UndoModel undoModel) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            NavigaterUtil.doLoginUndoDialog(undoModel,"");
        }

        // A deregistered account clears the saved login info and resets the shared model to an
        // empty LoginModel, so it no longer holds the old account before the first login page
        // opens.
        @Override
        public void AccountDeregist(Map map) {
            //账号已注销
            FYLocalDataService.getInstance().clearLoginInfo();
            LoginModel loginModel = new LoginModel();
            FYModelManager.getInstance().setLoginModel(loginModel);
            if (getActivity() != null) {
                getActivity().finish();
            }
            NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
        }

        // Acts only on maps whose type is logout. A stored fbLogin or googleLogin reopens that
        // provider's login, and any other type starts a guest login. This page stays open in every
        // branch.
        @Override
        public void onLoginExtend(Map map) {
            if (map == null) {
                return;
            }
            if ("logout".equals(String.valueOf(map.get("type")))) {
                String tab = FYLocalDataService.getInstance().getLoginType();
                if ("fbLogin".equals(tab)) {
                    NavigaterUtil.doOpenFB("", "FBSWLogin");
                } else if ("googleLogin".equals(tab)) {
                    NavigaterUtil.doOpenGP("", "googleSWLogin");
                } else {
                    HistoryController loginVisitorController = new HistoryController(loginListener);
                    loginVisitorController.trialLogin();
                }
            }
        }
    };
}
