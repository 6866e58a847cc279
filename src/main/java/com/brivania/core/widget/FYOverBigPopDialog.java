/*
 * Shows a two-button message dialog. Callers set text, sizes, visibility flags and listeners
 * through the setters and then show the fragment; onCreateView reads those fields once to fill a
 * layout that is looked up by name. Content can be plain text, HTML, or HTML whose links become
 * click spans that report their URL to OnContinueWebClick. onStart sets the window size in dp from
 * the type constant and a global orientation setting, but only when content text is set. The
 * dialog ignores the back key and touches outside it, so it closes through its two buttons, each
 * of which notifies OnContinueCancelClick and then dismisses.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYNoLineClickSpan;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Configuration fields are read only in onCreateView and onStart, so the setters must run before
 * the dialog is shown; later changes reach the screen only when the view is built again.
 */
public class FYOverBigPopDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Values compared against type in onStart; any other value, including null, gets the default
     * size of 330 by 280 dp.
     */
    public static final String FY_SMALL_DIALOG = "FY_SMALL_DIALOG";
    public static final String FY_BIG_DIALOG = "FY_BIG_DIALOG";
    public static final String FY_ADAPTIVE_DIALOG = "FY_ADAPTIVE_DIALOG";
    public static final String FY_OVER_BIG_DIALOG = "FY_OVER_BIG_DIALOG";
    private String titleStr;
    private TextView titleView;
    private TextView contentView;
    private TextView content2View;
    private Button sureButton;
    private Button cancelButton;
    /**
     * Divider between the buttons; initCancel and initSure can hide it but neither shows it, so it
     * disappears when either button is hidden.
     */
    private View verticalLine;
    private OnContinueCancelClick cancelClick;
    private String type;
    private boolean html;
    /**
     * When true, initContent skips the html flag and the scrolling setup, and always parses the
     * content as HTML so its links can be clicked.
     */
    private boolean linkWeb;
    /**
     * startLen is an offset into the parsed text where the link search begins.
     */
    private int startLen, enLen;
    /**
     * Receives the URL of a tapped link in linkWeb mode.
     */
    private OnContinueWebClick webClick;
    private String sureStr;
    private Drawable sureDrawable;
    private String cancelStr;
    private Drawable cancelDrawable;
    private String sureColor;
    private int sureSize;
    private String cancelColor;
    private int cancelSize;
    private String contentStr;
    private int contentSize;
    private String content2Str;
    private int content2Size;
    private int titleSize;
    private String titleColor;
    private String contentColor;
    private String content2Color;
    private boolean contentLeft;
    private boolean contentHide;
    private boolean content2Hide;
    private boolean cancelHide;
    private boolean sureHide;
    private boolean titleHide;

    public boolean isTitleHide() {
        return titleHide;
    }

    public void setTitleHide(boolean titleHide) {
        this.titleHide = titleHide;
    }

    public boolean isIsmCancelHide() {
        return cancelHide;
    }

    /**
     * Hiding the cancel button also hides the divider line.
     */
    public void setIsmCancelHide(boolean ismCancelHide) {
        this.cancelHide = ismCancelHide;
    }

    public boolean isIsmSureHide() {
        return sureHide;
    }

    public void setIsmSureHide(boolean ismSureHide) {
        this.sureHide = ismSureHide;
    }

    public boolean isContent2Hide() {
        return content2Hide;
    }

    public void setContent2Hide(boolean content2Hide) {
        this.content2Hide = content2Hide;
    }

    public boolean isContentHide() {
        return contentHide;
    }

    public void setContentHide(boolean contentHide) {
        this.contentHide = contentHide;
    }

    public boolean isContentLeft() {
        return contentLeft;
    }

    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    public Drawable getmSuredrawabe() {
        return sureDrawable;
    }

    public void setmSuredrawabe(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }

    public Drawable getmCanceldrawabe() {
        return cancelDrawable;
    }

    public void setmCanceldrawabe(Drawable canceldrawabe) {
        this.cancelDrawable = canceldrawabe;
    }

    public String getmSureStr() {
        return sureStr;
    }

    public void setmSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public String getmCancelStr() {
        return cancelStr;
    }

    public void setmCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public String getmSureColor() {
        return sureColor;
    }

    public void setmSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    public int getmSureSize() {
        return sureSize;
    }

    public void setmSureSize(int sureSize) {
        this.sureSize = sureSize;
    }

    public String getmCancelColor() {
        return cancelColor;
    }

    public void setmCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    public int getmCancelSize() {
        return cancelSize;
    }

    public void setmCancelSize(int cancelSize) {
        this.cancelSize = cancelSize;
    }

    public int getStartLen() {
        return startLen;
    }

    /**
     * Counted in the text after HTML parsing, not in the raw markup; links that overlap the range
     * from here on become clickable.
     */
    public void setStartLen(int startLen) {
        this.startLen = startLen;
    }

    public int getEnLen() {
        return enLen;
    }

    public void setEnLen(int enLen) {
        this.enLen = enLen;
    }

    public boolean isLinkWeb() {
        return linkWeb;
    }

    public void setLinkWeb(boolean linkWeb) {
        this.linkWeb = linkWeb;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean ishtml) {
        this.html = ishtml;
    }

    public String getType() {
        return type;
    }

    /**
     * Expected to be one of the FY_*_DIALOG constants; only onStart reads it.
     */
    public void setType(String type) {
        this.type = type;
    }

    public OnContinueCancelClick getOnContinueCancelClick() {
        return cancelClick;
    }

    /**
     * This one listener receives both buttons: onCancelClicked("cancel") for cancel and
     * onContinueClicked("msure") for sure.
     */
    public void setOnContinueCancelClick(OnContinueCancelClick cancelClick) {
        this.cancelClick = cancelClick;
    }

    public void setOnContinueWebClickClick(OnContinueWebClick webClick) {
        this.webClick = webClick;
    }

    public int getContent2Size() {
        return content2Size;
    }

    public void setContent2Size(int content2Size) {
        this.content2Size = content2Size;
    }

    public String getContent2Color() {
        return content2Color;
    }

    public void setContent2Color(String content2Color) {
        this.content2Color = content2Color;
    }

    public String getContent2Str() {
        return content2Str;
    }

    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
    }

    public int getContentSize() {
        return contentSize;
    }

    /**
     * Also sets the text size of both buttons; zero keeps the layout's size.
     */
    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * initTitle reads the title through this getter, so the result of clearNull, not the raw
     * field, decides whether the text is set.
     */
    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }


    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FLAG_LAYOUT_IN_SCREEN lets the window lay out against the whole screen rather than
        // inside the screen decorations.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The layout and the view ids are resolved by name through FYResUtils, so the resource
        // names must match these strings.
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_over_big_popdialog_view"), container, false);
        // bindViews must run first because every init method writes to the bound views.
        bindViews(view);
        initTitle();
        initContent();
        initContent2();
        initCancel();
        initSure();
        return view;
    }

    private void initContent2() {
        String content2Str = getContent2Str();
        int content2Size = getContent2Size();
        boolean content2Hide = isContent2Hide();
        // An empty string leaves the layout's default text in place; a size of 0 likewise keeps
        // the layout's size.
        if (!FYStringUtils.isEmpty(content2Str)) {
            content2View.setText(content2Str);
        }
        if (content2Size != 0) {
            content2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content2Size);
        }
        // Visibility is set both ways here, unlike the title, which is only ever hidden.
        if (content2Hide) {
            content2View.setVisibility(View.GONE);
        } else {
            content2View.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        String titleStr = getTitleStr();
        int titleSize = getTitleSize();
        if (!FYStringUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        // A false titleHide never forces VISIBLE, so the layout's own visibility stands.
        if (isTitleHide()) {
            titleView.setVisibility(View.GONE);
        }
    }

    private void initContent() {
        String contentStr = getContentStr();
        int contentSize = getContentSize();
        if (!FYStringUtils.isEmpty(contentStr)) {
            // The end passed is the length of the raw markup. For "Read <a href=\"x\">terms</a>"
            // that is 26, while the parsed text "Read terms" is 10, so the range reaches the end
            // of the parsed text.
            if (linkWeb) {
                setLinkText(FYAPP.getInstance().getApplication(), contentStr, startLen, contentStr.length());
            } else {
                // Scrolling lets long text be read inside the fixed height that onStart may give
                // the window.
                contentView.setVerticalScrollBarEnabled(true);
                contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (html) {
                    // FROM_HTML_MODE_LEGACY exists from API 24; older releases use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentView.setText(Html.fromHtml(contentStr, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        contentView.setText(Html.fromHtml(contentStr));
                    }
                } else {
                    contentView.setText(contentStr);
                }

            }
        }
        if (contentSize != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        if (isContentHide()) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        // Only LEFT can be forced here; false keeps the layout's gravity.
        if (isContentLeft()) {
            contentView.setGravity(Gravity.LEFT);
        }
    }

    private void initSure() {
        String sureStr = getmSureStr();
        // Button text follows the content size setting.
        int contentSize = getContentSize();
        if (!FYStringUtils.isEmpty(sureStr)) {
            sureButton.setText(sureStr);
        }
        if (contentSize != 0) {
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        // Hiding the sure button also removes the divider and leaves the cancel button in place.
        if (isIsmSureHide()) {
            sureButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
        }
    }

    private void initCancel() {
        String cancelStr = getmCancelStr();
        int contentSize = getContentSize();
        if (!FYStringUtils.isEmpty(cancelStr)) {
            cancelButton.setText(cancelStr);
        }
        if (contentSize != 0) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        if (cancelHide) {
            cancelButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /**
         * 不显示标题栏
         */
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 点击dialog之外不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show; onStart sets it again.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key's down event consumes it, so the back key does
                // not cancel the dialog; every other key and action falls through.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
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
        // Runs each time the dialog starts, so the size is applied again after every restart.
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The attributes are edited in place and written back at the end; with empty content only
        // the gravity changes and the window keeps its earlier size.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        if (!FYStringUtils.isEmpty(getContentStr())) {
            // The shared config value is compared as a string, so "0" selects the first size table
            // and any other value, including null, takes the second.
            if ("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)) {
                if (FY_BIG_DIALOG.equals(type)) {
                    // For FY_BIG_DIALOG under "0" the window is 485 by 306 dp, converted to pixels
                    // against the top activity.
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 485);
                    params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 306);
                } else if (FY_SMALL_DIALOG.equals(type)) {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230);
                } else if (FY_OVER_BIG_DIALOG.equals(type)) {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 485);
                    params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 310);
                } else {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 280);
                }
            } else {
                // In this branch the two big types set only the width, so their height stays
                // whatever the window attributes already held.
                if (FY_BIG_DIALOG.equals(type)) {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                } else if (FY_OVER_BIG_DIALOG.equals(type)) {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                } else if (FY_SMALL_DIALOG.equals(type)) {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230);
                } else {
                    params.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    params.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 280);
                }
            }
        }
        getDialog().getWindow().setAttributes(params);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(FYResUtils.getId("title"));
        contentView = view.findViewById(FYResUtils.getId("content"));
        content2View = view.findViewById(FYResUtils.getId("content2"));
        sureButton = view.findViewById(FYResUtils.getId("msure"));
        cancelButton = view.findViewById(FYResUtils.getId("mcancel"));
        verticalLine = view.findViewById(FYResUtils.getId("verticalline"));
        RelativeLayout rl = view.findViewById(FYResUtils.getId("titlebg"));
        // Both buttons route to onClick, which tells them apart by id.
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The id is compared against names looked up again on each tap.
        int vid = view.getId();
        if (vid == FYResUtils.getId("mcancel")) {
            // Without a listener a tap only closes the dialog.
            if (cancelClick != null) {
                cancelClick.onCancelClicked("cancel");
            }
            // dismissAllowingStateLoss closes the dialog even after the host's state has been
            // saved, where plain dismiss would throw; the listener runs first, while the dialog is
            // still attached.
            dismissAllowingStateLoss();
        } else if (vid == FYResUtils.getId("msure")) {
            if (cancelClick != null) {
                // The sure button reports through the same listener as cancel, with "msure" as the
                // argument.
                cancelClick.onContinueClicked("msure");
            }
            dismissAllowingStateLoss();
        }

    }

    /**
     * Turns the links in the given range into FYNoLineClickSpan click spans. Example: "Read <a
     * href=\"x\">terms</a>" parses to "Read terms" with a URLSpan on 5..10; with startLen 0 that
     * span is found and replaced over 5..10, and a tap calls webClick with "x". Links outside the
     * range are left with no span at all.
     */
    private void setLinkText(Context context, String desc, int startLen, int enLen) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(desc);
        }
        contentView.setText(spanned);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());//重点：响应点击事件
        // The cast holds because the movement method was set just before, and TextView then keeps
        // its text as a Spannable; the spans are read from this copy.
        Spannable spanText = (Spannable) contentView.getText();
        URLSpan[] spans = spanText.getSpans(startLen, enLen, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(spanned);
        // The builder copies the parsed text, and clearSpans strips every span, styling included,
        // so only the click spans added below remain.
        style.clearSpans();
        //循环：将所有需要处理的链接整合在一起
        for (URLSpan span : spans) {
            int flags = style.getSpanFlags(span);
            final String url = span.getURL();
            // Each span captures the url of its own loop pass, so every span reports its own link.
            FYNoLineClickSpan myURLSpan = new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    webClick.onContinueClicked(url);
                }
            };
            // The positions come from spanText because the span is no longer attached to style.
            style.setSpan(myURLSpan, spanText.getSpanStart(span), spanText.getSpanEnd(span), flags);
            style.removeSpan(span);
        }
        // Setting the new text keeps LinkMovementMethod, so the new spans respond to taps.
        contentView.setText(style);
    }

    /**
     * Holds both button callbacks; the string is "cancel" or "msure", as passed by onClick.
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String str);

        void onCancelClicked(String str);

    }

    /**
     * Receives the href of the tapped link.
     */
    public interface OnContinueWebClick {
        void onContinueClicked(String str);
    }
}
