/*
 * Shows the signed-in user's account center as a dialog that neither the back key nor an outside
 * tap can close. onCreateView inflates the layout by resource name. initView then binds the rows
 * and shows or hides them from server config flags. initData asks the login manager for the user's
 * details and fills the real-name and age rows from the reply. The reply's binding flags go into
 * the shared FYSPBindUserInfo singleton, and the certification value is kept in a field that
 * onClick reads later to decide whether the real-name row opens a page.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.sandbox.platform.FYSandboxPlatform;
import com.obdavex.sandbox.platform.bean.FYSPBindUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPInitServerConfig;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPPlatConfig;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.listener.FYSPLoginViewControl;
import com.obdavex.sandbox.platform.manager.FYSPLoginManager;
import com.obdavex.sandbox.platform.manager.FYSPUseCenterManagerLisenHoder;
import com.obdavex.sandbox.platform.service.LogService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Acts as its own click listener, so every view registered in initView lands in onClick, which
 * tells them apart by resource id.
 */
public class FYSPUserPortraitDialog extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mAgeBindPlatform;//年龄的一级页面
    private RelativeLayout mRealnameBindPlatform;//实名的一级页面
    private RelativeLayout mAccountBindPlatform; // 账号的一级页面
    private ImageView mIvBack;//返回按钮
    private TextView mSwtichBtn;//切换账号按钮
    private TextView mTvSwitchAccount;//账号的名字
    private RelativeLayout mIvBackRelayout;//返回布局
    private TextView mAgeText;//年龄等级
    private TextView mRealNameStatus;//实名认证状态
    private TextView mCombineSdkversion;//渠道模块版本号
    private TextView mSdkVersion;//母包模块版本号
    private FYSPBindDialog mSPBindDialog;
    private ImageView mRealnameBack;
    private static final String GRAY_COLOR = "#999999";
    /**
     * Holds the last certification value from the detail reply and stays empty until the callback
     * runs, so a click before then relies only on the cached real-name name.
     */
    private String isCertificateStatus = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is added, so it is set right after
        // the base dialog is built.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed by returning true, which keeps the
                // dialog open; every other key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout and view ids are resolved by name through FYResUtils instead of generated R
        // constants.
        View rootView = inflater.inflate(
                FYResUtils.getLayoutId("fysp_usercenter_view"),
                container, false);

        // initView must run before initData, because the detail callback writes into the views
        // that initView looks up.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(FYResUtils.getId("iv_back"));
        mIvBackRelayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        mTvSwitchAccount = rootView.findViewById(FYResUtils.getId("tv_switch_account"));
        mSwtichBtn = rootView.findViewById(FYResUtils.getId("swtichBtn"));
        mAgeBindPlatform = rootView.findViewById(FYResUtils.getId("age_bind_platform"));
        mRealNameStatus = rootView.findViewById(FYResUtils.getId("realname_status"));
        mRealnameBindPlatform = rootView.findViewById(FYResUtils.getId("realname_bind_platform"));
        mRealnameBack = rootView.findViewById(FYResUtils.getId("realname_back"));
        mAccountBindPlatform = rootView.findViewById(FYResUtils.getId("account_bind_platform"));
        mAgeText = rootView.findViewById(FYResUtils.getId("age_status"));
        mCombineSdkversion = rootView.findViewById(FYResUtils.getId("fysp_combine_sdkversion"));
        mSdkVersion = rootView.findViewById(FYResUtils.getId("fysp_sdkversion"));

        // The age row gets no listener; only the two back controls, the switch button and the
        // real-name and binding rows react to taps.
        mIvBack.setOnClickListener(this);
        mIvBackRelayout.setOnClickListener(this);
        mSwtichBtn.setOnClickListener(this);
        mRealnameBindPlatform.setOnClickListener(this);
        mAccountBindPlatform.setOnClickListener(this);

        // When the server's app-issued value is "2", the age and real-name rows are hidden, and
        // initData never makes them visible again.
        if ("2".equals(FYSPInitServerConfig.getInstance().getAppIssued())) {
            mAgeBindPlatform.setVisibility(View.GONE);
            mRealnameBindPlatform.setVisibility(View.GONE);
        }

        // 开启绑定调试时展示账号绑定入口
        if ("1".equals(FYSPInitServerConfig.getInstance().getEnableBindDebug())) {
            mAccountBindPlatform.setVisibility(View.VISIBLE);
        } else {
            mAccountBindPlatform.setVisibility(View.GONE);
        }
        //显示渠道模块版本号和母包模块的版本号
        String combineSDKVersion = FYSPPlatConfig.getInstance().getCombineSDKVersion();
        mCombineSdkversion.setText("聚合渠道模块版本号:"+ combineSDKVersion);
        // The pass-through module version is a fixed literal, unlike the channel version read from
        // FYSPPlatConfig.
        mSdkVersion.setText("母包通行证版本号:3.3.49");
    }

    private void initData() {
        // The username comes from the cached login info and shows at once; the rest of the screen
        // waits for the userDetail reply, which is keyed by the cached token.
        String userName = FYSPLoginUserInfo.getInstence().getUserName();
        mTvSwitchAccount.setText(userName);
        String token = FYSPLoginUserInfo.getInstence().getToken();
        FYSPLoginManager.getInstance().userDetail(token, new FYSPLoginViewControl() {
            @Override
            public void loginCallBack(FYSPResponse entity) {
                // The status is turned into a string before the comparison, so a numeric 0 and the
                // text "0" both count as success.
                if ("0".equals(String.valueOf(entity.getStatus()))) {
                    String age = String.valueOf(entity.getDataValue("age"));
                    String isCertificate = String.valueOf(entity.getDataValue("isCertificate"));//-1未认证 0已认证 其他为认证中
                    // Stored so onClick can decide whether the real-name row may open the
                    // verification page.
                    isCertificateStatus = isCertificate;
                    String qqStatus = String.valueOf(entity.getDataValue("is_qq_bind"));
                    String wxStatus = String.valueOf(entity.getDataValue("is_wechat_bind"));
                    String mobileStatus = String.valueOf(entity.getDataValue("is_mobile_bind"));
                    String googleStatus = String.valueOf(entity.getDataValue("is_google_bind"));
                    String facebookStatus = String.valueOf(entity.getDataValue("is_facebook_bind"));
                    String taptapStatus = String.valueOf(entity.getDataValue("is_taptap_bind"));
                    // Each binding flag is written into the FYSPBindUserInfo singleton as the
                    // string converted above, where other pages can read it.
                    FYSPBindUserInfo.getInstence().setPhoneStatus(mobileStatus);
                    FYSPBindUserInfo.getInstence().setQqStatus(qqStatus);
                    FYSPBindUserInfo.getInstence().setWetChatStatus(wxStatus);
                    FYSPBindUserInfo.getInstence().setGpStatus(googleStatus);
                    FYSPBindUserInfo.getInstence().setFbStatus(facebookStatus);
                    FYSPBindUserInfo.getInstence().setTaptapStatus(taptapStatus);
                    Object idNo = entity.getDataValue("idNoUserName");
                    // A missing name becomes an empty string, which the certified branch below
                    // treats as nothing to show.
                    String idNoUserName = idNo == null ? "" : String.valueOf(idNo);

                    //如果认证状态是通过 则展示实名的名字
                    if ("0".equals(isCertificate)) {
                        if (!FYStringUtils.isEmpty(idNoUserName)) {
                            String xingName="";
                            // Both cases keep only a star plus the last character: "ABCD" (length
                            // 4) gives "*D", "AB" gives "*B", and a single character gives just
                            // "*" because substring(1, 1) is empty.
                            if(idNoUserName.length()>2){
                               xingName="*"+idNoUserName.substring(idNoUserName.length() - 1, idNoUserName.length());
                               mRealNameStatus.setText(xingName);
                            }else{
                                xingName="*"+idNoUserName.substring(1, idNoUserName.length());
                                mRealNameStatus.setText(xingName);
                            }
                            mRealNameStatus.setTextColor(Color.parseColor("#333333"));
                            // The cached login info is marked certified only when a name was
                            // present; with an empty name the status text keeps whatever the
                            // layout defines.
                            FYSPLoginUserInfo.getInstence().setIsCertificate("0");
                        }
                        mAgeText.setText(age + "岁");
                        mAgeText.setTextColor(Color.parseColor("#333333"));
                        //认证通过隐藏箭头
                        mRealnameBindPlatform.setEnabled(false);
                        mRealnameBack.setVisibility(View.GONE);
                    } else if ("-1".equals(isCertificate)) {
                        mRealNameStatus.setText("未认证");
                        mRealNameStatus.setTextColor(Color.parseColor(GRAY_COLOR));
                        // Without certification the age is unknown, so its row is hidden; nothing
                        // in this class shows it again.
                        mAgeBindPlatform.setVisibility(View.GONE);
                        //未认证不隐藏箭头
                        mRealnameBindPlatform.setEnabled(true);
                        mRealnameBack.setVisibility(View.VISIBLE);
                    } else {
                        // Any value other than "0" or "-1" lands here and is shown as in progress.
                        mRealNameStatus.setText("认证中");
                        mRealNameStatus.setTextColor(Color.parseColor("#fff77e23"));
                        mAgeBindPlatform.setVisibility(View.GONE);
                        //认证中隐藏箭头
                        mRealnameBindPlatform.setEnabled(false);
                        mRealnameBack.setVisibility(View.GONE);
                    }

                } else {
                    // When the detail request fails, the screen falls back to the name cached at
                    // login: a non-empty name is shown masked and treated as certified, otherwise
                    // the row shows unverified.
                    String idNoUserNames = FYSPLoginUserInfo.getInstence().getIdNoUserName();
                    if (!FYStringUtils.isEmpty(idNoUserNames)) {
                        String xingName="";
                        if(idNoUserNames.length()>2){
                            xingName="*"+idNoUserNames.substring(idNoUserNames.length() - 1, idNoUserNames.length());
                            mRealNameStatus.setText(xingName);
                        }else{
                            xingName="*"+idNoUserNames.substring(1, idNoUserNames.length());
                            mRealNameStatus.setText(xingName);
                        }
                        mRealNameStatus.setTextColor(Color.parseColor("#333333"));
                        FYSPLoginUserInfo.getInstence().setIsCertificate("0");
                    } else {
                        mRealNameStatus.setText("未认证");
                        mRealNameStatus.setTextColor(Color.parseColor(GRAY_COLOR));
                        mAgeBindPlatform.setVisibility(View.GONE);
                        //未认证不隐藏箭头
                        mRealnameBindPlatform.setEnabled(true);
                        mRealnameBack.setVisibility(View.VISIBLE);
                    }
                }


        }
        }

        );
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with names resolved at click time through FYResUtils, so the layout's
        // id names must match these strings.
        int id = view.getId();
        // Both back controls finish the current top activity from FYAPP rather than just
        // dismissing this dialog.
        if (id == FYResUtils.getId("iv_back") || id == FYResUtils.getId("iv_back_relayout")) {
                FYAPP.getInstance().getTopActivity().finish();
        } else if (id == FYResUtils.getId("swtichBtn")) {
            LogService.init()
                    .eventId("13007")
                    .desc("用户中心业务-点击切换账号")
                    .addExtra("message", "点击切换账号")
                    .report();
            logout();
        } else if (id == FYResUtils.getId("realname_bind_platform")) {//只针对未认证就跳转
            LogService.init()
                    .eventId("13007")
                    .desc("用户中心业务-点击实名按钮")
                    .report();
            // Opens the real-name page only when no name is cached or the last reply said "-1"; an
            // in-progress status with a cached name does nothing.
            if(FYStringUtils.isEmpty(FYSPLoginUserInfo.getInstence().getIdNoUserName())||
                    "-1".equals(isCertificateStatus)){
                Bundle bundle=new Bundle();
                bundle.putString("bindType", "portraitRealName");
                // The page switch is delegated to the listener held by
                // FYSPUseCenterManagerLisenHoder, and the bindType value tells it which page to
                // open.
                FYSPUseCenterManagerLisenHoder.getInstence().getListener().managerSwitchFragment(bundle);
            }
        } else if (id == FYResUtils.getId("account_bind_platform")) {
            LogService.init()
                    .eventId("13007")
                    .desc("用户中心业务-点击绑定按钮")
                    .report();
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "portraitBind");
            FYSPUseCenterManagerLisenHoder.getInstence().getListener().managerSwitchFragment(bundle);
        }
    }

    private void logout() {
        // The hosting activity is finished first, and the platform logout runs afterwards.
        getActivity().finish();
        FYSandboxPlatform.getInstance().logout();
    }


    /**
     * 截取身份证字符串
     * @param id  身份证字符串
     * @param start  从start开始(包括该位置)，将后面的字符串置换为星号
     * @param end    从end开始，(如数字串5，表示最后5位不置换)
     * @return 中间部分替换为星号后的字符串
     */
    private String plusXing(String id, int start, int end) {
        // Example: an id of length 18 with start 3 and end 4 gives 18 - 3 - 4 = 11 stars, keeping
        // the first 3 and the last 4 characters.
        int starCount = id.length() - start - end;
        String str = "";
        for (int i = 0; i < starCount; i++) {
            str += "*";
        }
        return id.substring(0, start) + str + id.substring(id.length() - end);
    }


}
