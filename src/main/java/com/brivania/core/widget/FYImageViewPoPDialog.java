/*
 * A dialog fragment that shows a title, a text line, an image and two buttons, configured through
 * setters before its view is created. onCreateView inflates the layout, binds the views and
 * applies the stored text, sizes, colours, backgrounds, image and hide flags. onCreateDialog
 * blocks outside taps and the back key, so the user closes it with the buttons, which report a
 * fixed tag to the listener and dismiss. onStart centres the window at a fixed size.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYImageViewPoPDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private Button sureButton;
    private Button cancelButton;

    private String titleStr;
    private int titleSize;
    private String titleColor;
    private boolean titleHide;

    private String contentColor;
    private int contentSize;
    private String contentStr;
    private boolean contentHide;

    private String cancelColor;
    private int cancelSize;
    private String cancelStr;
    private Drawable cancelBg;
    private boolean cancelHide;

    private String sureColor;
    private int sureSize;
    private String sureStr;
    private Drawable sureBg;
    private boolean sureHide;

    /**
     * A drawable resource name rather than a numeric id; applyImage resolves it through
     * FYResUtils.
     */
    private String imageViewDrawableId;
    private boolean imageViewHide;

    private ImageView imageView;

    /**
     * Typed with the listener interface nested in FYSmallPoPDialog, not the one declared in this
     * class, so callers must pass that type.
     */
    private FYSmallPoPDialog.OnContinueCancelClick onContinueCancelClick;
    private View verticalLineView;

    /**
     * The inflated layout must contain title, content, msure, mcancel, fybaseimgview and
     * verticalline, looked up by name. Both buttons report to this fragment's onClick.
     */
    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(FYResUtils.getId("title"));
        contentView = (TextView) root.findViewById(FYResUtils.getId("content"));
        sureButton = (Button) root.findViewById(FYResUtils.getId("msure"));
        cancelButton = (Button) root.findViewById(FYResUtils.getId("mcancel"));
        imageView = (ImageView) root.findViewById(FYResUtils.getId("fybaseimgview"));
        verticalLineView = root.findViewById(FYResUtils.getId("verticalline"));
        RelativeLayout titleBg = (RelativeLayout) root.findViewById(FYResUtils.getId("titlebg"));

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Unset text, a size of 0 or an empty colour leave the layout values; a non-empty colour goes
     * through Color.parseColor, which throws on an unknown format. The hide flag only sets GONE.
     */
    private void applyTitle() {
        String title = getTitleStr();
        int size = getTitleSize();
        if (!FYStringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (size != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(getTitleColor())) {
            titleView.setTextColor(Color.parseColor(getTitleColor()));
        }
        if (isTitleHide()) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the content also hides the divider, which nothing here makes visible again.
     */
    private void applyContent() {
        String content = getContentStr();
        int size = getContentSize();
        if (!FYStringUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (size != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(getContentColor())) {
            contentView.setTextColor(Color.parseColor(getContentColor()));
        }
        if (isContentHide()) {
            contentView.setVisibility(View.GONE);
            verticalLineView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background is set after visibility, so a hidden button still receives its drawable.
     */
    private void applyCancel() {
        String cancel = getmCancelStr();
        int size = getmCancelSize();
        if (!FYStringUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
        if (size != 0) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(getmCancelColor())) {
            cancelButton.setTextColor(Color.parseColor(getmCancelColor()));
        }
        if (isIsmCancelHide()) {
            cancelButton.setVisibility(View.GONE);
            verticalLineView.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (getmCancelBg() != null) {
            cancelButton.setBackground(getmCancelBg());
        }
    }

    /**
     * Unlike applyCancel, hiding the confirm button leaves the divider as it is.
     */
    private void applySure() {
        String sure = getmSureStr();
        int size = getmSureSize();
        if (getmSureBg() != null) {
            sureButton.setBackground(getmSureBg());
        }

        if (!FYStringUtils.isEmpty(sure)) {
            sureButton.setText(sure);
        }
        if (size != 0) {
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(getmSureColor())) {
            sureButton.setTextColor(Color.parseColor(getmSureColor()));
        }
        if (isIsmSureHide()) {
            sureButton.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The named drawable becomes the image view's background, not its image source. An empty name
     * keeps the layout's drawable.
     */
    private void applyImage() {
        if (!FYStringUtils.isEmpty(getImageViewdrawabeId())) {
            Drawable bg = FYResUtils.getDrawableRes(FYResUtils.getDrawableId(getImageViewdrawabeId()));
            imageView.setBackground(bg);
        }
        if (isImageViewHide()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }


    public String getmCancelColor() {
        return cancelColor;
    }

    public int getmCancelSize() {
        return cancelSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setmCancelSize(int mcancelSize) {
        this.cancelSize = mcancelSize;
    }

    public void setmCancelColor(String mcanceltextcolor) {
        this.cancelColor = mcanceltextcolor;
    }

    public void setContentColor(String contentcolor) {
        this.contentColor = contentcolor;
    }

    public void setTitleColor(String titlecolor) {
        titleColor = titlecolor;
    }

    public String getmCancelStr() {
        return cancelStr;
    }

    public void setmCancelStr(String mcancelname) {
        this.cancelStr = mcancelname;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }


    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String content) {
        this.contentStr = content;
    }

    public void setTitleStr(String title) {
        this.titleStr = title;
    }

    public boolean isContentHide() {
        return contentHide;
    }

    public void setContentHide(boolean iscontenthide) {
        this.contentHide = iscontenthide;
    }


    public String getmSureColor() {
        return sureColor;
    }

    public void setmSureColor(String msurecolor) {
        this.sureColor = msurecolor;
    }

    public int getmSureSize() {
        return sureSize;
    }

    public void setmSureSize(int msuresize) {
        this.sureSize = msuresize;
    }

    public String getmSureStr() {
        return sureStr;
    }

    public void setmSureStr(String msurestr) {
        this.sureStr = msurestr;
    }

    public Drawable getmSureBg() {
        return sureBg;
    }

    public void setmSureBg(Drawable msurebg) {
        this.sureBg = msurebg;
    }

    public boolean isIsmSureHide() {
        return sureHide;
    }

    public void setIsmSureHide(boolean sureHide) {
        this.sureHide = sureHide;
    }

    public boolean isIsmCancelHide() {
        return cancelHide;
    }

    public void setIsmCancelHide(boolean ismcancelhide) {
        this.cancelHide = ismcancelhide;
    }

    public FYSmallPoPDialog.OnContinueCancelClick getOnContinueCancelClick() {
        return onContinueCancelClick;
    }

    public void setOnContinueCancelClick(FYSmallPoPDialog.OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    /**
     * Declared here, but the listener field, getter and setter all use the FYSmallPoPDialog
     * interface instead.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String tag);

        void onCancelClicked(String tag);
    }

    public Drawable getmCancelBg() {
        return cancelBg;
    }

    public void setmCancelBg(Drawable cancelBg) {
        this.cancelBg = cancelBg;
    }

    public String getImageViewdrawabeId() {
        return imageViewDrawableId;
    }

    public void setImageViewdrawabeId(String imageViewdrawabeId) {
        this.imageViewDrawableId = imageViewdrawabeId;
    }

    /**
     * Goes through FYStringUtils.clearNull before applyTitle tests it for emptiness.
     */
    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titlesize) {
        this.titleSize = titlesize;
    }

    public boolean isTitleHide() {
        return titleHide;
    }

    public void setTitleHide(boolean istitlehide) {
        this.titleHide = istitlehide;
    }


    public boolean isImageViewHide() {
        return imageViewHide;
    }

    public void setImageViewHide(boolean imageViewHide) {
        this.imageViewHide = imageViewHide;
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Remove title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The apply calls must follow bindViews because they write into the bound views; each one
        // reads the setter values at this point only.
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_imagedialog_layoutwindow"), container, false);
        bindViews(view);
        applyTitle();
        applyContent();
        applyCancel();
        applySure();
        applyImage();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps do not dismiss, and the transparent window background lets the layout's own
        // shape show.
        dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the down event keeps the dialog from tracking the back key, so the
                // later up event does not cancel it; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {   //拦截物理返回键
                    return true;
                } else {
                    return false;
                }

            }
        });
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        //Get and set Dialog size and position
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The window is re-centred and resized on every start.
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The size is fixed at 335 by 314 dp, whatever the content or orientation, converted to
        // pixels for the top activity.
        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335.0f);
        lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 314.0f);

        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("mcancel")) {
            // The fixed tags "cancel" and "msure" tell callers which button was used. Without a
            // listener (none set, or lost when the fragment was recreated) a tap only closes.
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onCancelClicked("cancel");
            }
            // dismissAllowingStateLoss still closes the dialog after the activity has saved its
            // state, where dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("msure")) {
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onContinueClicked("msure");
            }
            dismissAllowingStateLoss();
        }
    }

}
