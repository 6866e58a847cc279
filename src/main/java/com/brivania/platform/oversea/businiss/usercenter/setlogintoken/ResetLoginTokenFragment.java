/*
 * Shows the reset-login page, with a theme-tinted reset button and a close icon. initView finds
 * and wires the views, and initData builds the listener and the controller. A button click
 * disables the button and hands the shared login model's token to the controller, and every
 * listener callback re-enables the button. On success, the new token replaces the one in the
 * shared login model, is saved locally, and the page switches back. On logout only a toast is
 * shown; on exit the top activity is finished and the exit dialog opens.
 */
package com.brivania.platform.oversea.businiss.usercenter.setlogintoken;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.base.BaseFragemt;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.manager.UserCenterFragmentManager;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.NavigaterUtil;

import java.util.Map;

/**
 * 重置登录token
 */
public class ResetLoginTokenFragment extends BaseFragemt implements View.OnClickListener {

    /**
     * Kept disabled while a request is pending, so repeated taps cannot start parallel resets.
     */
    private Button btn;
    private ResetLoginTokenController controller;
    private IResetLoginTokenListener loginTokenListener;
    private ImageView ivClose;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // View ids are resolved by name through FYResUtils, so these names must match the ids in
        // the layout.
        if (viewId == FYResUtils.getId("resettokenbtn")) {
            LogService.init().eventId("41010")
                    .desc("重置登录业务")
                    .addExtra("message", "点击重置登录按钮")
                    .report();

            btn.setEnabled(false);
            // Assumes a login model is already held by FYModelManager, and that initData has
            // already created the controller.
            LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
            String token = loginModel.getToken();
            String union_id = loginModel.getUnion_id();
            controller.unLoginToken(union_id,token);
        } else if (viewId == FYResUtils.getId("iv_close")) {
            // Leaves through the same resettokenback page switch that a successful reset uses.
            UserCenterFragmentManager.getInstance().switchPage("resettokenback", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_portrait_untoken");
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        //设置按钮颜色
        Context app = FYAPP.getInstance().getApplication();
        // The configured theme colour is applied as an SRC_ATOP filter, so only the button
        // background's drawn pixels are tinted. Color.parseColor throws if the configured string
        // is not a valid colour.
        Drawable drawable = app.getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        drawable.setColorFilter(Color.parseColor(FYPOlatConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_ATOP);
        btn = rootView.findViewById(FYResUtils.getId("resettokenbtn"));
        ivClose = rootView.findViewById(FYResUtils.getId("iv_close"));
        btn.setBackground(drawable);
        btn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        LogService.init().eventId("41011")
                .desc("页面显示-重置登录页面")
                .addExtra("message", "重置登录页面")
                .report();
    }

    @Override
    public void initData() {
        super.initData();

        // Built before the controller, because the controller takes this listener in its
        // constructor.
        loginTokenListener = new IResetLoginTokenListener() {
            @Override
            public void onResetError(Map map) {
                btn.setEnabled(true);
            }

            @Override
            public void onResetSuccess(Map map) {
                btn.setEnabled(true);

                // The controller always fills resetToken, but String.valueOf would turn a missing
                // entry into the text "null".
                String resetToken = String.valueOf(map.get("resetToken"));
                LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
                // Updates the shared model in place, stores it back, and persists it so the new
                // token survives restarts.
                loginModel.setToken(resetToken);
                FYModelManager.getInstance().setLoginModel(loginModel);
                FYLocalDataService.getInstance().saveLoginUser(loginModel, "");

                FYToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_confirmsignout_success")));


                UserCenterFragmentManager.getInstance().switchPage("resettokenback", "");
            }

            @Override
            public void onResetCancel(String message) {
                btn.setEnabled(true);
            }

            @Override
            public void onResetExtend(Map message) {
                btn.setEnabled(true);

            }

            @Override
            public void onLogout(LogoutModel logoutModel) {
                // On logout the page stays open; only the server message is shown.
                btn.setEnabled(true);
                FYToast.show(logoutModel.getMessage());
            }

            @Override
            public void onExit(UserExitModel exitModel) {
                btn.setEnabled(true);
                //关闭当前页面并弹出退出对话框
                FYAPP.getInstance().getTopActivity().finish();
                NavigaterUtil.doShowExitDialog();
            }
        };
        controller = new ResetLoginTokenController(loginTokenListener);
    }
}
