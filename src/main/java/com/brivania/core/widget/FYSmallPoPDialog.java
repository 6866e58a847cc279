/*
 * The setters only store fields. onCreateDialog builds a frameless dialog that ignores outside
 * touches and the back key. onCreateView inflates the layout by resource name and overlays just
 * the values that were set, and onStart sizes and centres the window. Sure and cancel each notify
 * the optional listener with a fixed tag and then dismiss.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Small confirmation dialog (330 by 230 dp): title, content and sure/cancel buttons. The setters are
 * read once, in onCreateView; a value left unset keeps the layout's own.
 */
public class FYSmallPoPDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Found by resource name in onCreateView; they refer to the views of the current view
     * hierarchy only.
     */
    private TextView titleView;
    private TextView contentView;
    private Button sureButton;
    private Button cancelButton;
    private View verticalLineView;

    private OnContinueCancelClick onContinueCancelClick;

    private String titleStr;
    /**
     * A size of 0, the int default, keeps the layout's size. Other sizes are applied in dip rather
     * than sp, so the text does not follow the system font scale.
     */
    private int titleSize;
    /**
     * Colors are strings for Color.parseColor, such as "#FF8800"; a string it cannot parse makes
     * it throw while the view is being built.
     */
    private String titleColor;
    private String contentStr;
    private int contentSize;
    private String contentColor;
    /**
     * False keeps the layout's gravity. True sets Gravity.LEFT alone, which replaces the whole
     * gravity, so the text also aligns to the top.
     */
    private boolean contentLeft;
    private String sureStr;
    private int sureSize;
    private String sureColor;
    /**
     * When non-null, replaces the sure button's whole background, including any pressed states of
     * the layout's drawable.
     */
    private Drawable sureDrawable;
    private String cancelStr;
    private int cancelSize;
    private String cancelColor;
    private Drawable cancelDrawable;
    /**
     * Hides both the cancel button and the vertical divider line, so the sure button stands alone.
     */
    private boolean cancelHide;

    /**
     * Both callbacks run on the main thread during the click, before the dialog is dismissed.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String tag);

        void onCancelClicked(String tag);
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    public void setmSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public void setmSureSize(int sureSize) {
        this.sureSize = sureSize;
    }

    public void setmSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    public void setmSuredrawabe(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }

    public void setmCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setmCancelSize(int cancelSize) {
        this.cancelSize = cancelSize;
    }

    public void setmCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setmCanceldrawabe(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }

    public void setIsmCancelHide(boolean cancelHide) {
        this.cancelHide = cancelHide;
    }

    public void setOnContinueCancelClick(OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    /**
     * Each value is applied only when set: non-empty text, a nonzero size, a non-empty color. For
     * example, applyText(view, "", 16, null) changes only the size.
     */
    private static void applyText(TextView view, String text, int size, String color) {
        if (!FYStringUtils.isEmpty(text)) {
            view.setText(text);
        }
        if (size != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to precede setting the dialog's content; DialogFragment
        // attaches the view from onCreateView only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is swallowed: only sure or cancel close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_small_popdialog_view"), container, false);
        titleView = (TextView) view.findViewById(FYResUtils.getId("title"));
        contentView = (TextView) view.findViewById(FYResUtils.getId("content"));
        sureButton = (Button) view.findViewById(FYResUtils.getId("msure"));
        cancelButton = (Button) view.findViewById(FYResUtils.getId("mcancel"));
        verticalLineView = view.findViewById(FYResUtils.getId("verticalline"));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        applyText(titleView, titleStr, titleSize, titleColor);
        applyText(contentView, contentStr, contentSize, contentColor);
        // Lets content taller than the fixed 230 dp window be read by dragging inside the text
        // view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (contentLeft) {
            contentView.setGravity(Gravity.LEFT);
        }
        applyText(sureButton, sureStr, sureSize, sureColor);
        if (sureDrawable != null) {
            sureButton.setBackground(sureDrawable);
        }
        applyText(cancelButton, cancelStr, cancelSize, cancelColor);
        if (cancelDrawable != null) {
            cancelButton.setBackground(cancelDrawable);
        }
        if (cancelHide) {
            cancelButton.setVisibility(View.GONE);
            verticalLineView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 330 and 230 are dp values turned into pixels by FYDisplayUtil against the top activity
        // from FYAPP; getDialog() is available here because super.onStart has shown the dialog.
        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
        lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230.0f);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at run time, the same way onCreateView found the buttons, so
        // the comparison matches those views.
        if (v.getId() == FYResUtils.getId("mcancel")) {
            if (onContinueCancelClick != null) {
                // The tags are fixed strings: "cancel" for the cancel button and "msure" for the
                // sure button.
                onContinueCancelClick.onCancelClicked("cancel");
            }
            // dismissAllowingStateLoss does not throw when the click lands after the activity
            // saved its state; the dismissal may then be lost if the state is restored.
            dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("msure")) {
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onContinueClicked("msure");
            }
            dismissAllowingStateLoss();
        }
    }
}
