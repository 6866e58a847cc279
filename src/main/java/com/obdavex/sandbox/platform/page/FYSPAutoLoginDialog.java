/*
 * Runs a fast login as soon as the dialog's view is built and records the result in the shared
 * login state. onCreateView inflates the layout, logs a page-shown event in initView, then calls
 * initData. initData reads the stored user JSON and starts FYSPLoginManager.userFastLogin with a
 * callback. On status "0" the callback fills the FYSPLoginUserInfo singleton, saves it through
 * FYSPLocalModel and dismisses. On any other status it dismisses and, after a one-second
 * countdown, calls switchAccount. The back key and outside touches cannot close the dialog, so
 * only the callback closes it.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obdavex.sandbox.platform.FYSandboxPlatform;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.datastorage.FYSPLocalModel;
import com.obdavex.sandbox.platform.datastorage.FYSPUserDataStorage;
import com.obdavex.sandbox.platform.listener.FYSPLoginViewControl;
import com.obdavex.sandbox.platform.manager.FYSPLoginManager;
import com.obdavex.sandbox.platform.service.LogService;
import com.obdavex.sandbox.platform.util.FYSPCountDownUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;

import org.json.JSONObject;

public class FYSPAutoLoginDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is looked up by name at runtime through FYResUtils, not taken from a
        // compile-time R constant.
        View dialogView = inflater.inflate(FYResUtils.getLayoutId("fysp_auto_login"), container, false);
        initView(dialogView);
        // initView runs first, so the page-shown event is reported before the fast-login request
        // starts.
        initData();
        return dialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key's ACTION_DOWN swallows it; every other key
                // returns false and gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    private void initView(View dialogView) {
        LogService.init().eventId("13008").desc("页面显示-自动登录页面").report();

    }


    private void initData() {
        // optString returns "" for a missing key, so absent stored credentials become empty
        // strings rather than null.
        JSONObject object = FYJSONUtils.jsonToJSONObject(FYSPUserDataStorage.getInstance().getAllUser());
        String userName = object.optString("username");
        // Declared final so the anonymous callback can capture it; the saved password comes from
        // local storage, not from the server response.
        final String passWord = object.optString("password");
        FYSPLoginManager.getInstance().userFastLogin(new FYSPLoginViewControl() {
            @Override
            public void loginCallBack(FYSPResponse response) {
                // The status is compared as text after String.valueOf, so a numeric 0 and a string
                // "0" both count as success.
                if ("0".equals(String.valueOf(response.getStatus()))) {
                    // String.valueOf turns a null object into the text "null", so a missing field
                    // is stored as "null" rather than null.
                    String age = String.valueOf(response.getDataValue("age"));
                    String isCertificate = String.valueOf(response.getDataValue("isCertificate"));
                    String idName = String.valueOf(response.getDataValue("idNoUserName"));
                    String userNames = String.valueOf(response.getDataValue("userName"));

                    String userId = String.valueOf(response.getDataValue("user_id"));
                    String token = String.valueOf(response.getDataValue("token"));
                    String userType = String.valueOf(response.getDataValue("user_type"));
                    FYSPLoginUserInfo userInfo = FYSPLoginUserInfo.getInstence();
                    userInfo.setUserId(userId);
                    userInfo.setPassWord(passWord);
                    userInfo.setUserName(userNames);
                    userInfo.setIdNoUserName(idName);
                    userInfo.setToken(token);
                    userInfo.setIsCertificate(isCertificate);
                    // Birthday is always reset to empty, because this response is never read for
                    // it.
                    userInfo.setBirthday("");
                    userInfo.setAge(age);
                    userInfo.setUserType(userType);
                    // Passes true here, where the password login in FYSPLoginDialog passes false.
                    FYSPLocalModel.getInstance().setLoginInfo(userInfo, true);
                    // dismissAllowingStateLoss lets the async callback close the dialog even after
                    // the host has saved its state, where dismiss() would throw.
                    FYSPAutoLoginDialog.this.dismissAllowingStateLoss();

                } else {
                    FYSPAutoLoginDialog.this.dismissAllowingStateLoss();
                    // The delay runs after the dismiss: 1000 ms later onFinish asks the platform
                    // to switch account.
                    FYSPCountDownUtil.getCountDownTimer()
                            .setFinishDelegate(new FYSPCountDownUtil.FinishDelegate() {
                                @Override
                                public void onFinish() {
                                    FYSandboxPlatform.getInstance().switchAccount();
                                }
                            }).setMillisInFuture(1000).start();
                }
            }
        });

    }


}
