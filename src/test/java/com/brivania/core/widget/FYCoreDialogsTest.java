/*
 * Shows each core dialog on the top activity's fragment manager, set up with the setters its
 * callers use, and checks what it renders: texts, hidden views, window size and progress. It also
 * checks that a tap on a button or link reaches the caller's callbacks and closes the dialog or
 * leaves it open. Every builder and helper idles the main looper after show or click, so the
 * fragment transactions have run before any assertion reads getView(), getDialog() or isAdded().
 * All callbacks append prefixed strings to one shared list, so a test compares a single ordered
 * record. Some dialogs are also drawn to PNG files for a visual check.
 */
package com.brivania.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The core dialogs, shown over the top activity as their callers do, and the toast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FYCoreDialogsTest {

    /**
     * Built fresh before each test; the dialogs are shown through FYAPP's top activity, and the
     * small-dialog test asserts with assertSame that this is the same instance.
     */
    private Activity activity;
    /**
     * Ordered record of callbacks as "sure:<tag>", "cancel:<tag>" or "web:<url>"; JUnit makes a
     * new test instance per test method, so it starts empty in every test.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * A single instance serves every dialog, since it implements all three listener interfaces.
     */
    private final Listener listener = new Listener();

    /** One recorder for the buttons of every dialog (each dialog declares its own listener type). */
    private class Listener implements FYSmallPoPDialog.OnContinueCancelClick, FYBigPopDialog.OnContinueCancelClick,
            FYOverBigPopDialog.OnContinueCancelClick {
        @Override
        public void onContinueClicked(String tag) {
            clicks.add("sure:" + tag);
        }

        @Override
        public void onCancelClicked(String tag) {
            // The dialogs pass "cancel" here rather than the view id "mcancel", as every cancel
            // assertion expects, while the sure button passes "msure".
            clicks.add("cancel:" + tag);
        }
    }

    @Before
    public void gameActivity() {
        // setup() takes the activity through create, start and resume, so it can host dialog
        // fragments before any builder runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private FYSmallPoPDialog smallDialog() {
        // as the sandbox sign-out confirmation sets it up
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("提示");
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr("确定退出当前账号?");
        dialog.setContentSize(14);
        dialog.setContentColor("#ff333333");
        dialog.setmSureStr("确定");
        dialog.setmSureSize(14);
        dialog.setmSureColor("#1D67FA");
        dialog.setmCancelStr("取消");
        dialog.setmCancelSize(14);
        dialog.setOnContinueCancelClick(listener);
        // An empty tag is used; the debugger tests find their dialogs with findFragmentByTag("")
        // in the same way.
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        // Without idling, show() only queues the fragment transaction, so getView() and
        // getDialog() would still be null for the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private FYImageViewPoPDialog imageDialog() {
        // as the oversea init-retry dialog sets it up
        FYImageViewPoPDialog dialog = new FYImageViewPoPDialog();
        // The title is hidden, which imageDialogShowsAndSureReachesListener asserts as GONE; the
        // cancel button stays visible because the cancel test clicks it.
        dialog.setTitleHide(true);
        dialog.setIsmCancelHide(false);
        dialog.setContentStr("Init failed, please retry");
        dialog.setContentColor("#ff333333");
        dialog.setContentSize(14);
        dialog.setmSureStr("Retry");
        dialog.setmSureSize(14);
        dialog.setmCancelStr("Exit");
        dialog.setOnContinueCancelClick(listener);
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Two links with plain and bold text between them; once parsed, the rendered text keeps only
     * the visible words (see the content assertion), with link 0 covering "User Agreement" and
     * link 1 covering "Privacy Policy".
     */
    private static final String TERMS = "Please read the <a href=\"https://terms.test/user\">User Agreement</a>"
            + " and the <b>full</b> <a href=\"https://terms.test/privacy\">Privacy Policy</a> before you go on.";

    private FYBigPopDialog bigDialog() {
        FYBigPopDialog dialog = new FYBigPopDialog();
        dialog.setType(FYBigPopDialog.FY_BIG_DIALOG);
        dialog.setTitleStr("Terms");
        dialog.setContentStr(TERMS);
        // With links enabled, a tapped link reaches the web-click callback with its href instead
        // of closing the dialog; the link test expects both dialogs to remain added.
        dialog.setLinkWeb(true);
        dialog.setContent2Str("Tap a link to read it");
        dialog.setmSureStr("Agree");
        dialog.setmCancelStr("Decline");
        dialog.setOnContinueWebClickClick(url -> clicks.add("web:" + url));
        dialog.setOnContinueCancelClick(listener);
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private FYOverBigPopDialog overBigDialog() {
        FYOverBigPopDialog dialog = new FYOverBigPopDialog();
        dialog.setType(FYOverBigPopDialog.FY_OVER_BIG_DIALOG);
        dialog.setTitleStr("Terms");
        dialog.setContentStr(TERMS);
        dialog.setLinkWeb(true);
        // Unlike bigDialog, the second content line is hidden, and the test asserts it is GONE.
        dialog.setContent2Hide(true);
        dialog.setmSureStr("Agree");
        dialog.setmCancelStr("Decline");
        dialog.setOnContinueWebClickClick(url -> clicks.add("web:" + url));
        dialog.setOnContinueCancelClick(listener);
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Taps the middle of the content's n-th link (a touch down and up, as a finger does). */
    private static void tapLink(DialogFragment dialog, int n) {
        TextView content = dialog.getView().findViewById(FYResUtils.getId("content"));
        Spanned text = (Spanned) content.getText();
        // n indexes the spans in the order getSpans returns them; the tests rely on 0 being the
        // user link and 1 the privacy link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[n];
        // Middle character of the link, e.g. "User Agreement" starts at 16 and ends at 30, so the
        // offset is 23, well clear of the span's edges.
        int offset = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout coordinates start at the text area, so the padding is added to get a point in the
        // TextView's own coordinates.
        float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // Vertical middle of the line that holds the offset, so a link on a wrapped second line is
        // still hit.
        float y = content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // Down then up, 10 ms apart, like a short finger tap; the span's click fires on the up
        // event.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DialogFragment dialog, String id) {
        // Finds the view by its resource name through FYResUtils; the cast fails if that id is not
        // a TextView.
        return ((TextView) dialog.getView().findViewById(FYResUtils.getId(id))).getText().toString();
    }

    private static void click(DialogFragment dialog, String id) {
        // Idling after the click lets the dismiss transaction run, so a following isAdded()
        // reflects whether the click closed the dialog.
        dialog.getView().findViewById(FYResUtils.getId(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smallDialogShowsCallerTextsAndSureClosesIt() throws Exception {
        FYSmallPoPDialog dialog = smallDialog();

        assertTrue(dialog.getDialog().isShowing());
        assertSame(activity, dialog.getActivity());
        assertEquals("提示", text(dialog, "title"));
        assertEquals("确定退出当前账号?", text(dialog, "content"));
        assertEquals("确定", text(dialog, "msure"));
        assertEquals("取消", text(dialog, "mcancel"));
        // The window width is set in pixels from 330 dp, which depends on the test screen's
        // density; draw uses the same 330 dp width.
        assertEquals(FYDisplayUtil.dpToPxInt(activity, 330), dialog.getDialog().getWindow().getAttributes().width);
        draw(dialog, 330, 230, "fybase_small_popdialog.png");

        click(dialog, "msure");
        // Only the sure callback fired, with the "msure" tag, and the dialog is no longer attached
        // afterwards.
        assertEquals(List.of("sure:msure"), clicks);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void smallDialogCancelReachesListenerAndClosesIt() {
        FYSmallPoPDialog dialog = smallDialog();
        click(dialog, "mcancel");
        assertEquals(List.of("cancel:cancel"), clicks);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void imageDialogShowsAndSureReachesListener() throws Exception {
        FYImageViewPoPDialog dialog = imageDialog();

        assertTrue(dialog.getDialog().isShowing());
        // setTitleHide(true) in imageDialog makes the title GONE rather than just empty.
        assertEquals(View.GONE, dialog.getView().findViewById(FYResUtils.getId("title")).getVisibility());
        assertEquals("Init failed, please retry", text(dialog, "content"));
        assertEquals("Retry", text(dialog, "msure"));
        assertEquals("Exit", text(dialog, "mcancel"));
        draw(dialog, 335, 314, "fybase_imagedialog.png");

        click(dialog, "msure");
        assertEquals(List.of("sure:msure"), clicks);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void imageDialogCancelReachesListener() {
        FYImageViewPoPDialog dialog = imageDialog();
        click(dialog, "mcancel");
        assertEquals(List.of("cancel:cancel"), clicks);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void bigDialogsLinkTapReachesWebClickWithItsUrl() throws Exception {
        FYBigPopDialog big = bigDialog();
        assertTrue(big.getDialog().isShowing());
        // The bold tag and both anchors are stripped from the shown text; only their words remain.
        assertEquals("Please read the User Agreement and the full Privacy Policy before you go on.", text(big, "content"));
        assertEquals("Tap a link to read it", text(big, "content2"));
        draw(big, 485, 306, "fybase_big_popdialog.png");
        // Link 1 is the privacy link, so the first recorded entry is the privacy URL.
        tapLink(big, 1);

        FYOverBigPopDialog overBig = overBigDialog();
        // overBigDialog hides content2, while bigDialog above showed "Tap a link to read it"
        // there.
        assertEquals(View.GONE, overBig.getView().findViewById(FYResUtils.getId("content2")).getVisibility());
        draw(overBig, 485, 310, "fybase_over_big_popdialog.png");
        tapLink(overBig, 0);

        // The order shows which dialog fired first; both stay added because a link tap does not
        // close the dialog.
        assertEquals(List.of("web:https://terms.test/privacy", "web:https://terms.test/user"), clicks);
        assertTrue(big.isAdded() && overBig.isAdded());
    }

    @Test
    public void bigDialogsSureAndCancelReachListenerAndClose() {
        FYBigPopDialog big = bigDialog();
        // Each dialog closes on its own button, so the second pair below uses new instances shown
        // afresh.
        click(big, "msure");
        FYOverBigPopDialog overBig = overBigDialog();
        click(overBig, "mcancel");
        assertFalse(big.isAdded() || overBig.isAdded());
        click(bigDialog(), "mcancel");
        click(overBigDialog(), "msure");
        // Sure and cancel on both dialog types report the same tags as the small and image
        // dialogs.
        assertEquals(List.of("sure:msure", "cancel:cancel", "cancel:cancel", "sure:msure"), clicks);
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void progressDialogShowsMovesWithChangeProgressAndCloseDiolgClosesIt() throws Exception {
        FYProgressBarDialog dialog = new FYProgressBarDialog();
        dialog.setTitleStr("Updating");
        dialog.setContentStr("Downloading game resources");
        dialog.setContent4Str("Keep the game open");
        dialog.setCancelHide(true);
        dialog.setSureStr("Hide");
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        // 320 dp wide on a wider screen
        assertEquals(FYDisplayUtil.dpToPxInt(activity, 320), dialog.getDialog().getWindow().getDecorView().getWidth());

        // Called after show; the bar and content2 update in place without showing again.
        dialog.changeProgress(40);
        dialog.changeContent2Str("40%");
        ProgressBar bar = dialog.getView().findViewById(FYResUtils.getId("progressBar"));
        assertEquals(40, bar.getProgress());
        assertEquals("40%", text(dialog, "content2"));
        draw(dialog, 320, 256, "fybase_progressbar_dialog.png");

        // closeDiolg only starts the dismissal; the looper must be idled before isAdded() turns
        // false.
        dialog.closeDiolg();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void progressDialogAppliesWhatWasSetBeforeItShows() {
        // Every setter here runs before show, so the values must be kept and applied once the view
        // is created.
        FYProgressBarDialog dialog = new FYProgressBarDialog();
        dialog.setTitleStr("Updating");
        dialog.setTitleColor("#00aa00");
        dialog.setContentStr("Downloading game resources");
        dialog.setContent2Str("0 of 50 MB");
        dialog.setContent3Hide(true);
        dialog.setProgressBarColor("#ff0000");
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();

        ProgressBar bar = dialog.getView().findViewById(FYResUtils.getId("progressBar"));
        // "#ff0000" parses to 0xFFFF0000, which is Color.RED, the tint's default color.
        assertEquals(Color.RED, bar.getProgressTintList().getDefaultColor());
        assertEquals(Color.parseColor("#00aa00"), ((TextView) dialog.getView().findViewById(FYResUtils.getId("title"))).getCurrentTextColor());
        assertEquals("0 of 50 MB", text(dialog, "content2"));
        assertEquals(View.GONE, dialog.getView().findViewById(FYResUtils.getId("content3")).getVisibility());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(FYResUtils.getId("content")).getVisibility());
    }

    @Test
    public void dialogsWithoutAListenerCloseOnATap() {
        FYProgressBarDialog progress = new FYProgressBarDialog();
        progress.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog gets no setters and no listener; after the two taps it is no longer
        // added.
        click(progress, "msure");
        click(progress, "mcancel");
        assertFalse(progress.isAdded());

        FYImageViewPoPDialog image = imageDialog();
        // The listener is cleared after the dialog is shown, and a sure tap must still close it.
        image.setOnContinueCancelClick(null);
        click(image, "msure");
        assertFalse(image.isAdded());
    }

    @Test
    public void toastShowsItsMessage() {
        FYBaseToast.show("Copied");
        // The toast's text is read from Robolectric's toast shadow after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** Draws the dialog's view at its window size (dp) to target/ for a look. */
    private void draw(DialogFragment dialog, int widthDp, int heightDp, String name) throws Exception {
        View view = dialog.getView();
        // Both sizes are converted from dp so the image matches the window size on this density.
        int w = FYDisplayUtil.dpToPxInt(activity, widthDp);
        int h = FYDisplayUtil.dpToPxInt(activity, heightDp);
        // EXACTLY specs force the given size no matter what the layout asks for, so the image has
        // a fixed frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Opaque mid-gray background, so transparent parts and the dialog's rounded edges stand
        // out in the PNG.
        bitmap.eraseColor(0xFF808080);
        view.draw(new android.graphics.Canvas(bitmap));
        // The folder comes from the sdk.out.dir property, defaulting to "target"; FileOutputStream
        // throws if that folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("sdk.out.dir", "target"), name))) {
            // PNG is lossless, so the quality value of 100 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
