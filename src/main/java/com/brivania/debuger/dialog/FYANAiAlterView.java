/*
 * Shows a modal dialog with an editable minutes value for the health time, prefilled from a cached
 * value that is stored in seconds. onCreateView calls initView and then initData, so the views
 * exist before they are filled. The confirm button passes the raw typed text to a listener of type
 * FYANAlertView.OnContinueCancelClick and dismisses the dialog. The cancel button dismisses first
 * and then notifies the listener. The fragment needs an arguments Bundle, and the listener must be
 * set before either button is tapped.
 */
package com.brivania.debuger.dialog;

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
import android.widget.EditText;
import android.widget.TextView;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.localdata.FYDCacheService;

/**
 *设置健康时间弹框
 */
public class FYANAiAlterView extends DialogFragment implements View.OnClickListener {

    /**
     * Filled by initData; on confirm its text is handed to the listener unparsed, so any
     * validation is up to the receiver.
     */
    private EditText medContent;
    private Button mZoomSure, mZoomCancel;
    private TextView mTvTitle, mTvContent;

    /**
     * Called without a null check in onClick, so setOnContinueCancelClick must run before any
     * button tap.
     */
    private FYANAlertView.OnContinueCancelClick continueCancelClick;

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        // View ids are looked up by name at runtime, so these strings must match the ids in the
        // inflated layout.
        if (id == FYResUtils.getId("msure")) {
            String content = medContent.getText().toString();
            // Confirm notifies the listener before dismissing, while cancel dismisses before
            // notifying.
            continueCancelClick.onContinueClicked(content);
            dismissAllowingStateLoss();

        } else if (id == FYResUtils.getId("zoom_cancel")) {
            dismissAllowingStateLoss();
            continueCancelClick.onCancelClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No system title bar; the feature must be requested before the dialog's content is
        // shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming the BACK key-down means the dialog can only be closed through its own
                // buttons.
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
        final View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_anialterview"), container, false);
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        // The cached value is in seconds, and the field shows minutes.
        String time = new FYStorageUtils().getString(FYDCacheService.FY_DHEALTH_TIME_CACHEKEY);

        // A missing or empty cache entry falls back to 60.
        if (FYStringUtils.isEmpty(time)) {
            medContent.setText("60");
        } else {
            try {
                // Integer division truncates: "3600" shows 60, and "90" shows 1.
                int minutes = Integer.valueOf(time) / 60;
                medContent.setText(String.valueOf(minutes));
                FYLog.d("FY_DHEALTH_TIME_CACHEKEY" + "time:" + minutes);
            } catch (Exception e) {
                medContent.setText("60");
            }
        }
        // Puts the cursor after the prefilled digits.
        medContent.setSelection(medContent.getText().length());
        // getArguments() must be non-null; the confirm button shows only when "isVisable" is
        // exactly "1" and is hidden when the key is missing or empty.
        String visibleFlag = getArguments().getString("isVisable");
        if (!FYStringUtils.isEmpty(visibleFlag)) {
            if ("1".equals(visibleFlag)) {
                mZoomSure.setVisibility(View.VISIBLE);
            } else {
                mZoomSure.setVisibility(View.GONE);
            }
        }else{
            mZoomSure.setVisibility(View.GONE);
        }

    }

    /**
     * Also wires both buttons to onClick, which tells them apart by view id.
     */
    private void initView(View view) {
        medContent = (EditText) view.findViewById(FYResUtils.getId("ed_content"));
        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        mTvContent = (TextView) view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = (Button) view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = (Button) view.findViewById(FYResUtils.getId("msure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    /**
     * Stores the listener that onClick calls for both confirm and cancel.
     */
    public void setOnContinueCancelClick(FYANAlertView.OnContinueCancelClick cancelClick) {
        this.continueCancelClick = cancelClick;
    }

    public interface OnContinueCancelClick {
        void onContinueClicked(String content);

        void onCancelClicked();

    }
}
