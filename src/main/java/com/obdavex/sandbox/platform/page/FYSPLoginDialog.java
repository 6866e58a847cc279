/*
 * Shows a username/password login dialog and passes the result either to the shared login state or
 * to the registered login listener. initView binds the views, routes clicks from the login, close,
 * register and two clear controls to onClick, and adds text watchers. The watchers enable the
 * login button, with an opaque background, only while both fields hold text. A login success fills
 * the FYSPLoginUserInfo singleton, saves it via FYSPLocalModel and dismisses. A failure or a close
 * sends a status object to the listener held by FYSPListenerHolder. Back key and outside touches
 * are blocked, so the dialog closes only through these branches.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.sandbox.platform.app.Navigater;
import com.obdavex.sandbox.platform.bean.FYSPInitServerConfig;
import com.obdavex.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.datastorage.FYSPLocalModel;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.listener.FYSPLoginViewControl;
import com.obdavex.sandbox.platform.manager.FYSPLoginManager;
import com.obdavex.sandbox.platform.service.LogService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

public class  FYSPLoginDialog extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mFyCloseRelayout;
    private EditText mUserName;
    private EditText mPassWord;
    private Button mLogin;
    private ImageView mCloseBtn;
    private FYSPRegisterDialog registerDialog;
    private TextView mRegisterTextView;
    private OnContinueCancelClick continueCancelClick;
    private ImageView ivClear1;
    private ImageView ivClear2;
    /**
     * Both drawables load the same button resource. blueDrawable1 is shown at full alpha for the
     * enabled state, and layerDrawable at alpha 128 for the disabled state.
     */
    private Drawable blueDrawable1;
    private Drawable layerDrawable;


    @Override
    public void onClick(View v) {

        // Ids are resolved by name at runtime, so they are not compile-time constants, and an
        // if-chain is used instead of a switch.
        int id = v.getId();//登录
        if (id == FYResUtils.getId("zoom_login")) {
            LogService.init().eventId("13003").desc("登录业务-点击登录按钮").report();
            // Trimmed values are sent, and this trimmed password is what gets stored on success.
            final String userName = mUserName.getText().toString().trim();
            final String passWord = mPassWord.getText().toString().trim();
            // Disabled while the request runs so repeated taps can't start parallel logins. The
            // callback re-enables it first, whatever the status.
            mLogin.setEnabled(false);
            FYSPLoginManager.getInstance().userLogin(userName, passWord, new FYSPLoginViewControl() {
                @Override
                public void loginCallBack(FYSPResponse response) {
                    mLogin.setEnabled(true);
                    if ("0".equals(String.valueOf(response.getStatus()))) {
                        String userId = String.valueOf(response.getDataValue("user_id"));
                        String token = String.valueOf(response.getDataValue("token"));
                        String age = String.valueOf(response.getDataValue("age"));
                        String isCertificate = String.valueOf(response.getDataValue("isCertificate"));
                        String idName = String.valueOf(response.getDataValue("idNoUserName"));
                        String userNames = String.valueOf(response.getDataValue("userName"));
                        String userType = String.valueOf(response.getDataValue("user_type"));

                        FYSPLoginUserInfo userInfo = FYSPLoginUserInfo.getInstence();
                        userInfo.setUserId(userId);
                        userInfo.setPassWord(passWord);
                        userInfo.setUserName(userNames);
                        userInfo.setIdNoUserName(idName);
                        userInfo.setToken(token);
                        userInfo.setIsCertificate(isCertificate);
                        userInfo.setBirthday("");
                        userInfo.setAge(age);
                        userInfo.setUserType(userType);

                        // false here, where the auto-login dialog passes true.
                        FYSPLocalModel.getInstance().setLoginInfo(userInfo, false);
                        FYSPLoginDialog.this.dismissAllowingStateLoss();
                    } else {
                        // On failure the dialog stays open so the user can retry. Status 310201
                        // and its log event go out only if a listener is registered.
                        FYSPLoginCallbackInfo loginCallbackInfo = new FYSPLoginCallbackInfo();
                        loginCallbackInfo.setStatus(310201);
                        if (FYSPListenerHolder.getInstence().getListener() != null) {
                            LogService.init().eventId("13002").desc("回调-loginCallback失败").
                                    addJsonExtra("callbackInfo", loginCallbackInfo.getParams()).report();
                            FYSPListenerHolder.getInstence().getListener().loginCallback(loginCallbackInfo);
                        }
                    }
                }
            });//关闭

        } else if (id == FYResUtils.getId("fysp_frist_close") || id == FYResUtils.getId("fysp_login_close_relayout")) {
            LogService.init().eventId("13003").desc("登录业务-点击登录关闭按钮").chain("login").report();
            FYSPLoginDialog.this.dismissAllowingStateLoss();
            FYSPLoginCallbackInfo loginCallbackInfo = new FYSPLoginCallbackInfo();
            loginCallbackInfo.setStatus(310202);
            if (FYSPListenerHolder.getInstence().getListener() != null) {
                FYSPListenerHolder.getInstence().getListener().loginCallback(loginCallbackInfo);
            }


        } else if (id == FYResUtils.getId("register")) {//注册
            // Dismisses before navigating, so the login dialog isn't left under the registration
            // screen.
            FYSPLoginDialog.this.dismissAllowingStateLoss();
            Navigater.doRegister();
        } else if (id == FYResUtils.getId("iv_clear2")) {//清楚密码
            mPassWord.setText("");
        } else if (id == FYResUtils.getId("iv_clear1")) {//清楚账号
            mUserName.setText("");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = inflater.inflate(FYResUtils.getLayoutId("fysp_phone_login"), container, false);
        initView(dialogView);
        initData();
        // A tap on the root view, outside the inputs, hides the soft keyboard. The SDK 23 guard
        // matches Fragment.getContext(), which android.app.Fragment gained in API 23.
        final View rootView = dialogView.getRootView();
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }


            }
        });
        return dialogView;
    }

    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    private void initView(View dialogView) {
        LogService.init().eventId("13008").desc("页面显示-登录页面").report();
        blueDrawable1 = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        layerDrawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        // Alpha 128 of 255 gives roughly half opacity, the dimmed look used while login is
        // unavailable.
        layerDrawable.setAlpha(128);
        mUserName = dialogView.findViewById(FYResUtils.getId("et_username"));
        mPassWord = dialogView.findViewById(FYResUtils.getId("et_password"));
        mLogin = dialogView.findViewById(FYResUtils.getId("zoom_login"));
        mCloseBtn = dialogView.findViewById(FYResUtils.getId("fysp_frist_close"));
        mRegisterTextView = dialogView.findViewById(FYResUtils.getId("register"));
        mCloseBtn.setOnClickListener(this);

        mFyCloseRelayout = dialogView.findViewById(FYResUtils.getId("fysp_login_close_relayout"));
        ivClear1 = dialogView.findViewById(FYResUtils.getId("iv_clear1"));
        ivClear2 = dialogView.findViewById(FYResUtils.getId("iv_clear2"));
        ivClear1.setOnClickListener(this);
        ivClear2.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        // The button starts with the dimmed background until both watchers have seen text.
        mLogin.setBackground(layerDrawable);
        mFyCloseRelayout.setOnClickListener(this);
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths are untrimmed, so a field of only spaces counts as filled here, even
                // though login sends trimmed values. Example: username "a" with an empty password
                // stays dimmed and disabled. Typing "b" as the password makes the password watcher
                // see username length 1, so it enables the button at alpha 255.
                if (s.toString().length() != 0) {
                    ivClear1.setVisibility(View.VISIBLE);
                    int length = mPassWord.getText().toString().length();
                    if (length != 0) {
                        mLogin.setEnabled(true);
                        blueDrawable1.setAlpha(255);
                        mLogin.setBackground(blueDrawable1);
                    } else {
                        mLogin.setEnabled(false);
                        layerDrawable.setAlpha(128);
                        mLogin.setBackground(layerDrawable);
                    }
                } else {
                    mLogin.setEnabled(false);
                    layerDrawable.setAlpha(128);
                    ivClear1.setVisibility(View.GONE);
                    mLogin.setBackground(layerDrawable);
                }
            }
        });
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the username watcher: this field's clear icon follows its own emptiness,
                // and the button is enabled only when the other field is non-empty too.
                if (s.toString().length() != 0) {
                    ivClear2.setVisibility(View.VISIBLE);
                    int length = mUserName.getText().toString().length();
                    if (length != 0) {
                        blueDrawable1.setAlpha(255);
                        mLogin.setEnabled(true);
                        mLogin.setBackground(blueDrawable1);
                    } else {
                        mLogin.setEnabled(false);
                        layerDrawable.setAlpha(128);
                        mLogin.setBackground(layerDrawable);
                    }
                } else {
                    ivClear2.setVisibility(View.GONE);
                    mLogin.setEnabled(false);
                    layerDrawable.setAlpha(128);
                    mLogin.setBackground(layerDrawable);
                }
            }
        });
        // The register link shows only when the server config value is exactly "1". Any other
        // value, including null, hides it.
        if ("1".equals(FYSPInitServerConfig.getInstance().getEnableRegister())) {
            mRegisterTextView.setVisibility(View.VISIBLE);
        } else {
            mRegisterTextView.setVisibility(View.GONE);
        }

    }


    private void initData() {

    }

    /**
     * The callback type held by setOnContinueCancelClick.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked();
    }

}
