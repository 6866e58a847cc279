/*
 * Switch-account page that hides the login buttons the init configuration disables and routes
 * button clicks. The back area finishes the hosting activity, if there is one, and reopens the
 * user center. The fblogin and gplogin buttons each report a click event and hand off to
 * NavigaterUtil with a page name and a check key. The guestlogin button is shown or hidden by
 * configuration and is wired to the same click handler.
 */
package com.brivania.platform.oversea.businiss.usercenter.swtichAccount;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.base.BaseFragemt;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.NavigaterUtil;

/**
 * 切换账号页面
 *
 */

public class FYSwitchAccountFragment extends BaseFragemt implements View.OnClickListener {

    private Button fbLogin;
    private Button gpLogin;
    private RelativeLayout ivBackRelayout;


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == FYResUtils.getId("iv_back_relayout")){
            // getActivity() is null when the fragment is detached; the user center is still
            // reopened in that case.
            if (getActivity()!=null){
                getActivity().finish();
            }
            FYPlatformOversea.getInstance().showUserCenter();
        }else if (viewId == FYResUtils.getId("fblogin")){
            LogService.init().eventId("41009")
                    .desc("切换账号业务-切换FB登录")
                    .addExtra("message", "点击FB切换账号按钮")
                    .report();
            // The first argument names the page to return to, and the second selects the login
            // check to run; gplogin follows the same pattern.
            NavigaterUtil.doOpenFB("fristpage","checkUserCenterFBLogin");
        }else if (viewId == FYResUtils.getId("gplogin")){
            LogService.init().eventId("41009")
                    .desc("切换账号业务-切换GP登录")
                    .addExtra("message", "点击GP切换账号按钮")
                    .report();
            NavigaterUtil.doOpenGP("fristpage","checkUserCenterGoogleLogin");
        }else if (viewId == FYResUtils.getId("guestlogin")){
        }
    }
    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_swtichlogin_layout");
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Runs after the base view setup so the lookups below search the inflated layout.
        setView(view);
        LogService.init().eventId("41011")
                .desc("页面显示-用户中心切换账号页面")
                .addExtra("message", "用户中心切换账号页面")
                .report();
    }

    @Override
    public void initData() {
        super.initData();

    }
    /**
     * Requires the layout to contain all four ids and FYModelManager to hold an InitModel. A flag
     * value of 0 sets the button to GONE, which also frees its space; any other value leaves it
     * visible. For example, enable_google_login of 0 with the other two flags at 1 leaves only
     * fblogin, guestlogin and the back area.
     */
    private void setView(View view){
        ivBackRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        fbLogin = view.findViewById(FYResUtils.getId("fblogin"));
        gpLogin = view.findViewById(FYResUtils.getId("gplogin"));
        guestlogin = view.findViewById(FYResUtils.getId("guestlogin"));
        InitModel onInitModel = FYModelManager.getInstance().getOnInitModel();
        if (onInitModel.getEnable_google_login() == 0){
            gpLogin.setVisibility(View.GONE);
        }
        if ( onInitModel.getEnable_facebook_login() == 0){
            fbLogin.setVisibility(View.GONE);
        }
        if (onInitModel.getEnable_trial_login() == 0){
            guestlogin.setVisibility(View.GONE);
        }
        ivBackRelayout.setOnClickListener(this);
        fbLogin.setOnClickListener(this);
        gpLogin.setOnClickListener(this);
        guestlogin.setOnClickListener(this);
    }
    /**
     * Assigned in setView together with the other buttons, so it is null until initView has run.
     */
    private Button guestlogin;
}
