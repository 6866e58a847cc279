/*
 * Shows the user center screen: it fetches the account through a FirstUserCenterController, shows
 * Google and Facebook binding state, and offers switch account, bind and unbind, a login-setting
 * page and a customer-service dialog. initView runs setView to look up every widget, then initData
 * calls getUserInfo, whose callback hands the UserCenterModel to setResult. setResult decides row
 * visibility and text from both the model and the InitModel login switches. userCenterModel,
 * controller and loadingDialog are shared between the click handlers and the async callbacks. The
 * widgets must exist before any fetch result arrives, and getUserInfo must have run before an
 * unbind is confirmed, because the unbind dialogs call the controller it creates.
 */
package com.brivania.platform.oversea.businiss.usercenter.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.base.BaseFragemt;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYOPUserCenterActivityListener;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.manager.FYOPUserActivityManager;
import com.brivania.platform.oversea.manager.UserCenterFragmentManager;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserCenterModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYPDrawableUtil;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.NavigaterUtil;
import com.brivania.platform.oversea.widget.FYOverseaSmallPoPDialog;
import com.brivania.platform.oversea.widget.LoadingDialog;

import java.util.Map;

/**
 * Handles all of its own clicks through onClick, and registers itself as the listener for the six
 * clickable widgets found in setView.
 */
public class FirstUserCenterFragment extends BaseFragemt implements View.OnClickListener {
    private ImageView ivClose;
    /**
     * textVersion and textVersion1 are two places for the same version string; setResult makes
     * exactly one of them visible.
     */
    private TextView switchAccount, textVersion, userCenterInfoText,textVersion1,bindText,bindText2,otherText;

    private RelativeLayout googleLayout, facebookLayout, setLoginLayout, logoutlayout;
    private TextView googleBindText, facebookBindText;

    /**
     * Null until the first successful fetch; the Google and Facebook rows ignore taps while it is
     * null.
     */
    private UserCenterModel userCenterModel;
    /**
     * Replaced on every getUserInfo call; showUnGPBind and showUnFBBind use whichever instance is
     * current at confirm time.
     */
    private FirstUserCenterController controller;

    private ScrollView userview;
    private LinearLayout phonelayout2,phonelayout3;
    /**
     * At most one loading dialog is kept; getUserInfo dismisses the old one before creating a new
     * one.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime through FYResUtils, so they are not
        // compile-time constants and an if/else chain is used instead of a switch.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_close")) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == FYResUtils.getId("switchAccout")) {
            // The host activity is closed first, then the click is logged, then the switch-login
            // flow opens with an empty argument.
            if (getActivity() != null) {
                getActivity().finish();
            }
            LogService.init().eventId("41009")
                    .desc("切换账号业务-点击切换账号")
                    .addExtra("message", "点击切换账号")
                    .report();
            NavigaterUtil.doUserCenterSWLogin("");
        } else if (id == FYResUtils.getId("googlelayout")) {
            // A value of 1 means the account is bound, so the user is asked to unbind; any other
            // value starts the binding flow.
            if (userCenterModel != null) {
                if (userCenterModel.getIs_google_bind() == 1) {
                    showUnGPBind();
                } else {
                    NavigaterUtil.doOpenGP("", "googleBind");
                }
            }
        } else if (id == FYResUtils.getId("facebooklayout")) {
            if (userCenterModel != null) {
                if (userCenterModel.getIs_facebook_bind() == 1) {
                    showUnFBBind();
                } else {
                    NavigaterUtil.doOpenFB("", "FBBind");
                }
            }
        } else if (id == FYResUtils.getId("setloginlayout")) {
            // Stays in the same host and asks UserCenterFragmentManager to show the "unloginToken"
            // page.
            UserCenterFragmentManager.getInstance().switchPage("unloginToken", "");
        } else if (id == FYResUtils.getId("logoutlayout")) {
            FYPOlatConfig fyPOlatConfig = FYPOlatConfig.getInstance();
            // Both button backgrounds come from the same FYPDrawableUtil call with arguments 1 and
            // 100; only the colour differs, theme colour for confirm and grey for close.
            Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(fyPOlatConfig.getThemeColor()));
            Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));
            final String title= FYResUtils.getStringRes(FYResUtils.getStringId("fy_service"));
            final String contactUs= FYResUtils.getStringRes(FYResUtils.getStringId("fy_email"));
            final String copyUs= FYResUtils.getStringRes(FYResUtils.getStringId("fy_service_copy"));
            final String close= FYResUtils.getStringRes(FYResUtils.getStringId("fy_service_colose"));
            final String serviceCloseText= FYResUtils.getStringRes(FYResUtils.getStringId("fy_service_close_text"));
            FYOverseaSmallPoPDialog dialog = new FYOverseaSmallPoPDialog();
            dialog.setTitleStr(title);
            dialog.setTitleSize(16);
            dialog.setTitleColor("#ff333333");
            // The content line joins the localized contact label, a full-width colon and the
            // support address; the confirm button copies that same address.
            dialog.setContentStr(contactUs+"："+"support@service.example");
            dialog.setContentLeft(false);
            dialog.setContentSize(14);
            dialog.setContentColor("#ff333333");
            dialog.setmSuredrawabe(sureDrawable);
            dialog.setmSureStr(copyUs);
            dialog.setmSureSize(14);
            dialog.setIsmSureClose(true);
            dialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());
            dialog.setmCancelColor("#ff999999");
            dialog.setmCancelStr(close);
            dialog.setmCanceldrawabe(cancelDrawable);
            dialog.setmCancelSize(14);
            // Confirm puts the support address on the system clipboard as plain text and shows the
            // fy_service_close_text toast; close does nothing beyond the dialog's own handling.
            dialog.setOnContinueCancelClick(new FYOverseaSmallPoPDialog.OnContinueCancelClick() {
                @Override
                public void onContinueClicked(String param) {
                    ClipboardManager cm = (ClipboardManager) FYAPP.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", "support@service.example");
                    cm.setPrimaryClip(mClipData);
                    FYBaseToast.show(serviceCloseText);
                }

                @Override
                public void onCancelClicked(String param) {

                }
            });
            // Any exception from show is caught and dropped, so a failed show leaves no dialog and
            // reports no error.
            try {
                dialog.show(getFragmentManager(), "");
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void managerPage(Bundle bundle) {
        // Adds no behaviour of its own and only defers to the base fragment.
        super.managerPage(bundle);
    }

    @Override
    public int getLayoutId() {
        // An orientation of "1" picks fy_usercenter_layout; any other value, null included, keeps
        // fy_land_usercenter_layout. "1".equals is null-safe for the config value.
        String mOrientation =FYPOlatConfig.getInstance().getmOrientation();
        int id = FYResUtils.getLayoutId("fy_land_usercenter_layout");
        if ("1".equals(mOrientation)) {
            id = FYResUtils.getLayoutId("fy_usercenter_layout");
        }
        return id;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Widgets are bound before the page-show event is logged and before initData, because the
        // fetch callbacks write to them.
        setView(view);
        LogService.init().eventId("41011")
                .desc("页面显示-用户中心页面")
                .report();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first fetch, then registers for results that FYOPUserActivityManager delivers
        // from other flows such as binding.
        getUserInfo();
        FYOPUserActivityManager.getInstance().setListener(new FYOPUserCenterActivityListener() {
            @Override
            public void result(Map map) {
                FYToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
                // The Handler is created on the calling thread's looper, so the refetch runs on
                // that thread 300 ms later, after the success toast.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                    }
                },300);

            }

            @Override
            public void logout() {
                // A logout result only closes the host activity; it does not call userLogout here.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }

            @Override
            public void exit() {
                // Same delayed refetch as result(), but without a toast.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                    }
                },300);
            }
        });


    }

    private void setView(View view) {
        // Every lookup below is used without a null check, so both layout files must contain each
        // of these ids.
        switchAccount = view.findViewById(FYResUtils.getId("switchAccout"));
        switchAccount.setTextColor(Color.parseColor(FYPOlatConfig.getInstance().getThemeColor()));
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        userCenterInfoText = view.findViewById(FYResUtils.getId("usercenter_info_text"));
        otherText = view.findViewById(FYResUtils.getId("otherText"));
        phonelayout2 = view.findViewById(FYResUtils.getId("phonelayout2"));
        phonelayout3 = view.findViewById(FYResUtils.getId("phonelayout"));
        bindText2 = view.findViewById(FYResUtils.getId("bindText2"));
        googleLayout = view.findViewById(FYResUtils.getId("googlelayout"));
        googleBindText = view.findViewById(FYResUtils.getId("googlebindtext"));
        facebookLayout = view.findViewById(FYResUtils.getId("facebooklayout"));
        facebookBindText = view.findViewById(FYResUtils.getId("facebooktext"));
        setLoginLayout = view.findViewById(FYResUtils.getId("setloginlayout"));
        userview = view.findViewById(FYResUtils.getId("userview"));
        logoutlayout = view.findViewById(FYResUtils.getId("logoutlayout"));
        textVersion=view.findViewById(FYResUtils.getId("textversion"));
        bindText=view.findViewById(FYResUtils.getId("bindText"));
        textVersion1=view.findViewById(FYResUtils.getId("textversion1"));

        switchAccount.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        setLoginLayout.setOnClickListener(this);
        logoutlayout.setOnClickListener(this);
        ivClose.setOnClickListener(this);


        // Hides the rows for login types switched off in the init config. Example: facebook 0 and
        // google 1 hides only the Facebook row; with both at 0, both phone layouts are hidden too.
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        if(initModel.getEnable_facebook_login()==0){
            facebookLayout.setVisibility(View.GONE);
        }
        if(initModel.getEnable_google_login()==0){
            googleLayout.setVisibility(View.GONE);
        }
        if(initModel.getEnable_facebook_login()==0&&initModel.getEnable_google_login()==0){
            phonelayout3.setVisibility(View.GONE);
            phonelayout2.setVisibility(View.GONE);
        }
    }

    private void getUserInfo() {
        // Dismissing any dialog that is still showing keeps repeated calls, such as an unbind
        // success followed by a 300 ms refresh, from stacking loading dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The dialog is attached to the app's current top activity rather than this fragment's
        // activity.
        loadingDialog = new LoadingDialog(FYAPP.getInstance().getTopActivity());
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Each callback makes userview visible and dismisses the loading dialog, so the page is
        // shown even when the fetch fails.
        IFirstUserCenterController userCenterListener = new IFirstUserCenterController() {

            @Override
            public void onSuccess(UserCenterModel model) {
                setResult(model);
                // The model is also stored in FYModelManager so code outside this fragment can
                // read the latest user-center data.
                FYModelManager.getInstance().setUserCenterModel(model);
                userview.setVisibility(View.VISIBLE);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onLogout(LogoutModel logoutModel) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The top activity is closed before the platform logout is triggered; userview is
                // still set visible afterwards.
                FYAPP.getInstance().getTopActivity().finish();
                FYPlatformOversea.getInstance().userLogout();
                userview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Map map) {
                userview.setVisibility(View.VISIBLE);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onExit(UserExitModel exitModel) {
                userview.setVisibility(View.VISIBLE);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // Closes this host, then asks NavigaterUtil to show the exit dialog.
                NavigaterUtil.doShowExitDialog();
            }
        };
        // A new controller is built for each fetch and bound to this callback; unbind requests
        // made later reuse it.
        this.controller =new FirstUserCenterController(userCenterListener);
        this.controller.getUserCenterInfo();
    }



    /**
     * Runs on every successful fetch and writes text and visibility for every row, so a refresh
     * after binding or unbinding fully redraws the page.
     */
    private void setResult(UserCenterModel model) {
        String mOrientation = FYPOlatConfig.getInstance().getmOrientation();
        userCenterModel = model;
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        // This ID text may be replaced further down with a guest suffix.
        userCenterInfoText.setText("ID：" + model.getUsername());

        String bind = FYResUtils.getStringRes(FYResUtils.getStringId("fybind"));
        String bindtext = FYResUtils.getStringRes(FYResUtils.getStringId("fy_usercenter_bind"));
        String vistorsbindText = FYResUtils.getStringRes(FYResUtils.getStringId("fy_usercenter_vistorbind"));
        String bound = FYResUtils.getStringRes(FYResUtils.getStringId("fybound"));

        // 谷歌
        if (model.getIs_google_bind() == 1) {
            // A bound account with an empty nickname shows the generic "bound" string; a bound row
            // uses dark text and an unbound row grey text.
            if (FYStringUtils.isEmpty(model.getGoogle_nickname())) {
                googleBindText.setText(bound);
            } else {
                googleBindText.setText(model.getGoogle_nickname());
            }
            googleBindText.setTextColor(Color.parseColor("#ff333333"));
        } else {
            googleBindText.setText(bind);
            googleBindText.setTextColor(Color.parseColor("#ff999999"));
        }

        // FB
        if (model.getIs_facebook_bind() == 1) {
            if (FYStringUtils.isEmpty(model.getFacebook_nickname())) {
                facebookBindText.setText(bound);
            } else {
                facebookBindText.setText(model.getFacebook_nickname());
            }
            facebookBindText.setTextColor(Color.parseColor("#ff333333"));
        } else {
            facebookBindText.setText(bind);
            facebookBindText.setTextColor(Color.parseColor("#ff999999"));
        }

        // With neither account bound, the logout row, the login-setting row and otherText are
        // hidden; binding either one shows all three again.
        if (model.getIs_facebook_bind() == 0 && model.getIs_google_bind() == 0) {
            logoutlayout.setVisibility(View.GONE);
            setLoginLayout.setVisibility(View.GONE);
            otherText.setVisibility(View.GONE);
        } else {
            logoutlayout.setVisibility(View.VISIBLE);
            setLoginLayout.setVisibility(View.VISIBLE);
            otherText.setVisibility(View.VISIBLE);
        }


        //显示游客状态  未绑定display游客,绑定了隐藏
        if(model.getIs_facebook_bind() == 0 && model.getIs_google_bind() == 0  ){
            // Guest branch. Example: nothing bound, google login enabled and facebook disabled
            // gives "ID：name (guest label)" with phonelayout2 shown and phonelayout3 hidden.
            String guestText = FYResUtils.getStringRes(FYResUtils.getStringId("fy_account_guest"));
            phonelayout2.setVisibility(View.VISIBLE);
            phonelayout3.setVisibility(View.GONE);
            bindText.setText(vistorsbindText);
            // With both login types disabled, the ID is shown without the guest label, and the
            // check below also hides switch account and both phone layouts.
            if(initModel.getEnable_google_login()==0&&initModel.getEnable_facebook_login()==0){
                userCenterInfoText.setText("ID：" + model.getUsername());
            }else {
                userCenterInfoText.setText("ID：" + model.getUsername()+" ("+guestText+")");
            }
            if(initModel.getEnable_facebook_login()==0&&initModel.getEnable_google_login()==0){
                switchAccount.setVisibility(View.GONE);
                phonelayout2.setVisibility(View.GONE);
                phonelayout3.setVisibility(View.GONE);
            }
        }else {
            // Bound branch: both phone layouts are hidden when both login types are disabled;
            // otherwise phonelayout3 is shown. Either way bindText2 gets the bind text.
            if(initModel.getEnable_facebook_login()==0&&initModel.getEnable_google_login()==0){
                switchAccount.setVisibility(View.GONE);
            }
            if(initModel.getEnable_google_login()==0&&initModel.getEnable_facebook_login()==0){
                bindText2.setText(bindtext);
                phonelayout2.setVisibility(View.GONE);
                phonelayout3.setVisibility(View.GONE);
            }else {
                bindText2.setText(bindtext);
                phonelayout2.setVisibility(View.GONE);
                phonelayout3.setVisibility(View.VISIBLE);
            }
        }

        // Only in orientation "0", with at least one account bound and at least one login type
        // enabled, is the version placed in textVersion. Example: orientation "1", or nothing
        // bound, always uses textVersion1.
        if ("0".equals(mOrientation)) {
            if((model.getIs_facebook_bind() == 1 || model.getIs_google_bind() == 1)){
                if(initModel.getEnable_google_login()==0&&initModel.getEnable_facebook_login()==0){
                    textVersion1.setText(FYPlatformOversea.FYPlatformOverseaVersion);
                    textVersion1.setVisibility(View.VISIBLE);
                    textVersion.setVisibility(View.GONE);
                }else {
                    textVersion.setText(FYPlatformOversea.FYPlatformOverseaVersion);
                    textVersion1.setVisibility(View.GONE);
                    textVersion.setVisibility(View.VISIBLE);
                }
            }else {
                textVersion1.setText(FYPlatformOversea.FYPlatformOverseaVersion);
                textVersion.setVisibility(View.GONE);
                textVersion1.setVisibility(View.VISIBLE);
            }
        } else {
            textVersion1.setText(FYPlatformOversea.FYPlatformOverseaVersion);
            textVersion.setVisibility(View.GONE);
            textVersion1.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 谷歌解绑确认弹窗，确认后请求解绑
     */
    private void showUnGPBind() {
        // Logged under event id 41011, the same id used for the page-show event, with a
        // description telling the two apart.
        LogService.init().eventId("41011")
                .desc("谷歌解绑提示框")
                .report();
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fy_note"));
        String sure = FYResUtils.getStringRes(FYResUtils.getStringId("fy_sure"));
        String cancel = FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("fy_google_unbind"));
        FYPOlatConfig fyPOlatConfig = FYPOlatConfig.getInstance();
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(fyPOlatConfig.getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr(title);
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr(content);
        dialog.setContentSize(14);
        dialog.setContentColor("#ff333333");
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmSureStr(sure);
        dialog.setmSureSize(14);
        dialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr(cancel);
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setmCancelSize(14);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String param) {
                // Uses the controller made by the latest getUserInfo; this path is reached only
                // through onClick, after initData has started a fetch.
                controller.unbindGoogle(new IUnBindListener() {
                    @Override
                    public void onSuccess() {
                        FYToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_unbundled")));
                        // After a refresh is started, a stored login type of "googleLogin" is
                        // cleared so the local login type no longer points at the binding that was
                        // removed.
                        getUserInfo();
                        // 解绑后清理掉之前登录的
                        if ("googleLogin".equals(FYLocalDataService.getInstance().getLoginType())) {
                            FYLocalDataService.getInstance().setLoginType("");
                        }
                    }

                    @Override
                    public void onLogout(LogoutModel logoutModel) {
                        // A logout answer to the unbind closes the top activity and triggers the
                        // platform logout.
                        FYAPP.getInstance().getTopActivity().finish();
                        FYPlatformOversea.getInstance().userLogout();
                    }

                    @Override
                    public void onError(Map map) {

                    }

                    @Override
                    public void onExit(UserExitModel exitModel) {
                        // An exit answer closes this host and shows the exit dialog, as the fetch
                        // callback does.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        NavigaterUtil.doShowExitDialog();
                    }
                });
            }

            @Override
            public void onCancelClicked(String param) {

            }
        });
        try {
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {

        }

    }

    /**
     * Same dialog and flow as showUnGPBind, but it calls unbindFB and clears the login type only
     * when it is "fbLogin".
     */
    private void showUnFBBind() {
        LogService.init().eventId("41011")
                .desc("FB解绑提示框")
                .report();
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fy_note"));
        String sure = FYResUtils.getStringRes(FYResUtils.getStringId("fy_sure"));
        String cancel = FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("fy_facebook_unbind"));

        FYPOlatConfig fyPOlatConfig = FYPOlatConfig.getInstance();
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(fyPOlatConfig.getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr(title);
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr(content);
        dialog.setContentSize(14);
        dialog.setContentColor("#ff333333");
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmSureStr(sure);
        dialog.setmSureSize(14);
        dialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr(cancel);
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setmCancelSize(14);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String param) {
                // Unlike the Google flow, onExit here takes no action.
                controller.unbindFB(new IUnBindListener() {
                    @Override
                    public void onSuccess() {
                        FYToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_unbundled")));
                        getUserInfo();
                        // 解绑后清理掉之前登录的
                        if ("fbLogin".equals(FYLocalDataService.getInstance().getLoginType())) {
                            FYLocalDataService.getInstance().setLoginType("");
                        }
                    }

                    @Override
                    public void onLogout(LogoutModel logoutModel) {
                        FYAPP.getInstance().getTopActivity().finish();
                        FYPlatformOversea.getInstance().userLogout();
                    }

                    @Override
                    public void onError(Map map) {

                    }

                    @Override
                    public void onExit(UserExitModel exitModel) {

                    }
                });
            }

            @Override
            public void onCancelClicked(String param) {

            }
        });
        try {
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {

        }
    }

}
