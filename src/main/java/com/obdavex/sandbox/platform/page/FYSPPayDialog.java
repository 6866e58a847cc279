/*
 * Shows an order's amount, product name and product id from the fragment arguments and lets the
 * user confirm or cancel payment. The dialog cannot be closed with the back key or an outside tap.
 * Confirming sends the order id, amount and notify URL to FYSPPayManager. Its reply goes to
 * setPayCallback, which either hands success to Navigater and closes the dialog or reports status
 * -1 to the registered listener. Cancelling closes the dialog and reports status 310405 to the
 * listener.
 */
package com.obdavex.sandbox.platform.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.sandbox.platform.app.Navigater;
import com.obdavex.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.bean.FYSPUserPayInfo;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.listener.FYSPPayViewControl;
import com.obdavex.sandbox.platform.manager.FYSPPayManager;
import com.obdavex.sandbox.platform.service.LogService;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.text.DecimalFormat;

public class FYSPPayDialog extends DialogFragment implements View.OnClickListener {
    private TextView mAmountLabel;
    private TextView mProductNameLabel;
    private TextView mProductId;
    private Button mPayCancel;
    private Button mPaySure;
    private ImageView mPayClose;
    /**
     * These start as "" but initData replaces them with argument values; Bundle.getString returns
     * null for a missing key, so they may become null.
     */
    private String mOrderId = "";
    private String mAmount = "";
    private RelativeLayout mPayCloseRelativeLayout;
    private String notifyUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView runs before initData because initData writes into the labels that initView
        // looks up.
        View v = inflater.inflate(FYResUtils.getLayoutId("fysp_pay"), container, false);
        initView(v);
        initData();

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background (color 0) lets only the inflated layout's own styling show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Consumes the back key on ACTION_DOWN so the dialog cannot be dismissed that
                    // way.
                    return true;
                } else {
                    return false;
                }

            }
        });
        return dialog;
    }

    private void initView(View view) {
        // Reports analytics event 13008 (page shown) each time the view is built.
        LogService.init().eventId("13008").desc("页面显示-支付页面").report();
        mAmountLabel = view.findViewById(FYResUtils.getId("amoutlabel"));
        mProductNameLabel = view.findViewById(FYResUtils.getId("productnamelabel"));
        mProductId = view.findViewById(FYResUtils.getId("productidlabel"));
        mPayCancel = view.findViewById(FYResUtils.getId("cancel"));
        mPaySure = view.findViewById(FYResUtils.getId("sure"));
        mPayClose = view.findViewById(FYResUtils.getId("fysp_pay_close"));
        mPayCloseRelativeLayout = view.findViewById(FYResUtils.getId("fysp_pay_close_relayout"));

        mPayClose.setOnClickListener(this);
        mPayCancel.setOnClickListener(this);
        mPaySure.setOnClickListener(this);
        // Both the close icon and its container route to onClick, where the close branch takes no
        // action.
        mPayCloseRelativeLayout.setOnClickListener(this);
    }

    private void initData() {
        mAmount = getArguments().getString("amount");
        if (!FYStringUtils.isEmpty(mAmount)) {
            // 金额单位为分，显示为元
            float yuan = Float.valueOf(mAmount) / 100;
            // "##0.00" keeps at least one integer digit and exactly two decimals.
            final DecimalFormat df = new DecimalFormat("##0.00");
            mAmountLabel.setText(df.format(yuan) + "元");
        }

        String productName = getArguments().getString("productName");
        if (!FYStringUtils.isEmpty(productName)) {
            mProductNameLabel.setText(productName);
        }

        String productId = getArguments().getString("productId");
        if (!FYStringUtils.isEmpty(productId)) {
            mProductId.setText("商品ID:" + productId);
        }

        mOrderId = getArguments().getString("orderId");

        notifyUrl = getArguments().getString("notifyUrl");

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == FYResUtils.getId("cancel")) {
            // dismissAllowingStateLoss still closes the dialog if the activity state has already
            // been saved.
            dismissAllowingStateLoss();
            // 取消支付返回失败
            if (FYSPListenerHolder.getInstence().getListener() != null) {
                FYSPPayCallbackInfo callbackInfo = new FYSPPayCallbackInfo();
                // Cancelling is reported to the listener as status 310405, if a listener is
                // registered.
                callbackInfo.setStatus(310405);
                FYSPListenerHolder.getInstence().getListener().payCallback(callbackInfo);
            }
        } else if (id == FYResUtils.getId("sure")) {
            LogService.init().eventId("13005").desc("支付业务-点击支付按钮").report();
            FYSPUserPayInfo userPayInfo = new FYSPUserPayInfo();
            userPayInfo.setOrderId(mOrderId);
            userPayInfo.setPayAmount(mAmount);
            userPayInfo.setNotifyUrl(notifyUrl);
            // Blocks repeat taps while the request runs; the callback enables the button again
            // before handling the result.
            mPaySure.setEnabled(false);
            FYSPPayManager.getInstance().pay(userPayInfo, new FYSPPayViewControl() {
                @Override
                public void payCallBack(FYSPResponse response) {
                    mPaySure.setEnabled(true);
                    setPayCallback(response);
                }
            });

        } else if (id == FYResUtils.getId("fysp_pay_close_relayout") || id == FYResUtils.getId("fysp_pay_close")) {
            // 关闭按钮不做处理
        }

    }

    /**
     * 设置支付回调
     */
    private void setPayCallback(FYSPResponse response) {
        int status = response.getStatus();
        FYSPPayCallbackInfo callbackInfo = new FYSPPayCallbackInfo();
        // On status 0, success is handed to Navigater.doPaySuccess and the dialog closes; this
        // method calls no listener on this path.
        if ("0".equals(String.valueOf(status))) {
            Navigater.doPaySuccess();
            dismissAllowingStateLoss();
        } else {
            // Any other status is reported as -1, and the dialog stays open so the user can try
            // again or cancel.
            callbackInfo.setStatus(-1);
            if (FYSPListenerHolder.getInstence().getListener() != null) {
                FYSPListenerHolder.getInstence().getListener().payCallback(callbackInfo);
            }
        }
    }

}
