/*
 * Shows a two-button confirmation dialog whose content and confirm-button label come from the
 * fragment's arguments, with the title view hidden. Each button notifies an optional listener and
 * then dismisses the dialog. Neither the back key nor a touch outside closes it, so pressing a
 * button is the only way out. The arguments bundle must be set before the fragment is shown,
 * because initData reads it without a null check.
 */
package com.brivania.debuger.widget;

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
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYDebugerSwtichAccountTip extends DialogFragment implements View.OnClickListener {

    private Button mZoomSure;
    private Button mZoomCancel;
    private TextView mTvTitle;
    private TextView mTvContent;
    private OnContinueCancelClick continueCancelClick;

    public interface OnContinueCancelClick {

        public void onCancelClicked();

        public void onContinueClicked();
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name through FYResUtils at click time; clicks from other views
        // are ignored.
        if (v.getId() == FYResUtils.getId("zoom_sure")) {
            if (continueCancelClick != null) {
                continueCancelClick.onContinueClicked();
            }
            // Dismissing with state loss allowed avoids the exception a normal dismiss throws
            // after the host has saved its state.
            dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("zoom_cancel")) {
            if (continueCancelClick != null) {
                continueCancelClick.onCancelClicked();
            }
            dismissAllowingStateLoss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_swtich"), container, false);
        // initView must run first, because initData writes into the views that initView finds.
        initView(view);
        initData();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's down event keeps the dialog from handling it, so back
                // cannot cancel the dialog; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    //初始化视图
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        // The title view is hidden here, so any text initData sets on it is never shown.
        mTvTitle.setVisibility(View.GONE);
        mTvContent = (TextView) view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = (Button) view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = (Button) view.findViewById(FYResUtils.getId("zoom_sure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    //设置数据
    public void initData() {
        String title = getArguments().getString("title");
        // Only null keeps the layout's text; an empty string still replaces it.
        if (null != title) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (null != content) {
            mTvContent.setText(content);
        }
        String btntitle = getArguments().getString("btntitle");
        // Unlike title and content, an empty label is also ignored, which keeps the layout's
        // default confirm text.
        if(!FYStringUtils.isEmpty(btntitle)){
            mZoomSure.setText(btntitle);
        }
    }

    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }


}
