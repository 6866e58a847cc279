/*
 * Shows a dialog that asks for a real name and an ID-card number and submits them for real-name
 * certification. The dialog cannot be closed with the back key or an outside tap. Two text
 * watchers on each field decide whether the submit button is active and whether each clear icon
 * shows, and an input filter limits what the ID field accepts. Heading text is loaded from the
 * server after the view is built. A status-0 reply is written into the FYSPLoginUserInfo singleton
 * and passed to the registered listener. The close icon instead asks the user to confirm, then
 * finishes the host activity and logs out of the platform.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.sandbox.platform.FYSandboxPlatform;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPPlatConfig;
import com.obdavex.sandbox.platform.bean.FYSPRealnameCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.listener.FYSPRealNameViewControl;
import com.obdavex.sandbox.platform.manager.FYSPRealNameActionManager;
import com.obdavex.sandbox.platform.service.FYSPPlatformHttpUtil;
import com.obdavex.sandbox.platform.service.LogService;
import com.obdavex.sandbox.platform.util.FYSPToastUtil;
import org.apache.commons.text.StringEscapeUtils;
import com.brivania.core.base.FYAPP;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.core.widget.FYSmallPoPDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义实名UI弹框
 */

public class FYSPLoginRealNameDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Both text fields are read by the watchers in initView to decide whether the submit button is
     * active, and by onClick when submitting.
     */
    private EditText mEtRealName;
    private EditText mEtVerifiedID;
    private ImageView mIvBack;
    private Button mRlSure;
    private TextView mTextRealNameInfo;
    /**
     * Holds the "isForce" string read from the fragment arguments in onCreateView.
     */
    private String isForce;
    private ImageView ivNameClear, ivCodeClear;
    /**
     * Both are loaded from the same "fy_button_bg" drawable; blueDrawable1 is drawn at alpha 255
     * for the active state and layerDrawable at 128 (about half) for the dimmed state.
     */
    private Drawable blueDrawable1;
    private Drawable layerDrawable;
    private String isTwoRealName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar and turns off cancel-on-outside-touch, so the dialog only closes
        // through the confirmed logout or a successful submit.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键，不允许关闭
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning true consumes the back key on ACTION_DOWN so the dialog is not
                    // cancelled; every other key returns false and gets default handling.
                    return true;
                }
                return false;
            }

        });
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // When the platform orientation is "0", the "fy_landuserceter_realname" layout is
        // inflated; any other value uses "fysp_portrait_realname". Both branches then run the same
        // setup steps.
        if ("0".equals(FYSPPlatConfig.getInstance().getOrientation())) {
            int layoutId = FYResUtils.getLayoutId("fysp_portrait_realname");
            layoutId = FYResUtils.getLayoutId("fy_landuserceter_realname");
            View view = inflater.inflate(layoutId, container, false);
            // getArguments() must return a Bundle, so the dialog has to be created with arguments
            // or this line throws a NullPointerException.
            isForce = getArguments().getString("isForce");
            // initView has to run first, because initData and initEdtext use the view fields it
            // assigns.
            initView(view);
            initData();
            initEdtext();
            return view;
        } else {
            int layoutId = FYResUtils.getLayoutId("fysp_portrait_realname");
            View view = inflater.inflate(layoutId, container, false);
            isForce = getArguments().getString("isForce");
            initView(view);
            initData();
            initEdtext();
            return view;
        }

    }

    private void initView(View view) {
        // Reports analytics event 13008 (page shown) each time the view is built.
        LogService.init().eventId("13008").desc("页面显示-实名页面").addExtra("message", "实名页面").report();
        // View ids are looked up by resource name at runtime through FYResUtils, so these names
        // must match the inflated layout.
        mEtRealName = view.findViewById(FYResUtils.getId("namecode"));
        mEtVerifiedID = view.findViewById(FYResUtils.getId("cardcode"));
        mIvBack = view.findViewById(FYResUtils.getId("iv_close"));
        mRlSure = view.findViewById(FYResUtils.getId("commitbtn"));
        mTextRealNameInfo = view.findViewById(FYResUtils.getId("textconent"));

        mIvBack.setOnClickListener(this);

        ivNameClear = view.findViewById(FYResUtils.getId("iv_name_clear"));
        ivCodeClear = view.findViewById(FYResUtils.getId("iv_card_clear"));
        ivNameClear.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);

        blueDrawable1 = FYAPP.getInstance().getApplication().getResources().getDrawable(
                FYResUtils.getDrawableId("fy_button_bg"));
        layerDrawable = FYAPP.getInstance().getApplication().getResources().getDrawable(
                FYResUtils.getDrawableId("fy_button_bg"));
        // The button starts with the dimmed background until both fields contain text.
        layerDrawable.setAlpha(128);
        mRlSure.setBackground(layerDrawable);
        mRlSure.setOnClickListener(this);
        // The button becomes active only when both fields are non-empty. For example, typing "A"
        // while the ID field is empty keeps it disabled at alpha 128.
        mEtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() != 0) {
                    if (mEtVerifiedID.getText().toString().length() != 0) {
                        mRlSure.setEnabled(true);
                        blueDrawable1.setAlpha(255);
                        mRlSure.setBackground(blueDrawable1);
                    } else {
                        layerDrawable.setAlpha(128);
                        mRlSure.setBackground(layerDrawable);
                        mRlSure.setEnabled(false);
                    }
                } else {
                    layerDrawable.setAlpha(128);
                    mRlSure.setBackground(layerDrawable);
                    mRlSure.setEnabled(false);
                }
            }
        });
        // Mirrors the name watcher but checks the name field, so the result is the same whichever
        // field is filled last.
        mEtVerifiedID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() != 0) {
                    if (mEtRealName.getText().toString().length() != 0) {
                        mRlSure.setEnabled(true);
                        blueDrawable1.setAlpha(255);
                        mRlSure.setBackground(blueDrawable1);
                    } else {
                        layerDrawable.setAlpha(128);
                        mRlSure.setBackground(layerDrawable);
                        mRlSure.setEnabled(false);
                    }
                } else {
                    layerDrawable.setAlpha(128);
                    mRlSure.setBackground(layerDrawable);
                    mRlSure.setEnabled(false);
                }
            }
        });

        mIvBack.setImageResource(FYResUtils.getDrawableId("fysp_real_loginclose"));
    }

    private void initData() {
        // Requests the "certification" copy text. An unsuccessful reply, an empty body, unparsable
        // JSON, a non-zero status or a missing "data" object each return early and leave the info
        // text unchanged.
        FYSPPlatformHttpUtil.getInstance().copywritingGetContent("certification", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String response, Map headers) {
                FYNetErrorResponse netResponse = new FYNetErrorResponse(headers, false);
                if (success) {
                    if (FYStringUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }

                    // optInt returns 0 when "status" is missing or not a number, so a reply
                    // without a status also takes this branch.
                    if ("0".equals(String.valueOf(jsonObject.optInt("status")))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            return;
                        }

                        String title = data.optString("title");
                        String unescapedTitle = StringEscapeUtils.unescapeJava(title);
                        // From API 24 the flagged fromHtml overload is used; older devices fall
                        // back to the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mTextRealNameInfo.setText(Html.fromHtml(unescapedTitle, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mTextRealNameInfo.setText(Html.fromHtml(unescapedTitle));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Branches by comparing the clicked view's id with ids resolved by name, because the
        // layouts are looked up at runtime.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_close") || id == FYResUtils.getId("iv_back_relayout")) {

            LogService.init().eventId("13006").desc("实名认证业务-点击实名关闭按钮").report();
            // 登录页面退出当前账号
            logout();
        } else if (id == FYResUtils.getId("commitbtn")) {
            LogService.init().eventId("13006").desc("实名认证业务-点击实名按钮").report();
            // The button is disabled before validation to block repeat taps. Each early return and
            // the server callback enable it again.
            mRlSure.setEnabled(false);
            final String username = mEtRealName.getText().toString().trim();
            final String verifiedId = mEtVerifiedID.getText().toString().trim();

            // Only emptiness after trimming is checked here; the length and character limits on
            // the ID come from the filter set in initEdtext.
            boolean nameEmpty = FYStringUtils.isEmpty(username);
            if (nameEmpty) {
                FYSPToastUtil.show("请输入正确的姓名");
                mRlSure.setEnabled(true);
                return;
            }

            boolean idCardEmpty = FYStringUtils.isEmpty(verifiedId);
            if (idCardEmpty) {
                FYSPToastUtil.show("身份证号位数不正确");
                mRlSure.setEnabled(true);
                return;
            }

            // The request runs asynchronously, and the callback re-enables the button whatever the
            // result.
            FYSPRealNameActionManager.getInstance().setIsCertificate(username, verifiedId, new FYSPRealNameViewControl() {
                @Override
                public void realNameCallBack(FYSPResponse response) {
                    mRlSure.setEnabled(true);
                    String status = String.valueOf(response.getStatus());
                    // On status 0, builds the callback info with the age from the response, an
                    // empty birthday and "3600" as both remaining and total time. It also stores
                    // the age, certificate flag "0" and the entered name in FYSPLoginUserInfo.
                    if ("0".equals(status)) {
                        String age = String.valueOf(response.getDataValue("age"));
                        FYSPRealnameCallbackInfo info = new FYSPRealnameCallbackInfo();
                        info.setAge(age);
                        info.setBirthday("");
                        info.setRemainTime("3600");
                        info.setTotalTime("3600");
                        FYSPLoginUserInfo.getInstence().setAge(age);

                        FYSPLoginUserInfo.getInstence().setIsCertificate("0");
                        FYSPLoginUserInfo.getInstence().setIdNoUserName(username);

                        info.setStatus(0);
                        // The listener is notified and the host activity is finished only when a
                        // listener is registered.
                        if (FYSPListenerHolder.getInstence().getListener() != null) {
                            FYSPListenerHolder.getInstence().getListener().realnameCallback(info);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    } else {
                        // A non-zero status only re-enables the button; no message is shown from
                        // here.
                        mRlSure.setEnabled(true);
                    }
                }
            });
        } else if (id == FYResUtils.getId("iv_name_clear")) {
            // Clearing the field fires both of its watchers, which hide the clear icon and dim the
            // submit button.
            mEtRealName.setText("");
        } else if (id == FYResUtils.getId("iv_card_clear")) {
            mEtVerifiedID.setText("");
        }
    }

    private void initEdtext() {
        // These watchers are added on top of the ones from initView, so each edit runs both: one
        // updates the button state and the other the clear-icon visibility.
        mEtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() != 0) {
                    ivNameClear.setVisibility(View.VISIBLE);
                } else {
                    ivNameClear.setVisibility(View.GONE);
                }
            }
        });
        mEtVerifiedID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() != 0) {
                    ivCodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivCodeClear.setVisibility(View.GONE);
                }
            }
        });


        // 身份证号最多18位，只允许数字和X/x
        mEtVerifiedID.setFilters(new InputFilter.LengthFilter[]{
                new InputFilter.LengthFilter(18) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The limit is the current length less the replaced range dest[dstart, dend),
                        // plus the trimmed incoming text.
                        int newLength = mEtVerifiedID.getText().toString().length() - (dend - dstart) + source.toString().trim().length();
                        // Example: with 17 characters in the field and "12" pasted with no
                        // selection, 17 - 0 + 2 = 19 > 18, so the whole paste is rejected rather
                        // than cut to fit.
                        if (newLength > 18) {
                            return "";
                        } else {
                            // Every inserted character must be a digit or X/x; one other
                            // character, such as the "a" in "12a", drops the whole insertion.
                            // Character.isDigit also accepts non-ASCII digits.
                            for (int i = start; i < end; i++) {
                                if (Character.isDigit(source.charAt(i)) || source.charAt(i) == 'X' || source.charAt(i) == 'x') {
                                } else {
                                    return "";
                                }
                            }
                        }
                        // Returning source keeps the edit unchanged. Deletions have an empty
                        // source, so the loop is skipped and they always pass.
                        return source;
                    }
                }
        });


    }

    /**
     * 退出
     */
    private void logout() {
        // Builds a confirmation popup. Only the confirm button ends the session; cancel leaves the
        // real-name dialog open.
        final FYSmallPoPDialog fyDialog = new FYSmallPoPDialog();
        fyDialog.setTitleStr("提示");
        fyDialog.setTitleSize(16);
        fyDialog.setTitleColor("#ff333333");

        fyDialog.setContentStr("确定退出当前账号?");
        fyDialog.setContentSize(14);
        fyDialog.setContentColor("#ff333333");

        fyDialog.setmSureStr("确定");
        fyDialog.setmSureSize(14);
        fyDialog.setmSureColor("#1D67FA");

        fyDialog.setmCancelStr("取消");
        fyDialog.setmCancelSize(14);

        fyDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String message) {
                // The host activity is finished first, then the platform logout runs.
                getActivity().finish();
                // 退出的时候也需要直接退出SDK
                FYSandboxPlatform.getInstance().logout();
            }

            @Override
            public void onCancelClicked(String message) {
            }
        });
        // Any exception thrown by show is swallowed, so in that case the popup just does not
        // appear.
        try {
            fyDialog.show(getFragmentManager(), "");
        } catch (Exception e) {
        }
    }
}
