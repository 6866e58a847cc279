/*
 * Runs one Facebook sign-in for whichever page opened it and turns the outcome into platform
 * actions. initData reads the type extra, registers a callback with LoginManager and starts the
 * sign-in. onActivityResult then feeds the returned intent to the CallbackManager, which fires
 * that callback. A granted token goes to FacebookController according to type, and the
 * controller's answers arrive in facebookListener. That listener finishes this screen and, on
 * login or undo, also closes the hosting login and history screens before passing the result on. A
 * cancelled or failed authorization finishes the screen and, for a bind, tells the game the bind
 * failed.
 */
package com.brivania.platform.oversea.businiss.login.facebooklogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.base.BaseActivity;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.manager.FYCallBackActionManager;
import com.brivania.platform.oversea.manager.FYOPHistoryActivityManager;
import com.brivania.platform.oversea.manager.FYOPLoginActivityManager;
import com.brivania.platform.oversea.manager.FYOPUserActivityManager;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYPDrawableUtil;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.NavigaterUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The Facebook twin of GoogleLoginActivity: a screen with no UI of its own that starts the Facebook
 * login at once and hands the access token to the FacebookController call that the "type" extra
 * names (FBLogin, FBSWLogin, FBBind, checkUserCenterFBLogin).
 */
public class FacebookActivity extends BaseActivity {

    /**
     * Created in initData; onActivityResult needs it to route the Facebook result back to the
     * callback registered there.
     */
    private CallbackManager callbackManager;

    /**
     * Built in onCreate around facebookListener, which already exists at that point because field
     * initializers run when the object is constructed; it is used only from callbacks.
     */
    private FacebookController controller;

    /**
     * The caller's type extra. It picks the controller call after a granted token and decides
     * whether a failed authorization is reported as a bind failure.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_thirdlogin");
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered before the sign-in is started at the end of this method.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogService.init().eventId("41013").desc("第三方授权情况-FB授权成功").report();
                String accessToken = loginResult.getAccessToken().getToken();
                // A type outside these four names does nothing here, so the screen stays open and
                // no request is made.
                if ("FBLogin".equals(type)) {
                    controller.fbLogin(accessToken);
                } else if ("FBSWLogin".equals(type)) {
                    controller.fbCheckLogin(accessToken);
                } else if ("FBBind".equals(type)) {
                    controller.fbCheckBind(accessToken);
                } else if ("checkUserCenterFBLogin".equals(type)) {
                    controller.fbUseCenterCheckLogin(accessToken);
                }
            }

            @Override
            public void onCancel() {
                onAuthorizationFailed("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                onAuthorizationFailed(error.toString());
            }
        });
        // Starts the Facebook sign-in at once from this activity, asking only for public_profile;
        // its answer comes back through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new FacebookController(facebookListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered FacebookCallback is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by cancel and error; result is "cancel" or the exception text and goes only into the
     * log event.
     */
    private void onAuthorizationFailed(String result) {
        LogService.init().eventId("41013").desc("第三方授权情况-FB授权失败").addExtra("result", result).report();
        final String resStr = FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel_authorization"));
        // The toast is posted 500 ms later on a Handler bound to the current thread's looper, so
        // it still appears after finish below has closed this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FYToast.show(resStr);
            }
        }, 500);
        finish();
        // Only a bind is reported back to the game, with status BIND_FAILURE; the login types just
        // close the screen.
        if ("FBBind".equals(type) && FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOBindCallbackInfo fyBindCallbackInfo = new FYPOBindCallbackInfo();
            fyBindCallbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
            FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fyBindCallbackInfo);
        }
    }

    /**
     * Triggers the result listeners that the login and history screens registered, and each of
     * those finishes its screen; a manager with no listener is skipped.
     */
    private void closeLoginPages() {
        if (FYOPHistoryActivityManager.getInstance().getListener() != null) {
            FYOPHistoryActivityManager.getInstance().getListener().result(new HashMap());
        }
        if (FYOPLoginActivityManager.getInstance().getListener() != null) {
            FYOPLoginActivityManager.getInstance().getListener().result(new HashMap());
        }
    }

    private IFacebookListener facebookListener = new IFacebookListener() {
        @Override
        public void onLoginError(Map map) {
            finish();
        }

        @Override
        public void onLoginCancel(String msg) {
        }

        @Override
        public void onLoginSuccess(LoginModel loginModel, String loginType, boolean uc) {
            // Closes this screen and the login pages first, then passes the login model, login
            // type and user-centre flag to FYCallBackActionManager.
            finish();
            closeLoginPages();
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, loginType, uc);
        }

        @Override
        public void onLoginExtend(Map map) {
            // Values are read with String.valueOf, so a missing key becomes the text "null". Only
            // the two check types open the confirm dialog, and the user-centre one makes continue
            // use the user-centre login; other types are ignored.
            String extendType = String.valueOf(map.get("type"));
            if ("checkFaceBookLogin".equals(extendType) || "checkUserCenterFaceBookLogin".equals(extendType)) {
                showOtherLogin(String.valueOf(map.get("message")), String.valueOf(map.get("authorizationCode")),
                        "checkUserCenterFaceBookLogin".equals(extendType));
            }
        }

        @Override
        public void onUndo(UndoModel undoModel) {
            finish();
            closeLoginPages();
            // The undo dialog is shown after the pages close, tagged "fbLogin".
            NavigaterUtil.doLoginUndoDialog(undoModel, "fbLogin");
        }

        @Override
        public void onLogoutSuccess(LogoutModel logoutModel) {
            // Lets the user-centre screen react first, then shows the server's message and logs
            // the user out of the platform.
            if (FYOPUserActivityManager.getInstance().getListener() != null) {
                FYOPUserActivityManager.getInstance().getListener().logout();
            }
            FYToast.show(logoutModel.getMessage());
            FYPlatformOversea.getInstance().userLogout();
            finish();
        }

        @Override
        public void onExit(UserExitModel userExitModel) {
            if (FYOPUserActivityManager.getInstance().getListener() != null) {
                FYOPUserActivityManager.getInstance().getListener().exit();
            }
            finish();
        }

        @Override
        public void onBindError(String msg) {
            // The failure message goes to FYCallBackActionManager after this screen closes.
            finish();
            FYCallBackActionManager.getInstance().setBindFail(msg);
        }

        @Override
        public void onBindCancel(String msg) {
        }

        @Override
        public void onBindSuccess(Map map) {
            finish();
            // The user-centre screen is told with an empty map before the bind success is passed
            // on.
            if (FYOPUserActivityManager.getInstance().getListener() != null) {
                FYOPUserActivityManager.getInstance().getListener().result(new HashMap());
            }
            FYCallBackActionManager.getInstance().setBindSuccess();
        }
    };

    /**
     * Asks to confirm after status 3110908; continue logs in with the same access token (through
     * the user-centre login when the check came from there), cancel closes the screen.
     */
    private void showOtherLogin(String message, final String accessToken, final boolean userCenter) {
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr(FYResUtils.getStringRes(FYResUtils.getStringId("fy_note")));
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr(message);
        dialog.setContentSize(14);
        dialog.setContentColor("#ff333333");
        // The sure button takes the configured theme colour for both its background and its text;
        // that colour string goes through Color.parseColor.
        dialog.setmSuredrawabe(FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(FYPOlatConfig.getInstance().getThemeColor())));
        dialog.setmSureStr(FYResUtils.getStringRes(FYResUtils.getStringId("fy_sure")));
        dialog.setmSureSize(14);
        dialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr(FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel")));
        dialog.setmCanceldrawabe(FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999")));
        dialog.setmCancelSize(14);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String tag) {
                // Continue sends the same authorization code as the access token. The screen stays
                // open until the controller's answer finishes it.
                if (userCenter) {
                    controller.fbUseCenterLogin(accessToken);
                } else {
                    controller.fbLogin(accessToken);
                }
            }

            @Override
            public void onCancelClicked(String tag) {
                // Cancel only closes this screen; no login result is passed on.
                finish();
            }
        });
        try {
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {
        }
    }
}
