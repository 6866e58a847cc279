/*
 * Opens the oversea login, history, user-center and third-party sign-in screens, and shows two
 * confirmation dialogs, all started from the application's current top activity. Most entry points
 * register a finish callback and a delay on XCountDownUtil.getCountDownTimer() before starting it,
 * so the screen or dialog appears 300 to 800 ms later. The Google and Facebook openers start right
 * away. The cooling-off dialog posts a recover request. Depending on the response status, it then
 * turns the UndoModel into a LoginModel and reports success, reports failure, or sends the user
 * back to the first login page.
 */
package com.brivania.platform.oversea.util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.brivania.core.base.FYAPP;
import com.google.gson.Gson;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.businiss.login.FYOveaseaLoginActivity;
import com.brivania.platform.oversea.businiss.login.FYOverseaHistoryActivity;
import com.brivania.platform.oversea.businiss.login.facebooklogin.FacebookActivity;
import com.brivania.platform.oversea.businiss.login.googleLogin.GoogleLoginActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterSwtichActivity;
import com.brivania.platform.oversea.config.FYPOlatConfig;
import com.brivania.platform.oversea.constant.LoginActionConstant;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.manager.FYCallBackActionManager;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.widget.FYOverseaSmallPoPDialog;

public class NavigaterUtil {

    /**
     * Opens the history screen after 300 ms. msg goes into the intent as is, so a null stays null,
     * unlike doOpenLogin and doUserCenterSWLogin, which pass it through clearNull.
     */
    public static void doOpenSWLogin(String msg) {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // The intent is built with the application context, but it is started from
                        // the top activity as read when the timer finishes, not when the method
                        // was called.
                        Intent it = new Intent(FYAPP.getInstance().getApplication(), FYOverseaHistoryActivity.class);
                        it.putExtra("msg", msg);
                        FYAPP.getInstance().getTopActivity().startActivity(it);
                    }
                })
                .setMillisInFuture(300L)
                .start();
    }

    /**
     * Same delayed pattern for the user-center switch screen; msg is passed through clearNull
     * before it is added.
     */
    public static void doUserCenterSWLogin(String msg) {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        Intent it = new Intent(FYAPP.getInstance().getApplication(), FYUserCenterSwtichActivity.class);
                        it.putExtra("msg", FYStringUtils.clearNull(msg));
                        FYAPP.getInstance().getTopActivity().startActivity(it);
                    }
                })
                .setMillisInFuture(300L)
                .start();
    }


    /**
     * Opens the main login screen after 300 ms. doLoginUndoDialog calls it with
     * LoginActionConstant.firstPage when the account is deregistered or the user cancels.
     */
    public static void doOpenLogin(String msg) {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        Intent it = new Intent(FYAPP.getInstance().getApplication(), FYOveaseaLoginActivity.class);
                        it.putExtra("msg", FYStringUtils.clearNull(msg));
                        FYAPP.getInstance().getTopActivity().startActivity(it);
                    }
                })
                .setMillisInFuture(300L)
                .start();
    }


    /**
     * Calls doGoogleLoginout first, so a Google sign-out is requested whenever Google login is
     * enabled. The sign-out runs asynchronously and is not awaited before the Google screen starts
     * with msg and type.
     */
    public static void doOpenGP(String msg, String type) {
        doGoogleLoginout();
        Intent it = new Intent(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
        it.putExtra("msg", msg);
        it.putExtra("type", type);
        FYAPP.getInstance().getTopActivity().startActivity(it);
    }


    /**
     * Starts the Facebook screen at once, with no timer and no sign-out step.
     */
    public static void doOpenFB(String msg, String type) {
        Intent it = new Intent(FYAPP.getInstance().getApplication(), FacebookActivity.class);
        it.putExtra("msg", msg);
        it.putExtra("type", type);
        FYAPP.getInstance().getTopActivity().startActivity(it);
    }


    /**
     * Opens the user center after 300 ms, passing msg and type unchanged.
     */
    public static void doOpenUserCenter(String msg, String type) {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        Intent it = new Intent(FYAPP.getInstance().getApplication(), FYUserCenterActivity.class);
                        it.putExtra("msg", msg);
                        it.putExtra("type", type);
                        FYAPP.getInstance().getTopActivity().startActivity(it);
                    }
                })
                .setMillisInFuture(300L)
                .start();
    }


    /**
     * Shows a confirmation dialog after 500 ms. Confirming calls FYPlatformOversea.userLogout, and
     * cancelling does nothing.
     */
    public static void doShowExitDialog() {
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // Both dialogs in this class log event 41011; only desc tells them apart.
                        LogService.init().eventId("41011").desc("关闭弹窗").report();
                        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fy_note"));
                        String sure = FYResUtils.getStringRes(FYResUtils.getStringId("fy_sure"));
                        String content = FYResUtils.getStringRes(FYResUtils.getStringId("fypo_login_error"));

                        FYPOlatConfig platformConfig = FYPOlatConfig.getInstance();
                        // The theme color must be a string that Color.parseColor accepts, such as
                        // "#ff333333", or this line throws outside the try around show. The
                        // drawables use a 1 px stroke and a corner radius of 100.
                        Drawable buttonDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(platformConfig.getThemeColor()));
                        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

                        FYOverseaSmallPoPDialog fySmallPoPDialog = new FYOverseaSmallPoPDialog();
                        fySmallPoPDialog.setTitleStr(title);
                        fySmallPoPDialog.setTitleSize(16);
                        fySmallPoPDialog.setTitleColor("#ff333333");

                        fySmallPoPDialog.setContentStr(content);
                        fySmallPoPDialog.setContentSize(14);
                        fySmallPoPDialog.setContentLeft(false);
                        fySmallPoPDialog.setContentColor("#ff333333");

                        fySmallPoPDialog.setmSuredrawabe(buttonDrawable);
                        fySmallPoPDialog.setmSureStr(sure);
                        fySmallPoPDialog.setmSureSize(14);
                        fySmallPoPDialog.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());

                        fySmallPoPDialog.setContentLeft(true);

                        fySmallPoPDialog.setmCancelColor("#ff999999");
                        fySmallPoPDialog.setmCancelStr("取消");
                        fySmallPoPDialog.setIsmCancelHide(true);
                        fySmallPoPDialog.setmCanceldrawabe(cancelDrawable);
                        fySmallPoPDialog.setmCancelSize(14);
                        fySmallPoPDialog.setOnContinueCancelClick(new FYOverseaSmallPoPDialog.OnContinueCancelClick() {
                            @Override
                            public void onContinueClicked(String clickValue) {
                                // The logout runs only from the confirm button; nothing else in
                                // this dialog changes login state.
                                FYPlatformOversea.getInstance().userLogout();
                            }

                            @Override
                            public void onCancelClicked(String clickValue) {

                            }
                        });
                        // Any exception from show is swallowed, so the dialog just does not appear
                        // and neither click callback can run.
                        try {
                            fySmallPoPDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                        } catch (Exception e) {

                        }
                    }
                })
                .setMillisInFuture(500L)
                .start();

    }

    /**
     * Requests a Google sign-out only when the init model has enable_google_login equal to 1 and a
     * web client id is configured. The client is built from the same options as the sign-in, and
     * any exception is ignored.
     */
    public static void doGoogleLoginout() {
        InitModel onInitModel = FYModelManager.getInstance().getOnInitModel();
        String webClientId = FYPOlatConfig.getInstance().getmGoogleWebClientId();
        if (onInitModel.getEnable_google_login() == 1 && !FYStringUtils.isEmpty(webClientId)) {
            try {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(webClientId)
                        .requestEmail()
                        .build();

                // 初始化google client
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(FYAPP.getInstance().getTopActivity(), gso);
                // signOut returns a Task that is not observed, so this only starts the sign-out;
                // its result or failure is never reported.
                googleSignInClient.signOut();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resolves the title and button labels from resources at call time, then builds the
     * cooling-off dialog after 800 ms. model and type are captured for the click callbacks.
     */
    public static void doLoginUndoDialog(final UndoModel model, final String type) {
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fy_note"));
        String cancel = FYResUtils.getStringRes(FYResUtils.getStringId("fy_service_colose"));
        String ok = FYResUtils.getStringRes(FYResUtils.getStringId("fypo_recover_continue"));
        XCountDownUtil.getCountDownTimer()
                .setFinishDelegate(new XCountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        //记录日志
                        LogService.init().eventId("41011").desc("冷静期弹窗").report();
                        FYPOlatConfig platformConfig = FYPOlatConfig.getInstance();
                        Drawable buttonDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(platformConfig.getThemeColor()));
                        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));

                        FYSmallPoPDialog noticePopWindow = new FYSmallPoPDialog();
                        noticePopWindow.setTitleStr(title);
                        noticePopWindow.setTitleSize(16);
                        noticePopWindow.setTitleColor("#ff333333");

                        // The body text is the hint carried by the model, shown as given.
                        noticePopWindow.setContentStr(model.getFreezing_hint());
                        noticePopWindow.setContentSize(14);
                        noticePopWindow.setContentColor("#ff333333");

                        noticePopWindow.setmSuredrawabe(buttonDrawable);
                        noticePopWindow.setmSureStr(ok);
                        noticePopWindow.setmSureSize(14);
                        noticePopWindow.setmSureColor(FYPOlatConfig.getInstance().getThemeColor());

                        noticePopWindow.setContentLeft(true);

                        noticePopWindow.setmCancelColor("#ff999999");
                        noticePopWindow.setmCancelStr(cancel);
                        // Unlike the exit dialog, the cancel button here is flagged not hidden,
                        // and clicking it has an action.
                        noticePopWindow.setIsmCancelHide(false);
                        noticePopWindow.setmCanceldrawabe(cancelDrawable);
                        noticePopWindow.setmCancelSize(14);
                        noticePopWindow.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
                            @Override
                            public void onContinueClicked(String clickValue) {
                                String unionId = model.getUnion_id();
                                String token = model.getToken();
                                //提交撤销操作
                                HttpService.getInstance().recover(unionId, token, new HttpServiceListener() {
                                    @Override
                                    public void result(ServiceResponse response) {
                                        if (response.getStatus() == 0) {
                                            if (FYStringUtils.isEmpty(unionId) || FYStringUtils.isEmpty(token)) {
                                                FYToast.show(response.getMessage());
                                                FYCallBackActionManager.getInstance().setLoginFailInfo("");
                                                return;
                                            }
                                            //冷静解除，直接发放token，调到登陆成功流程
                                            GsonUtil gsonUtil = new GsonUtil();
                                            Gson gson = gsonUtil.getGson();
                                            //登陆成功
                                            LoginModel loginModel = gson.fromJson(gson.toJson(model, UndoModel.class), LoginModel.class);
                                            // type is the value passed into doLoginUndoDialog and
                                            // is handed on unchanged.
                                            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, type, false);
                                        } else if (response.getStatus() == ServiceResponse.AccountDeregist) {
                                            //账号已注销，Back to 登录第一页
                                            FYLog.d("账号注销AccountDeregist");
                                            // FYToast drops this toast if another was shown within
                                            // the last two seconds, but the navigation below still
                                            // happens.
                                            FYToast.show(response.getMessage());
                                            //回到登录页
                                            NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
                                        } else {
                                            // Any other status shows the server message and
                                            // reports login failure with an empty string.
                                            FYToast.show(response.getMessage());
                                            FYCallBackActionManager.getInstance().setLoginFailInfo("");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancelClicked(String clickValue) {
                                // Cancelling sends no request and reopens the first login page
                                // after its own 300 ms delay.
                                NavigaterUtil.doOpenLogin(LoginActionConstant.firstPage);
                            }
                        });
                        try {
                            noticePopWindow.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                        } catch (Exception e) {
                        }
                    }
                })
                .setMillisInFuture(800L)
                .start();
    }
}
