/*
 * Shows a dialog fragment with a title, up to four text lines, a progress bar and sure/cancel
 * buttons, built from the fybase_progressbar_dialog layout. Callers configure it through the set*
 * methods before it is shown. onCreateView inflates the layout, initViews caches the views, and
 * the setup* steps copy the stored fields into those views. After that, the change*, show* and
 * changeProgress methods edit the live views directly, and they do nothing while the views are
 * still null. Button taps go to onClick, which reports them to an OnContinueCancelClick listener;
 * neither the back key nor a touch outside closes the dialog.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYRegexUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Holds two kinds of state: configuration fields, which setters write and onCreateView reads, and
 * view references, which initViews fills. A set* call made after the view exists is not applied
 * until onCreateView runs again, so a live dialog needs the matching change* or show* method
 * instead.
 */
public class FYProgressBarDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Title configuration. An empty string, a size of 0 or a colour that FYRegexUtils.isColor
     * rejects leaves the layout's own value in place; the other text lines follow the same rule.
     */
    private String titleStr;
    private String titleColor;
    private int titleSize;
    private boolean titleHide;
    private String contentStr;
    private int contentSize;
    private String contentColor;
    private boolean contentHide;
    private String cancelStr;
    private int cancelSize;
    private String cancelColor;
    private boolean cancelHide;
    private String sureStr;
    private int sureSize;
    private String sureColor;
    private boolean sureHide;
    /**
     * May be null; onClick then skips both callbacks.
     */
    private OnContinueCancelClick onContinueCancelClick;

    /**
     * These view references stay null until initViews runs from onCreateView. Every change* and
     * show* method checks its view for null, so calls made earlier are dropped rather than queued.
     */
    private TextView titleView;
    private TextView contentView;
    private Button sureButton;
    private Button cancelButton;
    private String type;

    private Drawable cancelDrawable;
    private String url;
    private int startLen;
    private int enLen;
    private String content2Str;
    private int content2Size;
    private String content2Color;
    private boolean content2Hide;
    private Drawable sureDrawable;
    /**
     * verticalLine sits between the two buttons and showCancelBtn/showSureBtn keep it visible only
     * while both buttons are. vLine, declared below, stays visible while at least one button is.
     */
    private View verticalLine;
    /**
     * When true, both setupContent and setupContent4 align their text left; false leaves the
     * layout gravity unchanged.
     */
    private boolean contentLeft;
    private String fileName;
    private String fileDirName;
    private boolean linkWeb;
    private ProgressBar progressBar;
    /**
     * Read once by setupProgressBar; later changes need showProgressBar.
     */
    private boolean progressBarHide;
    private String progressBarColor;
    private TextView content2View;
    private TextView content3View;
    private String content4Str;
    private int content4Size;
    private String content4Color;
    private boolean content4Hide;
    private boolean content3Hide;
    private TextView content4View;
    private View vLine;



    /**
     * Looks up every view by resource name through FYResUtils.getId. It must run before any setup
     * step, because those steps dereference these fields without null checks. Both buttons share
     * this fragment as their click listener, so onClick tells them apart by id.
     */
    private void initViews(View currentView) {
        titleView = (TextView) currentView.findViewById(FYResUtils.getId("title"));
        contentView = (TextView) currentView.findViewById(FYResUtils.getId("content"));
        content2View = (TextView) currentView.findViewById(FYResUtils.getId("content2"));
        content3View = (TextView) currentView.findViewById(FYResUtils.getId("content3"));
        content4View = (TextView) currentView.findViewById(FYResUtils.getId("content4"));
        verticalLine = currentView.findViewById(FYResUtils.getId("verticalline"));
        vLine = currentView.findViewById(FYResUtils.getId("v_line"));
        RelativeLayout relativeLayout = (RelativeLayout)currentView.findViewById(FYResUtils.getId("titlebg"));

        sureButton = (Button) currentView.findViewById(FYResUtils.getId("msure"));
        cancelButton = (Button) currentView.findViewById(FYResUtils.getId("mcancel"));

        progressBar = (ProgressBar)currentView.findViewById(FYResUtils.getId("progressBar"));

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * Applies the content text, size, colour and visibility in that order. Unlike setupTitle, it
     * explicitly sets VISIBLE when contentHide is false.
     */
    private void setupContent() {
        String str = getContentStr();
        int size = getContentSize();
        if (!FYStringUtils.isEmpty(str)) {
            contentView.setText(str);
        }
        // The size unit is COMPLEX_UNIT_DIP, not sp, so the user's font-scale setting does not
        // enlarge it; for example, 14 stays 14 dip at any font scale. A value of 0 means not set.
        if (size != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        changeContentColor(getContentColor());
        if (contentHide) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        // Only the left case is applied; with contentLeft false, the gravity from the layout
        // stays.
        if(contentLeft) {
            contentView.setGravity(Gravity.LEFT);
        }
    }
    /**
     * Mirrors setupContent for the fourth line and reads the same contentLeft flag, so both lines
     * share one alignment.
     */
    private void setupContent4() {
        String str = getContent4Str();
        int size = getContent4Size();
        if (!FYStringUtils.isEmpty(str)) {
            content4View.setText(str);
        }
        if (size != 0) {
            content4View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        changeContent4Color(getContent4Color());
        if (content4Hide) {
            content4View.setVisibility(View.GONE);
        } else {
            content4View.setVisibility(View.VISIBLE);
        }
        if(contentLeft) {
            content4View.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 进度条
     */
    private void setupProgressBar() {
        // The hide flag and colour are both read from stored fields, so they must be set before
        // the view is created.
        boolean hide = isProgressBarHide();
        String color = getProgressBarColor();
        // A missing or invalid progressBarColor gives the default tint "#3c96ff".
        if (!FYRegexUtils.isColor(color)) {
            color = "#3c96ff";
        }
        // Tint lists exist only from API 21, so on older devices the colour has no effect and the
        // layout's drawable shows as is. The background track always gets the fixed colour,
        // whatever progressBarColor says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
            progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fff0f2f9")));
        }
        if (hide) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the setupContent pattern for the sure button. It does not touch verticalLine or
     * vLine, so hiding the button here leaves the separators as the layout defines them, while
     * showSureBtn keeps them in step.
     */
    private void setupSure() {
        String str = getSureStr();
        int size = getSureSize();
        if (!FYStringUtils.isEmpty(str)) {
            sureButton.setText(str);
        }
        if (size != 0) {
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        changeSureColor(getSureColor());
        if (isSureHide()) {
            sureButton.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Cancel counterpart of setupSure; an empty cancelStr keeps the layout's label, and the
     * separators are likewise left alone.
     */
    private void setupCancel() {
        String str = getCancelStr();
        int size = getCancelSize();
        if (!FYStringUtils.isEmpty(str)) {
            cancelButton.setText(str);
        }
        if (size != 0) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        changeCancelColor(getCancelColor());
        if (cancelHide) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title text comes through getTitleStr, which passes the stored value through
     * FYStringUtils.clearNull before the isEmpty check.
     */
    private void setupTitle() {
        String str = getTitleStr();
        int size = getTitleSize();
        if (!FYStringUtils.isEmpty(str)) {
            titleView.setText(str);
        }
        if (size != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        changeTitleColor(getTitleColor());
        // Only hiding is applied here. A false flag keeps whatever visibility the layout gives the
        // title, and showTitle(true) is needed to force it visible.
        if (titleHide) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the dialog becomes visible, when the window already exists, so the gravity
     * and width set here override the layout's own width.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // 设置背景色为透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance()
                .getTopActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width comes from FYDisplayUtil.dpToPxInt for 320 against the top activity from
        // FYAPP, so a top activity must exist whenever the dialog starts. The height keeps the
        // window's existing value.
        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 320.0F);
        window.setAttributes(lp);
    }

    /**
     * Builds the base dialog and blocks dismissal by outside touch and by the back key. Within
     * this class, the dialog then closes only through the cancel button or closeDiolg.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true for a back-key down consumes the event, so the Dialog never starts
        // tracking the key and the matching up event does not cancel it. All other keys return
        // false and are handled normally.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode ==
                        KeyEvent.KEYCODE_BACK&&event.getAction() ==
                       KeyEvent.ACTION_DOWN) {
                    return true;
                }else{
                    return false;
                }
            }
        });

        return dialog;
    }

    /**
     * Ids are resolved by name at each tap, which compares against the same ids that initViews
     * used for lookup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("mcancel")) {
            // Without a listener, cancel only closes the dialog.
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onCancelClicked("cancel");
            }
            // The dialog closes after the callback returns, so the listener still sees the dialog
            // open while it runs.
            this.dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("msure") && onContinueCancelClick != null) {
            onContinueCancelClick.onContinueClicked("msure");
        }
    }


    /**
     * Order matters: inflate first, then initViews, then the setup steps, each of which reads
     * stored fields and writes one view. Any setup step run before initViews would dereference a
     * null view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with attachToRoot false because the fragment adds the returned view itself.
        View currentView = inflater.inflate(FYResUtils.getLayoutId("fybase_progressbar_dialog"),
                container, false);
        initViews(currentView);
        setupTitle();
        setupContent();
        setupCancel();
        setupSure();
        setupProgressBar();
        setupContent4();
        // content2 takes its stored text, size, colour and hide flag; content3 its hide flag.
        if (!FYStringUtils.isEmpty(getContent2Str())) {
            changeContent2Str(getContent2Str());
        }
        changeContent2Size(getContent2Size());
        changeContent2Color(getContent2Color());
        // Hide flags default to false, so content2 and content3 are shown unless setContent2Hide
        // or setContent3Hide was called with true.
        showContent2(!isContent2Hide());
        showContent3(!isContent3Hide());
        return currentView;
    }

    /**
     * Ignored before onCreateView. ProgressBar clamps values outside its range, so a value above
     * the maximum shows as full.
     */
    public void changeProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }


    /**
     * Only strings that FYRegexUtils.isColor accepts reach Color.parseColor; others are ignored
     * and the current tint stays. As in setupProgressBar, the track is reset to the fixed
     * background colour.
     */
    public void changeProgressColor(String color) {
        if ((progressBar != null) && FYRegexUtils.isColor(color)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
                progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fff0f2f9")));
            }
        }
    }

    /**
     * A size of 0 is ignored, so this cannot reset the title to its layout size.
     */
    public void changeTitleSize(int size) {
        if (titleView != null && size != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Sets any value as given, empty included, unlike setupTitle, which skips empty strings.
     */
    public void changeTitleStr(String str) {
        if (titleView != null) {
            titleView.setText(str);
        }
    }

    /**
     * A rejected colour leaves the current colour unchanged; no error is raised.
     */
    public void changeTitleColor(String titleColor) {
        if (titleView != null && FYRegexUtils.isColor(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }
    }

    public void changeContentSize(int contentSize) {
        if (contentView != null && contentSize != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
    }

    public void changeContentStr(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void changeContentColor(String contentColor) {
        if (contentView != null && FYRegexUtils.isColor(contentColor)) {
            contentView.setTextColor(Color.parseColor(contentColor));
        }
    }


    public void changeSureSize(int sureSize) {
        if (sureButton != null && sureSize != 0) {
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sureSize);
        }
    }

    public void changeSureStr(String sureStr) {
        if (sureButton != null) {
            sureButton.setText(sureStr);
        }
    }

    public void changeSureColor(String sureColor) {
        if (sureButton != null && FYRegexUtils.isColor(sureColor)) {
            sureButton.setTextColor(Color.parseColor(sureColor));
        }
    }

    /**
     * Replaces the whole background, including any state-dependent drawable the layout gave the
     * button; View.setBackground needs API 16.
     */
    public void changeSureBtnDrawable(Drawable drawable) {
        if (sureButton != null) {
            sureButton.setBackground(drawable);
        }
    }

    public void changeCancelSize(int cancelSize) {
        if (cancelButton != null && cancelSize != 0) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelSize);
        }
    }

    /**
     * Strings that FYStringUtils.isEmpty reports as empty are skipped, so the cancel label cannot
     * be cleared here; changeSureStr has no such check.
     */
    public void changeCancelStr(String str) {
        if (cancelButton != null) {
            if (!FYStringUtils.isEmpty(str)) {
                cancelButton.setText(str);
            }
        }
    }

    public void changeCancelColor(String cancelColor) {
        if (cancelButton != null) {
            if (FYRegexUtils.isColor(cancelColor)) {
                cancelButton.setTextColor(Color.parseColor(cancelColor));
            }
        }
    }

    public void changeCancelBtnDrawable(Drawable drawable) {
        if (cancelButton != null) {
            cancelButton.setBackground(drawable);
        }
    }

    public void changeContent2Color(String content2Color) {
        if (content2View != null) {
            if (FYRegexUtils.isColor(content2Color)) {
                content2View.setTextColor(Color.parseColor(content2Color));
            }
        }
    }

    /**
     * Zero is skipped; negative values still reach setTextSize.
     */
    public void changeContent2Size(int content2Size) {
        if (content2View != null) {
            if (content2Size != 0) {
                content2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content2Size);
            }
        }
    }

    public void changeContent2Str(String str) {
        if (content2View != null) {
            content2View.setText(str);
        }
    }

    public void changeContent3Color(String content3Color) {
        if (content3View != null) {
            if (FYRegexUtils.isColor(content3Color)) {
                content3View.setTextColor(Color.parseColor(content3Color));
            }
        }
    }

    public void changeContent3Size(int content3Size) {
        if (content3View != null) {
            if (content3Size != 0) {
                content3View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content3Size);
            }
        }
    }

    public void changeContent3Str(String str) {
        if (content3View != null) {
            content3View.setText(str);
        }
    }

    public void changeContent4Color(String content4Color) {
        if (content4View != null) {
            if (FYRegexUtils.isColor(content4Color)) {
                content4View.setTextColor(Color.parseColor(content4Color));
            }
        }
    }

    /**
     * Only positive sizes apply here, whereas the other size changers accept any non-zero value.
     */
    public void changeContent4Size(int content4Size) {
        if (content4View != null) {
            if (content4Size > 0) {
                content4View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content4Size);
            }
        }
    }

    public void changeContent4Str(String str) {
        if (content4View != null) {
            content4View.setText(str);
        }
    }

    /**
     * dismissAllowingStateLoss does not throw when called after the host has saved its state; the
     * dismissal is then not recorded in that saved state.
     */
    public void closeDiolg() {
        this.dismissAllowingStateLoss();

    }

    public void showTitle(boolean isShow) {
        if (titleView != null) {
            if (isShow) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public void showContent(boolean isShow) {
        if (contentView != null) {
            if (isShow) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setContentLeft, false here actively recentres the text with Gravity.CENTER.
     */
    public void changeContentLeft(boolean isLeft) {
        if (contentView != null) {
            if (isLeft) {
                contentView.setGravity(Gravity.LEFT);
            } else {
                contentView.setGravity(Gravity.CENTER);
            }
        }
    }

    public void showContent2(boolean isShow) {
        if (content2View != null) {
            if (isShow) {
                content2View.setVisibility(View.VISIBLE);
            } else {
                content2View.setVisibility(View.GONE);
            }
        }
    }

    public void showContent3(boolean isShow) {
        if (content3View != null) {
            if (isShow) {
                content3View.setVisibility(View.VISIBLE);
            } else {
                content3View.setVisibility(View.GONE);
            }
        }
    }

    public void showContent4(boolean isShow) {
        if (content4View != null) {
            if (isShow) {
                content4View.setVisibility(View.VISIBLE);
            } else {
                content4View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the separators consistent with the buttons. Example: with sure visible,
     * showCancelBtn(false) hides cancel and verticalLine but leaves vLine; then showSureBtn(false)
     * also hides vLine. Showing either button brings vLine back. Needs the view created, as it
     * reads sureButton and both lines.
     */
    public void showCancelBtn(boolean isShow) {
        if (cancelButton != null) {
            if (isShow) {
                cancelButton.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                if (sureButton.getVisibility() == View.VISIBLE) {
                    verticalLine.setVisibility(View.VISIBLE);
                }
            } else {
                cancelButton.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);

                if (sureButton.getVisibility() == View.GONE) {
                    vLine.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Mirror of showCancelBtn: verticalLine returns only if cancel is also visible, and vLine
     * hides only once both buttons are gone.
     */
    public void showSureBtn(boolean isShow) {
        if (sureButton != null) {
            if (isShow) {
                sureButton.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                if (cancelButton.getVisibility() == View.VISIBLE) {
                    verticalLine.setVisibility(View.VISIBLE);
                }
            } else {
                sureButton.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                if (cancelButton.getVisibility() == View.GONE) {
                    vLine.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Here true hides the bar and false shows it, the reverse sense of showProgressBar below.
     */
    public void showProgress(boolean isShow) {
        if (progressBar != null) {
            if (isShow) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showProgressBar(boolean isShow) {
        if (progressBar != null) {
            if (isShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The setters from here on only store values for the next onCreateView and never touch views.
     */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleStr(String title) {
        titleStr = title;
    }

    /**
     * Passes through FYStringUtils.clearNull, as do getContentStr, getUrl and getType; the other
     * getters return the raw field.
     */
    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public void setContentSize(int size) {
        contentSize = size;
    }

    public void setCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    public String getCancelColor() {
        return cancelColor;
    }

    public void setContentStr(String content) {
        this.contentStr = content;
    }

    public void setContentLeft(boolean isLeft) {
        contentLeft = isLeft;
    }

    public void setContent2Str(String str) {
        this.content2Str = str;
    }

    /**
     * Read only by setupProgressBar during onCreateView.
     */
    public void setProgressBarHide(boolean isHide) {
        this.progressBarHide = isHide;
    }

    /**
     * content3's colour and size setters write the same fields as the main content, so setting one
     * also changes the other; its hide flag is its own.
     */
    public void setContent3Color(String color) {
        this.contentColor = color;
    }

    /**
     * Read only in onCreateView through showContent3.
     */
    public void setContent3Hide(boolean isHide) {
        this.content3Hide = isHide;
    }

    /**
     * Read only by setupContent4; showContent4 changes a live dialog.
     */
    public void setContent4Hide(boolean isHide) {
        this.content4Hide = isHide;
    }

    public void setContent4Color(String content4Color) {
        this.content4Color = content4Color;
    }

    public void setContent4Str(String str) {
        this.content4Str = str;
    }

    public void setContent4Size(int size) {
        this.content4Size = size;
    }

    public void setProgressBarColor(String progressBarColor) {
        this.progressBarColor = progressBarColor;
    }

    public String getProgressBarColor() {
        return this.progressBarColor;
    }

    public void setContent2Hide(boolean isHide) {
        this.content2Hide = isHide;
    }

    public void setContent2Size(int size) {
        this.content2Size = size;
    }

    public void setContent2Color(String color) {
        this.content2Color = color;
    }

    public String getContent4Color() {
        return this.content4Color;
    }

    public int getContent4Size() {
        return this.content4Size;
    }

    public String getContent4Str() {
        return this.content4Str;
    }

    public String getContent2Color() {
        return this.content2Color;
    }

    public int getContent2Size() {
        return this.content2Size;
    }

    public String getContent2Str() {
        return this.content2Str;
    }

    public String getContent3Color() {
        return this.contentColor;
    }

    /**
     * This shares contentSize with setContentSize.
     */
    public void setContent3Size(int size) {
        this.contentSize = size;
    }

    public int getContent3Size() {
        return this.contentSize;
    }


    public int getContentSize() {
        return contentSize;
    }

    /**
     * true hides the cancel button in setupCancel.
     */
    public void setCancelHide(boolean isHide) {
        cancelHide = isHide;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setCancelSize(int size) {
        cancelSize = size;
    }

    public String getContentStr() {
        return FYStringUtils.clearNull(contentStr);
    }

    public int getCancelSize() {
        return cancelSize;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public String getCancelStr() {
        return cancelStr;
    }

    public boolean isCancelHide() {
        return this.cancelHide;
    }

    public void setSureSize(int size) {
        sureSize = size;
    }

    /**
     * As with setCancelHide, true hides the sure button.
     */
    public void setSureHide(boolean isHide) {
        sureHide = isHide;
    }

    public void setSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    public String getSureColor() {
        return sureColor;
    }

    public void setSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public String getSureStr() {
        return this.sureStr;
    }

    public boolean isSureHide() {
        return this.sureHide;
    }

    public int getSureSize() {
        return this.sureSize;
    }

    /**
     * onClick reads this field at tap time, so the listener may be set or replaced after the
     * dialog is shown.
     */
    public void setOnContinueCancelClick(OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    public OnContinueCancelClick getOnContinueCancelClick() {
        return this.onContinueCancelClick;
    }

    public void setOnContinueWebClickClick(final OnContinueWebClick onContinueWebClickClick) {

    }

    public void setCanceldrawabe(Drawable drawable) {
        this.cancelDrawable = drawable;
    }

    public Drawable getCanceldrawabe() {
        return this.cancelDrawable;
    }


    public String getUrl() {
        return FYStringUtils.clearNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return FYStringUtils.clearNull(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTitleHide() {
        return titleHide;
    }

    public void setTitleHide(boolean isHide) {
        this.titleHide = isHide;
    }

    public boolean isContentHide() {
        return this.contentHide;
    }

    /**
     * Read by setupContent; showContent changes a live dialog.
     */
    public void setContentHide(boolean contentHide) {
        this.contentHide = contentHide;
    }

    public boolean isContent2Hide() {
        return this.content2Hide;
    }

    public boolean isContent3Hide() {
        return this.content3Hide;
    }

    public boolean isProgressBarHide() {
        return this.progressBarHide;
    }

    public boolean isContent4Hide() {
        return this.content4Hide;
    }

    public boolean isContentLeft() {
        return this.contentLeft;
    }

    public void setStartLen(int len) {
        this.startLen = len;
    }

    public int getStartLen() {
        return this.startLen;
    }

    public void setEnLen(int len) {
        this.enLen = len;
    }

    public int getEnLen() {
        return this.enLen;
    }

    public void setSureDrawable(Drawable drawable) {
        this.sureDrawable = drawable;
    }

    public Drawable getSureDrawable() {
        return this.sureDrawable;
    }


    public void setFileName(String name) {
        this.fileName = name;
    }

    /**
     * An empty name is replaced by the literal "fileName", which is also stored, so later calls
     * return it even after the check.
     */
    public String getFileName() {
        if (FYStringUtils.isEmpty(fileName)) {
            fileName = "fileName";
        }
        return fileName;
    }

    public void setFileDirName(String fileDirName) {
        this.fileDirName = fileDirName;
    }

    /**
     * Same default-and-store rule as getFileName, with "fileDirName".
     */
    public String getFileDirName() {
        if (FYStringUtils.isEmpty(fileDirName)) {
            fileDirName = "fileDirName";
        }
        return fileDirName;
    }

    public boolean isLinkWeb() {
        return linkWeb;
    }

    public void setLinkWeb(boolean isLinkWeb) {
        this.linkWeb = isLinkWeb;
    }

    /**
     * From onClick, onContinueClicked receives "msure" and onCancelClicked receives "cancel"; the
     * string only names the button that was pressed.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String s);

        void onCancelClicked(String s);

        void onChange(String s);
    }

    public interface OnContinueWebClick {
        void onContinueClicked(String s);
    }
}
