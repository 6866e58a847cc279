/*
 * Shows a user-center dialog with no title and three buttons: switch account, log out and close.
 * Each button dismisses the dialog first. Switch then waits one second on the countdown timer from
 * FYSPCountDownUtil before calling FYSandboxPlatform.switchAccount. Log out sends a status-0
 * logout callback to the registered listener, if there is one. The back key and outside touches
 * cannot close the dialog, so the user leaves through these buttons.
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
import android.widget.Button;

import com.obdavex.sandbox.platform.FYSandboxPlatform;
import com.obdavex.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.util.FYSPCountDownUtil;
import com.brivania.core.utils.FYResUtils;

public class FYSPUserCenterDialog extends DialogFragment implements View.OnClickListener {

    private Button mSwitch;
    private Button mLogout;
    private Button mExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fysp_usercenter"), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key's down event so the system back button can't cancel the
                // dialog; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    private void initView(View view) {
        mSwitch = view.findViewById(FYResUtils.getId("zoom_switch"));
        mLogout = view.findViewById(FYResUtils.getId("zoom_logout"));
        mExit = view.findViewById(FYResUtils.getId("zoom_exit"));
        mSwitch.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_switch")) {
            // The dialog closes at once, but the switch runs in the timer's finish callback about
            // 1000 ms later, not on the click itself. The finish delegate and duration are set on
            // the timer before start is called.
            dismissAllowingStateLoss();
            FYSPCountDownUtil.getCountDownTimer().setFinishDelegate(new FYSPCountDownUtil.FinishDelegate() {
                @Override
                public void onFinish() {
                    FYSandboxPlatform.getInstance().switchAccount();
                }
            }).setMillisInFuture(1000L).start();
        } else if (id == FYResUtils.getId("zoom_logout")) {
            dismissAllowingStateLoss();
            // With no listener registered, the dialog just closes and no logout notification is
            // sent.
            if(FYSPListenerHolder.getInstence().getListener()!=null){
                FYSPLogoutCallbackInfo logoutInfo=new FYSPLogoutCallbackInfo();
                logoutInfo.setStatus(0);
                FYSPListenerHolder.getInstence().getListener().logoutCallback(logoutInfo);
            }
        } else if (id == FYResUtils.getId("zoom_exit")) {
            // Exit only closes the dialog; nothing is reported to the listener.
            dismissAllowingStateLoss();
        }
    }

    private void initData() {
    }
}
