/*
 * A confirmation dialog fragment that callers configure through setters for text, sizes, colours,
 * button backgrounds and hide flags. When the view is created, onCreateView inflates the layout,
 * binds its views and copies that configuration onto them through the apply methods, so setters
 * must run before the view is created. The content can be plain text, HTML, or HTML whose links
 * linkWebText rewires to report their URL to an OnContinueWebClick listener. onCreateDialog makes
 * the dialog ignore outside taps and the back key, so the user closes it with the two buttons,
 * each of which reports a fixed tag and dismisses. onStart sizes the window from type and the
 * configured game orientation.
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

public class FYBigPopDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView content2View;
    private Button sureButton;
    private Button cancelButton;

    /**
     * May stay null; onClick checks it before each call and dismisses either way.
     */
    private OnContinueCancelClick onContinueCancelClick;
    /**
     * The divider between the two buttons; applyCancel or applySure hides it when either button is
     * hidden, and nothing here makes it visible again.
     */
    private View verticalLineView;

    /**
     * Compared in onStart against FY_BIG_DIALOG, FY_SMALL_DIALOG and FY_OVER_BIG_DIALOG; any other
     * value, including null, takes the default size branch.
     */
    private String type;
    private String titleStr;
    /**
     * For this and every other size field, 0 means keep the size from the layout; any other value
     * is applied in dip.
     */
    private int titleSize;
    /**
     * For this and the other colour fields, null or empty leaves the layout colour; otherwise the
     * string goes to Color.parseColor, e.g. "#FF0000", which throws IllegalArgumentException for
     * an unknown format when the view is built.
     */
    private String titleColor;
    private boolean titleHide;
    private String content2Str;
    private int content2Size;
    private String content2Color;
    private boolean content2Hide;
    private String contentColor;
    private String sureColor;
    private String cancelColor;
    private int contentSize;
    private int sureSize;
    private String sureStr;
    private Drawable sureDrawable;
    private boolean sureHide;

    private int cancelSize;
    private String cancelStr;
    private Drawable cancelDrawable;

    private String contentStr;
    private boolean contentHide;
    private boolean cancelHide;
    private boolean contentLeft;

    //富文本合用
    private boolean html;
    /**
     * When true, applyContent takes the link branch even if html is false, because that branch
     * always parses the content as HTML.
     */
    private boolean linkWeb;
    /**
     * Start offset, in the parsed text, of the range linkWebText searches for links.
     */
    private int startLen;
    private int enLen;
    private OnContinueWebClick onContinueWebClick;

    /**
     * FY_ADAPTIVE_DIALOG is not tested in onStart, so it gets the same default size as an unknown
     * type.
     */
    public static final String FY_BIG_DIALOG = "FY_BIG_DIALOG";
    public static final String FY_ADAPTIVE_DIALOG = "FY_ADAPTIVE_DIALOG";
    public static final String FY_OVER_BIG_DIALOG = "FY_OVER_BIG_DIALOG";
    public static final String FY_SMALL_DIALOG = "FY_SMALL_DIALOG";


    /**
     * View ids are looked up by name through FYResUtils, so the inflated layout must contain
     * title, content, content2, msure, mcancel and verticalline. Both buttons report to this
     * fragment's onClick.
     */
    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(FYResUtils.getId("title"));
        contentView = (TextView) root.findViewById(FYResUtils.getId("content"));
        content2View = (TextView) root.findViewById(FYResUtils.getId("content2"));
        sureButton = (Button) root.findViewById(FYResUtils.getId("msure"));
        cancelButton = (Button) root.findViewById(FYResUtils.getId("mcancel"));
        RelativeLayout titleBg = (RelativeLayout) root.findViewById(FYResUtils.getId("titlebg"));
        verticalLineView = root.findViewById(FYResUtils.getId("verticalline"));

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Each property is applied only when set, so unset values keep the layout defaults. The hide
     * flag only ever sets GONE and never restores VISIBLE.
     */
    private void applyTitle() {
        String title = getTitleStr();
        int size = getTitleSize();
        String color = getTitleColor();
        if (!FYStringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (size != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(color)) {
            titleView.setTextColor(Color.parseColor(color));
        }
        if (isTitleHide()) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set both ways here, unlike applyTitle, so the content view is shown whenever
     * contentHide is false.
     */
    private void applyContent() {
        String content = getContentStr();
        int size = getContentSize();

        if (!FYStringUtils.isEmpty(content)) {
            if (linkWeb) {  //处理富文本链接
                // The link search range ends at the length of the raw content string, markup
                // included, starting at startLen.
                linkWebText(FYAPP.getInstance().getApplication(), content, startLen, content.length());
            } else {  //不做点击处理
                // Only the non-link branch enables scrolling; the link branch installs
                // LinkMovementMethod instead, and a TextView holds one movement method.
                contentView.setVerticalScrollBarEnabled(true);
                contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (html) {
                    // FROM_HTML_MODE_LEGACY on API 24 and later gives the same parsing as the
                    // one-argument call used below that level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        contentView.setText(Html.fromHtml(content));
                    }
                } else {
                    contentView.setText(content);
                }
            }
        }
        if (size != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(getContentColor())) {
            contentView.setTextColor(Color.parseColor(getContentColor()));
        }
        if (isContentHide()) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        // Only switches to left alignment; when false the gravity from the layout stays.
        if (isContentLeft()) {
            contentView.setGravity(Gravity.LEFT);
        }
    }

    private void applyContent2() {
        String content = getContent2Str();
        int size = getContent2Size();
        String contentColor = getContent2Color();
        boolean ishide = isContent2Hide();

        if (!FYStringUtils.isEmpty(content)) {
            content2View.setText(content);
        }
        if (size != 0) {
            content2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(contentColor)) {
            content2View.setTextColor(Color.parseColor(contentColor));
        }
        if (ishide) {
            content2View.setVisibility(View.GONE);
        } else {
            content2View.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null drawable keeps the background from the layout.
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
        if (getmCanceldrawabe() != null) {
            cancelButton.setBackground(getmCanceldrawabe());
        }
        if (cancelHide) {
            cancelButton.setVisibility(View.GONE);
            verticalLineView.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    private void applySure() {
        String sure = getmSureStr();
        int size = getmSureSize();

        if (!FYStringUtils.isEmpty(sure)) {
            sureButton.setText(sure);
        }
        if (size != 0) {
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (!FYStringUtils.isEmpty(getmSureColor())) {
            sureButton.setTextColor(Color.parseColor(getmSureColor()));
        }
        if (getmSuredrawabe() != null) {
            sureButton.setBackground(getmSuredrawabe());
        }
        // Hiding the confirm button also hides the divider, so a lone cancel button is left
        // without a separator.
        if (isIsmSureHide()) {
            sureButton.setVisibility(View.GONE);
            verticalLineView.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
        }
    }


    public Drawable getmCanceldrawabe() {
        return cancelDrawable;
    }

    public void setmCanceldrawabe(Drawable mcancelbg) {
        this.cancelDrawable = mcancelbg;
    }


    public int getmCancelSize() {
        return cancelSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getmCancelColor() {
        return cancelColor;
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

    public Drawable getmSuredrawabe() {
        return sureDrawable;
    }

    public void setmSuredrawabe(Drawable msurebg) {
        this.sureDrawable = msurebg;
    }

    public boolean isIsmSureHide() {
        return sureHide;
    }

    public void setIsmSureHide(boolean sureHide) {
        this.sureHide = sureHide;
    }

    public OnContinueCancelClick getOnContinueCancelClick() {
        return onContinueCancelClick;
    }

    public void setOnContinueCancelClick(OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface OnContinueCancelClick {
        void onContinueClicked(String tag);

        void onCancelClicked(String tag);
    }

    public interface OnContinueWebClick {
        void onContinueClicked(String url);

    }

    public boolean isIsmCancelHide() {
        return cancelHide;
    }

    public void setIsmCancelHide(boolean ismcancelhide) {
        this.cancelHide = ismcancelhide;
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

    public String getContent2Str() {
        return content2Str;
    }

    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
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

    public boolean isContent2Hide() {
        return content2Hide;
    }

    public void setContent2Hide(boolean content2Hide) {
        this.content2Hide = content2Hide;
    }

    public boolean isContentLeft() {
        return contentLeft;
    }

    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    /**
     * Needed whenever linkWeb is set, because the link spans built in linkWebText call this
     * listener without a null check when tapped.
     */
    public void setOnContinueWebClickClick(OnContinueWebClick onContinueWebClickClick) {
        this.onContinueWebClick = onContinueWebClickClick;
    }


    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public boolean isLinkWeb() {
        return linkWeb;
    }

    public void setLinkWeb(boolean linkWeb) {
        this.linkWeb = linkWeb;
    }

    public int getStartLen() {
        return startLen;
    }

    public void setStartLen(int startLen) {
        this.startLen = startLen;
    }

    public int getEnLen() {
        return enLen;
    }

    public void setEnLen(int enLen) {
        this.enLen = enLen;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A tap outside the dialog does not dismiss it, and the transparent background lets the
        // layout's own shape show.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the down event stops the dialog from tracking the back key, so the
                // following up event does not cancel it; other keys pass through.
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

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Remove title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_IN_SCREEN lets the window lay out over the whole screen area.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // The apply calls must follow bindViews because they write into the bound views.
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_big_popdialog_view"), container, false);
        bindViews(view);
        applyTitle();
        applyContent();
        applyContent2();
        // Cancel and confirm are applied in turn, and either one can hide the shared divider.
        applyCancel();
        applySure();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        //Get and set Dialog size and position
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // onStart runs every time the fragment starts, so the size below is applied again on each
        // start.
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        /*设置弹窗大小*/
        if (!FYStringUtils.isEmpty(getContentStr())) {
            // The size is set only when contentStr is non-empty; otherwise the window keeps its
            // existing attributes. The branch is chosen by whether FY_GAME_ORIENTATION equals "0".
            if ("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)) {
                if (FY_BIG_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 485.0f);
                    lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 306.0f);
                } else if (FY_SMALL_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
                    lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230.0f);
                } else if (FY_OVER_BIG_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 485.0f);
                    lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 289.0f);
                } else {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
                    lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 280.0f);
                }
            } else {
                // In this branch the big and over-big types set only the width, so their height
                // stays whatever the window attributes already held.
                if (FY_BIG_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
                } else if (FY_OVER_BIG_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
                } else if (FY_SMALL_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
                    lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230.0f);
                } else {
                    lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330.0f);
                    lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 280.0f);
                }
            }
        }

        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the tapped view.
        if (v.getId() == FYResUtils.getId("mcancel")) {
            // Without a listener a tap only closes the dialog.
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onCancelClicked("cancel");
            }
            // dismissAllowingStateLoss still closes the dialog if the activity has already saved
            // its state, where dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("msure")) {
            if (onContinueCancelClick != null) {
                onContinueCancelClick.onContinueClicked("msure");
            }
            dismissAllowingStateLoss();
        }
    }

    //富文本及跳转
    private void linkWebText(final Context context, String showStr, int startL, int enL) {
        // Parses showStr as HTML, then replaces each URL link found in the range with a span that
        // forwards the link's URL to onContinueWebClick.
        Spanned msp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            msp = Html.fromHtml(showStr, Html.FROM_HTML_MODE_LEGACY);
        } else {
            msp = Html.fromHtml(showStr);
        }
        contentView.setText(msp);
        // 实现文本点击响应必须有下面这行代码
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
//处理事件
        Spannable spannable = (Spannable) contentView.getText();
        // Returns the URL spans that overlap the range from startL to enL in the displayed text.
        URLSpan[] spans = spannable.getSpans(startL, enL, URLSpan.class);
        // The builder copies the parsed characters and spans; only the click spans added in the
        // loop survive the clear below.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msp);
//清除所有跟下标相关的属性
        spannableStringBuilder.clearSpans();
        // Any other markup, such as bold or links outside the range, is lost because only link
        // spans from the search are put back.
        for (URLSpan span : spans) {
            // Because the builder was cleared, span is no longer attached to it, so the flag read
            // here comes from a span that is absent.
            int flag = spannableStringBuilder.getSpanFlags(span);
            final String url = span.getURL();
            // Each span captures its own url, so a tap reports the link that was touched.
            FYNoLineClickSpan myURLSpan = new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    onContinueWebClick.onContinueClicked(url);
                }
            };
            // The builder holds the same characters as the displayed text, so these offsets are
            // valid in it.
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannableStringBuilder.setSpan(myURLSpan, start, end, flag);
            spannableStringBuilder.removeSpan(span);
        }
        // Replaces the text set above with the rewired version; the LinkMovementMethod stays in
        // place to deliver taps to the new spans.
        contentView.setText(spannableStringBuilder);
    }

}
