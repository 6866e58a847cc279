/*
 * Runs the Google sign-in step for several login and bind flows. When data is initialised, it
 * builds a GoogleSignInClient that requests a server auth code for the configured web client id,
 * then launches the sign-in intent straight away. onActivityResult takes the code and, depending
 * on the "type" intent extra, hands it to one GoogleController method. The controller reports back
 * through googleListener, whose callbacks close this activity and forward outcomes to other
 * screens' listeners and to FYCallBackActionManager. If a check finds no matching account, a
 * confirm dialog lets the user resume the login with the same code. A failed or cancelled sign-in
 * shows a toast, finishes, and reports BIND_FAILURE for the bind types.
 */
package com.brivania.platform.oversea.businiss.login.googleLogin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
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

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to pick out the sign-in result from any other
     * result delivered to this activity.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient mGoogleSignInClient;//谷歌客户端

    /**
     * Created in onCreate with googleListener, so every server outcome comes back into this
     * activity. It is used only from onActivityResult and dialog clicks.
     */
    private GoogleController controller;

    /**
     * Selects the flow, read from the "type" intent extra. The branches handle googleLogin,
     * googleBind, GPVisBind, googleSWLogin and checkUserCenterGoogleLogin. googleUnBind matches a
     * branch that sends no request, and a value with no matching branch sends none either.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_thirdlogin");
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        LogService.init().eventId("41011").desc("页面显示-谷歌授权页面").addExtra("message", "谷歌授权页面").report();
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        String googleWebClientId = FYPOlatConfig.getInstance().getmGoogleWebClientId();
        FYLog.d(googleWebClientId);
        // requestServerAuthCode with the web client id makes the signed-in account carry the
        // server auth code that the controller sends to the backend. requestEmail adds the email
        // scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(googleWebClientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();

        // Sign-in starts as soon as data is initialised, and its outcome comes back in
        // onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);

        if ("googleLogin".equals(type)) {

        } else if ("googleBind".equals(type)) {

        } else if ("googleSWLogin".equals(type)) {

        } else if ("checkUserCenterGoogleLogin".equals(type)) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new GoogleController(googleListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent returns an already completed Task.
            // getResult(ApiException.class) rethrows a sign-in failure or cancellation as
            // ApiException, which the catch below handles.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                String authorizationCode = account.getServerAuthCode();
                LogService.init().eventId("41013").desc("第三方授权情况-谷歌授权成功").report();

                // googleLogin logs in directly, googleSWLogin runs the login check first, and
                // checkUserCenterGoogleLogin runs the user-center check. googleBind and GPVisBind
                // both start with the bind check.
                if ("googleLogin".equals(type)) {
                    controller.gpLogin(authorizationCode);
                } else if ("googleBind".equals(type)) {
                    controller.gpCheckBind(authorizationCode);
                } else if ("googleUnBind".equals(type)) {

                } else if ("GPVisBind".equals(type)) {
                    controller.gpCheckBind(authorizationCode);
                } else if ("googleSWLogin".equals(type)) {
                    controller.gpCheckLogin(authorizationCode);
                } else if ("checkUserCenterGoogleLogin".equals(type)) {
                    controller.gpUseCenterCheckLogin(authorizationCode);
                }
            } catch (ApiException e) {
                LogService.init().eventId("41013").desc("第三方授权情况-谷歌授权失败").addExtra("result", "" + e.toString()).report();
                // The message is resolved now, outside the delayed Runnable. The toast appears 500
                // ms later, after finish() has been called.
                final String resStr = FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel_authorization"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FYToast.show(resStr);
                    }
                }, 500);
                // finish() only schedules the close, so the bind-failure reporting below still
                // runs in this call.
                finish();

                if ("googleLogin".equals(type)) {

                } else if ("googleBind".equals(type)) {
                    //绑定失败
                    if (FYPOListenerHodler.getInstence().getListener() != null) {
                        FYPOBindCallbackInfo fyBindCallbackInfo = new FYPOBindCallbackInfo();
                        fyBindCallbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                        FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fyBindCallbackInfo);
                    }
                } else if ("GPVisBind".equals(type)) {
                    //绑定失败
                    if (FYPOListenerHodler.getInstence().getListener() != null) {
                        FYPOBindCallbackInfo fyBindCallbackInfo = new FYPOBindCallbackInfo();
                        fyBindCallbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                        FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fyBindCallbackInfo);
                    }
                } else if ("googleSWLogin".equals(type)) {

                }

            }
        }
    }

    /**
     * Receives every GoogleController outcome. Most callbacks finish this activity first, then
     * notify the history, login or user screens through their managers' listeners, each only when
     * one is registered. onLoginCancel and onBindCancel do nothing.
     */
    private IGoogleListener googleListener = new IGoogleListener() {
        @Override
        public void onLoginError(Map loginError) {
            finish();
        }

        @Override
        public void onLoginSuccess(LoginModel loginModel, final String loginType, boolean fromUserCenter) {
            finish();

            if (FYOPHistoryActivityManager.getInstance().getListener() != null) {
                // Both screen listeners receive an empty map, so the login data itself reaches
                // only FYCallBackActionManager below.
                HashMap map = new HashMap<>();
                FYOPHistoryActivityManager.getInstance().getListener().result(map);
            }

            if (FYOPLoginActivityManager.getInstance().getListener() != null) {
                HashMap map = new HashMap<>();
                FYOPLoginActivityManager.getInstance().getListener().result(map);
            }

            // fromUserCenter is true only when the result came through gpUseCenterLogin.
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, loginType, fromUserCenter);
        }

        @Override
        public void onLogoutSuccess(LogoutModel model) {

            // Logout runs in this order: notify the user screen, show the toast, log the platform
            // user out, and finish last. The other callbacks finish first.
            if (FYOPUserActivityManager.getInstance().getListener() != null) {
                FYOPUserActivityManager.getInstance().getListener().logout();
            }

            FYToast.show(model.getMessage());
            FYPlatformOversea.getInstance().userLogout();
            finish();
        }

        @Override
        public void onLoginExtend(Map extendMap) {
            //扩展登录

            String type = String.valueOf(extendMap.get("type"));
            // The map's "type", a local that shadows the field, names the check that produced it.
            // Each known type opens a confirm dialog that resumes the matching login with the same
            // code. Any other type is ignored, and the activity stays open.
            if ("checkGoogleLogin".equals(type)) {
                String message = String.valueOf(extendMap.get("message"));
                String authorizationCode = String.valueOf(extendMap.get("authorizationCode"));
                showOtherLogin(message, authorizationCode);
            } else if ("checkUserCenterGoogleLogin".equals(type)) {
                String message = String.valueOf(extendMap.get("message"));
                String authorizationCode = String.valueOf(extendMap.get("authorizationCode"));
                showUserCenterOtherLogin(message, authorizationCode);
            }

        }

        @Override
        public void onLoginCancel(String loginType) {

        }

        @Override
        public void onBindSuccess(Map map) {
            finish();

            if (FYOPUserActivityManager.getInstance().getListener() != null) {
                HashMap data = new HashMap<>();
                FYOPUserActivityManager.getInstance().getListener().result(data);
            }

            // Runs after gpBind may already have passed the parsed model to setBindSuccessInfo.
            FYCallBackActionManager.getInstance().setBindSuccess();
        }

        @Override
        public void onBindError(String message) {
            finish();

            FYCallBackActionManager.getInstance().setBindFail(message);
        }

        @Override
        public void onBindCancel(String bindType) {

        }

        @Override
        public void onExit(UserExitModel model) {
            // Both exit statuses and both freeze statuses from gpCheckBind arrive here. The user
            // screen is told to exit before this activity closes.
            if (FYOPUserActivityManager.getInstance().getListener() != null) {
                FYOPUserActivityManager.getInstance().getListener().exit();
            }
            finish();
        }

        @Override
        public void onUndo(UndoModel model) {
            // Notifies the same two screen listeners as onLoginSuccess, then hands the model to
            // NavigaterUtil's undo dialog with the fixed type "googleLogin", even when the result
            // came from the user-center check.
            finish();
            if (FYOPHistoryActivityManager.getInstance().getListener() != null) {
                HashMap map = new HashMap<>();
                FYOPHistoryActivityManager.getInstance().getListener().result(map);
            }

            if (FYOPLoginActivityManager.getInstance().getListener() != null) {
                HashMap map = new HashMap<>();
                FYOPLoginActivityManager.getInstance().getListener().result(map);
            }

            NavigaterUtil.doLoginUndoDialog(model, "googleLogin");
        }
    };

    /**
     * Asks the user to confirm once the login check has reported that the account does not exist.
     * Continue runs gpLogin with the same code, and cancel finishes the activity. The activity
     * stays open while the dialog is up, so the controller's callbacks can still close it.
     */
    private void showOtherLogin(String message, final String authorizationCode) {
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fy_note"));
        String sureStr = FYResUtils.getStringRes(FYResUtils.getStringId("fy_sure"));
        String cancelStr = FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel"));

        FYPOlatConfig fyPlatConfig = FYPOlatConfig.getInstance();
        // The confirm button background uses the configured theme colour and the cancel background
        // a fixed grey. Color.parseColor throws IllegalArgumentException if the theme colour
        // string cannot be parsed.
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(fyPlatConfig.getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        FYSmallPoPDialog fySmallPopDialog = new FYSmallPoPDialog();
        fySmallPopDialog.setTitleStr(title);
        fySmallPopDialog.setTitleSize(16);
        fySmallPopDialog.setTitleColor("#ff333333");
        fySmallPopDialog.setContentStr(message);
        fySmallPopDialog.setContentSize(14);
        fySmallPopDialog.setContentColor("#ff333333");
        fySmallPopDialog.setmSuredrawabe(sureDrawable);
        fySmallPopDialog.setmSureStr(sureStr);
        fySmallPopDialog.setmSureSize(14);
        fySmallPopDialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());
        fySmallPopDialog.setmCancelColor("#ff999999");
        fySmallPopDialog.setmCancelStr(cancelStr);
        fySmallPopDialog.setmCanceldrawabe(cancelDrawable);
        fySmallPopDialog.setmCancelSize(14);
        fySmallPopDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String tag) {
                controller.gpLogin(authorizationCode);
            }

            @Override
            public void onCancelClicked(String tag) {
                finish();
            }
        });
        // show commits a fragment transaction, which can throw once the activity has saved its
        // state. Any exception is dropped, no dialog appears, and the activity stays open.
        try {
            fySmallPopDialog.show(GoogleLoginActivity.this.getFragmentManager(), "");
        } catch (Exception e) {

        }
    }

    /**
     * Shows the same dialog as showOtherLogin, but continue resumes the user-center login through
     * gpUseCenterLogin.
     */
    private void showUserCenterOtherLogin(String message, final String authorizationCode) {
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fy_note"));
        final String sureStr = FYResUtils.getStringRes(FYResUtils.getStringId("fy_sure"));
        String cancelStr = FYResUtils.getStringRes(FYResUtils.getStringId("fy_cancel"));

        FYPOlatConfig fyPlatConfig = FYPOlatConfig.getInstance();
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(fyPlatConfig.getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

        FYSmallPoPDialog fySmallPopDialog = new FYSmallPoPDialog();
        fySmallPopDialog.setTitleStr(title);
        fySmallPopDialog.setTitleSize(16);
        fySmallPopDialog.setTitleColor("#ff333333");
        fySmallPopDialog.setContentStr(message);
        fySmallPopDialog.setContentSize(14);
        fySmallPopDialog.setContentColor("#ff333333");
        fySmallPopDialog.setmSuredrawabe(sureDrawable);
        fySmallPopDialog.setmSureStr(sureStr);
        fySmallPopDialog.setmSureSize(14);
        fySmallPopDialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());
        fySmallPopDialog.setmCancelColor("#ff999999");
        fySmallPopDialog.setmCancelStr(cancelStr);
        fySmallPopDialog.setmCanceldrawabe(cancelDrawable);
        fySmallPopDialog.setmCancelSize(14);
        fySmallPopDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String tag) {
                controller.gpUseCenterLogin(authorizationCode);
            }

            @Override
            public void onCancelClicked(String tag) {
                finish();
            }
        });
        try {
            fySmallPopDialog.show(GoogleLoginActivity.this.getFragmentManager(), "");
        } catch (Exception e) {

        }
    }
}
