/*
 * Shows a register dialog with no title and a transparent window, holding username and password
 * fields, clear icons and a submit button. Text watchers on both fields enable the submit button
 * at full opacity only while both fields have text, and cap the username at 30 letters or digits.
 * On submit, onClick checks the trimmed password length and calls FYSPLoginManager.userRegister.
 * On status 0 it starts the login flow through Navigater and closes; otherwise it reports status
 * 310201 to the registered listener. The close views and the back view also dismiss the dialog and
 * call Navigater.doSWLogin, so leaving returns to the login flow.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.obdavex.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.listener.FYSPLoginViewControl;
import com.obdavex.sandbox.platform.manager.FYSPLoginManager;
import com.obdavex.sandbox.platform.service.LogService;
import com.obdavex.sandbox.platform.util.FYSPToastUtil;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FYSPRegisterDialog extends DialogFragment implements View.OnClickListener {

    private ImageView mCloseBtn;
    private EditText mUserName;
    private EditText mPassWord;
    private TextView mLoginBack;
    private Button mLogin;
    private FYSPLoginDialog.OnContinueCancelClick continueCancelClick;
    private RelativeLayout mFyCloseRelayout;
    private ImageView ivClear1;
    private ImageView ivClear2;
    /**
     * Background for the enabled submit button at alpha 255; layerDrawable is loaded from the same
     * resource and drawn at alpha 128 for the disabled look.
     */
    private Drawable blueDrawable1;
    private Drawable layerDrawable;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Register tap: both values are trimmed, so spaces at either end don't count toward the
        // password length. For example, "  abc12345  " becomes 8 characters and passes.
        if (id == FYResUtils.getId("zoom_login")) { //点击注册
            LogService.init().eventId("13004").desc("登录业务-点击注册按钮").report();
            String username = mUserName.getText().toString().trim();
            String password = mPassWord.getText().toString().trim();//过滤空格
            // Only the length is checked here, 8 to 16 inclusive after trimming; 7 or 17
            // characters show the toast and return before any request is sent. The username is
            // sent without a check.
            if (password.length() < 8 || password.length() > 16) {
                FYSPToastUtil.show("密码要求为8~16位同时包含字母、数字的字符串，请重输");
                return;
            }
            // Stays disabled until the callback runs, so a second tap can't send another request
            // meanwhile; the callback re-enables it on both outcomes.
            mLogin.setEnabled(false);
            FYSPLoginManager.getInstance().userRegister(username, password, new FYSPLoginViewControl() {
                @Override
                public void loginCallBack(FYSPResponse result) {
                    mLogin.setEnabled(true);
                    // The status is compared as text, so success is any status whose string form
                    // is "0".
                    if ("0".equals(String.valueOf(result.getStatus()))) {
                        Navigater.doSWLogin();
                        dismissAllowingStateLoss();
                    } else {
                        // On failure the dialog stays open, and a registered host listener gets a
                        // login callback carrying the fixed status 310201 rather than the
                        // response's own status.
                        FYSPLoginCallbackInfo loginInfo = new FYSPLoginCallbackInfo();
                        loginInfo.setStatus(310201);
                        if (FYSPListenerHolder.getInstence().getListener() != null) {
                            FYSPListenerHolder.getInstence().getListener().loginCallback(loginInfo);
                        }
                    }
                }
            });

        } else if (id == FYResUtils.getId("fysp_frist_close") || id == FYResUtils.getId("fysp_login_close_relayout")) {//关闭弹窗
            // The close icon and the close area share one path: dismiss first, then return to the
            // login flow.
            dismissAllowingStateLoss();
            Navigater.doSWLogin();
        } else if (id == FYResUtils.getId("loginBack")) {
            dismissAllowingStateLoss();
            Navigater.doSWLogin();
        } else if (id == FYResUtils.getId("iv_clear2")) {
            mPassWord.setText("");
        } else if (id == FYResUtils.getId("iv_clear1")) {
            mUserName.setText("");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only the layout's own background shows, and touching outside the dialog does not close
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key's down event so the system back button can't cancel the
                // dialog. Any other key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fysp_phone_register"), container, false);
        initView(view);
        initData();

        final View rootView = view.getRootView();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the root view hides the soft keyboard, only on API 23 and later;
                // Fragment.getContext in the framework exists from API 23.
                if (Build.VERSION.SDK_INT >= 23) {
                    //点击时收起软键盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }
        });
        return view;
    }

    public void setOnContinueCancelClick(FYSPLoginDialog.OnContinueCancelClick listener) {
        this.continueCancelClick = listener;
    }

    private void initView(View view) {
        blueDrawable1 = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        layerDrawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        // The button starts with the half-transparent background; the watchers below swap it once
        // both fields have text.
        layerDrawable.setAlpha(128);
        ivClear1 = view.findViewById(FYResUtils.getId("iv_clear1"));
        ivClear2 = view.findViewById(FYResUtils.getId("iv_clear2"));
        ivClear1.setOnClickListener(this);
        ivClear2.setOnClickListener(this);
        mUserName = view.findViewById(FYResUtils.getId("et_username"));
        mPassWord = view.findViewById(FYResUtils.getId("et_password"));
        mLogin = view.findViewById(FYResUtils.getId("zoom_login"));
        mCloseBtn = view.findViewById(FYResUtils.getId("fysp_frist_close"));
        mLoginBack = view.findViewById(FYResUtils.getId("loginBack"));
        mLoginBack.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mFyCloseRelayout = view.findViewById(FYResUtils.getId("fysp_login_close_relayout"));
        mLogin.setOnClickListener(this);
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
                // When the field is non-empty, the clear icon is shown and the name is capped. If
                // the name, with every non-letter, non-digit removed, is longer than 30, the field
                // is replaced by its first 30 filtered characters and the cursor is moved to the
                // end. For example, 31 letters become 30. That setText re-enters this watcher,
                // which then stops because the new text filters to exactly 30.
                if (s.toString().length() != 0) {
                    ivClear1.setVisibility(View.VISIBLE);
                    String userName = mUserName.getText().toString();
                    String filtered = stringFilter(userName);
                    if (filtered.length() > 30) {
                        mUserName.setText(filtered.substring(0, 30));
                        mUserName.setSelection(mUserName.getText().length());
                    }
                    // The enabled look needs both fields non-empty; the password watcher below
                    // mirrors this check from its side.
                    if (mPassWord.getText().toString().length() != 0) {
                        mLogin.setEnabled(true);
                        blueDrawable1.setAlpha(255);
                        mLogin.setBackground(blueDrawable1);
                    } else {
                        mLogin.setEnabled(false);
                        layerDrawable.setAlpha(128);
                        mLogin.setBackground(layerDrawable);
                    }
                } else {
                    // An empty username hides its clear icon and always disables the button,
                    // whatever the password holds.
                    ivClear1.setVisibility(View.GONE);
                    mLogin.setEnabled(false);
                    layerDrawable.setAlpha(128);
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
                // Mirrors the username watcher without any filtering: the button is enabled only
                // when the username is also non-empty, and clearing the password disables it.
                if (s.toString().length() != 0) {
                    ivClear2.setVisibility(View.VISIBLE);
                    if (mUserName.getText().toString().length() != 0) {
                        mLogin.setEnabled(true);
                        blueDrawable1.setAlpha(255);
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
    }

    /**
     * Removes every character other than ASCII letters and digits, e.g. "a-b 1" gives "ab1"; empty
     * input gives empty output. The pattern is compiled again on each call.
     */
    public String stringFilter(String str) {
        Pattern p = Pattern.compile("[^a-zA-Z0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    private void initData() {
    }

    /**
     * This interface is separate from FYSPLoginDialog.OnContinueCancelClick, which is the type the
     * setter above takes.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked();
    }

}
