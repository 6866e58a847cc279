/*
 * Shows a real-name verification dialog with a name field and an ID-number field, and submits both
 * through FYSPRealNameActionManager. onCreateView picks a layout and then runs initView, initData
 * and initEdtext in that order. Two text watchers on each field keep the submit button's enabled
 * state and the clear icons in step with the text. initData fetches the dialog's heading text over
 * HTTP. A successful verification is stored in FYSPLoginUserInfo, handed to the FYSPListenerHolder
 * listener, and the view is switched away through FYSPUseCenterManagerLisenHoder.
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
import com.obdavex.sandbox.platform.manager.FYSPUseCenterManagerLisenHoder;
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
 * Description: 实名认证弹窗
 */
public class FYSPUserRealNameDialog extends DialogFragment implements View.OnClickListener {
    private ImageView mIvBack, ivNameClear, ivCodeClear;
    private EditText mEtRealName, mEtVerifiedID;
    private Button mRlSure;
    private String isTwoRealName, isForce;

    /**
     * layerDrawable is the half-transparent button background (alpha 128) shown while submitting
     * is off, and blueDrawable1 is the opaque one (alpha 255) shown once both fields hold text.
     */
    private Drawable layerDrawable, blueDrawable1;
    private TextView mTextRealNameInfo;


    /**
     * Builds a dialog with no title that cannot be closed by touching outside it or by pressing
     * back, so the user has to leave through the close icon or finish verification.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // 当dialog监听到按下为返回键时执行
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's down event keeps the dialog from being cancelled, while
                // every other key and action is passed on by returning false.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = FYResUtils.getLayoutId("fysp_portrait_realname");
        // The config orientation is compared as a string, and only the value "0" swaps in the
        // "fy_landuserceter_realname" layout instead of the portrait one.
        if ("0".equals(FYSPPlatConfig.getInstance().getOrientation())) {
            resId = FYResUtils.getLayoutId("fy_landuserceter_realname");
        }
        View view = inflater.inflate(resId, container, false);
        // initView must run first, because initData and initEdtext use the views it looks up and
        // would throw a NullPointerException on null fields otherwise.
        initView(view);
        initData();
        initEdtext();
        return view;
    }

    private void initView(View view) {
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
        // Both backgrounds are loaded from the same "fy_button_bg" resource, so the button differs
        // between states only by alpha.
        blueDrawable1 = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        layerDrawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        // The button starts out dimmed, before either watcher below has fired.
        layerDrawable.setAlpha(128);
        mRlSure.setBackground(layerDrawable);
        mRlSure.setOnClickListener(this);
        //    不可点击的情况下
        mEtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when both fields are non-empty, and this watcher
                // mirrors the ID-number one below. For example, name "A" with an empty ID gives a
                // dimmed, disabled button, and typing one ID digit then enables it.
                if (s.toString().length() != 0) {
                    String cardCode = mEtVerifiedID.getText().toString();
                    if (cardCode.length() != 0) {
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
                    String realName = mEtRealName.getText().toString();
                    if (realName.length() != 0) {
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
        mIvBack.setImageResource(FYResUtils.getDrawableId("fysp_backbuttonnormal"));

    }

    private void initData() {
        // Fetches the "certification" copy text asynchronously. Each failed step (request failure,
        // empty body, unparsable JSON, nonzero status, missing "data") returns quietly and leaves
        // the layout's default text in place.
        FYSPPlatformHttpUtil.getInstance().copywritingGetContent("certification", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String responseString, Map headerMap) {
                new FYNetErrorResponse(headerMap, false);
                if (isSuccess) {
                    if (FYStringUtils.isEmpty(responseString)) {
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(responseString);
                    if (jsonObject == null) {
                        return;
                    }
                    // optInt returns 0 when "status" is absent or not numeric, so such a response
                    // is handled the same way as an explicit status of 0.
                    int status = jsonObject.optInt("status");
                    if ("0".equals(String.valueOf(status))) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            return;
                        }
                        String titleStr = dataObject.optString("title");
                        String unicodeStrTitle = StringEscapeUtils.unescapeJava(titleStr);
                        // From API 24 the flag overload is used, and FROM_HTML_MODE_LEGACY matches
                        // the older single-argument behaviour, so the rendered text is the same on
                        // every version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mTextRealNameInfo.setText(Html.fromHtml(unicodeStrTitle, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            mTextRealNameInfo.setText(Html.fromHtml(unicodeStrTitle));
                        }
                    }
                }
            }
        });

    }

    /**
     * Dispatches by comparing the clicked view's id with ids looked up by name at runtime, because
     * the resources are resolved through FYResUtils and not through static R constants.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing asks the user-center listener to switch back with bindType
        // "RealBackPortraitCenter" rather than dismissing this fragment.
        if (id == FYResUtils.getId("iv_close") || id == FYResUtils.getId("iv_back_relayout")) {
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "RealBackPortraitCenter");
            FYSPUseCenterManagerLisenHoder.getInstence().getListener().managerSwitchFragment(bundle);
        } else if (id == FYResUtils.getId("commitbtn")) {
            // The button is disabled at once so that repeated taps cannot send a second request.
            // The empty-input checks and the verification callback turn it back on.
            mRlSure.setEnabled(false);
            String username = mEtRealName.getText().toString().trim();
            String userCard = mEtVerifiedID.getText().toString().trim();
            if (FYStringUtils.isEmpty(username)) {
                FYSPToastUtil.show("请输入正确的姓名");
                mRlSure.setEnabled(true);
                return;
            } else if (FYStringUtils.isEmpty(userCard)) {
                FYSPToastUtil.show("身份证号位数不正确");
                mRlSure.setEnabled(true);
                return;
            }
            // Submits the trimmed name and ID. The input filter allows at most 18 characters of
            // digits and X/x, but no other format check is made here.
            FYSPRealNameActionManager.getInstance().setIsCertificate(username, userCard, new FYSPRealNameViewControl() {
                @Override
                public void realNameCallBack(FYSPResponse response) {
                    mRlSure.setEnabled(true);
                    if ("0".equals(String.valueOf(response.getStatus()))) {
                        String age = String.valueOf(response.getDataValue("age"));
                        // Remaining and total time are fixed at "3600" and the birthday is empty.
                        // Only the age comes from the response data, through String.valueOf, so a
                        // missing value becomes "null".
                        String remain_time = "3600";
                        String total_time = "3600";
                        FYSPRealnameCallbackInfo info = new FYSPRealnameCallbackInfo();
                        info.setAge(age);
                        info.setBirthday("");
                        info.setRemainTime(remain_time);
                        info.setTotalTime(total_time);
                        FYSPLoginUserInfo.getInstence().setAge(age);
                        FYSPLoginUserInfo.getInstence().setIsCertificate("0");
                        FYSPLoginUserInfo.getInstence().setIdNoUserName(username);
                        info.setStatus(0);
                        // The global user info is updated first. If no realname listener is
                        // registered, the callback, the view switch and the 13002 event report are
                        // all skipped, and the dialog stays open.
                        if (FYSPListenerHolder.getInstence().getListener() != null) {
                            FYSPListenerHolder.getInstence().getListener().realnameCallback(info);
                            Bundle bundle = new Bundle();
                            bundle.putString("bindType", "RealBackPortraitCenter");
                            FYSPUseCenterManagerLisenHoder.getInstence().getListener().managerSwitchFragment(bundle);
                            LogService.init().eventId("13002").desc("回调-realnameCallback").addJsonExtra("callbackInfo", info.getParams()).report();
                        }
                    } else {
                        mRlSure.setEnabled(true);
                    }
                }
            });
        } else if (id == FYResUtils.getId("iv_name_clear")) {
            // Setting empty text fires both watchers on the field, which hides the clear icon and
            // disables the submit button.
            mEtRealName.setText("");
        } else if (id == FYResUtils.getId("iv_card_clear")) {
            mEtVerifiedID.setText("");
        }
    }


    /**
     * Attaches a second watcher to each field, next to the button-state watchers from initView,
     * and limits the ID field to digits and X/x up to 18 characters.
     */
    private void initEdtext() {
        mEtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text. The isEmpty and length
                // checks test the same condition.
                if (!s.toString().isEmpty() && s.toString().length() != 0) {
                    ivNameClear.setVisibility(View.VISIBLE);
                } else {
                    ivNameClear.setVisibility(View.GONE);
                }
            }
        });
        //身份证号Edittext输入监听
        mEtVerifiedID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && s.toString().length() != 0) {
                    ivCodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivCodeClear.setVisibility(View.GONE);
                }
            }
        });
        //身份证18位
        mEtVerifiedID.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18) {
            // This override replaces LengthFilter's own logic. With 17 characters already present,
            // inserting "12" counts as 17 - 0 + 2 = 19 > 18 and is rejected, while replacing one
            // selected character with "5" counts as 17 - 1 + 1 = 17 and is accepted.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The trimmed source length is counted against the current text less the span
                // being replaced.
                if (mEtVerifiedID.getText().toString().length() - (dend - dstart) + source.toString().trim().length() > 18) {
                    return "";
                } else {
                    //只允许数字和X、x
                    // One character other than a digit, 'X' or 'x' rejects the entire inserted
                    // chunk. A deletion has an empty source and always passes.
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != 'X' && source.charAt(i) != 'x') {
                            return "";
                        }
                    }
                }
                return source;
            }
        }});
    }


    /**
     * 游戏内账号推退出游戏
     */
    private void logout() {
        // Builds a confirmation popup that closes the activity and logs out of the platform when
        // the user confirms, and does nothing on cancel.
        FYSmallPoPDialog mDialog = new FYSmallPoPDialog();
        mDialog.setTitleStr("提示");
        mDialog.setTitleSize(16);
        mDialog.setTitleColor("#ff333333");
        mDialog.setContentStr("确定退出当前账号?");
        mDialog.setContentSize(14);
        mDialog.setContentColor("#ff333333");
        mDialog.setmSureStr("确定");
        mDialog.setmSureSize(14);
        mDialog.setmSureColor("#1D67FA");
        mDialog.setmCancelStr("取消");
        mDialog.setmCancelSize(14);
        mDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String msg) {
                // The host activity is finished before FYSandboxPlatform logout runs.
                // getActivity() returns null once the fragment is detached, so this call relies on
                // the fragment still being attached.
                getActivity().finish();
                FYSandboxPlatform.getInstance().logout();
            }

            @Override
            public void onCancelClicked(String msg) {

            }
        });
        // Any exception from showing the popup is swallowed, in which case no popup appears and no
        // logout happens.
        try {
            mDialog.show(getFragmentManager(), "");
        } catch (Exception e) {
        }
    }
}
