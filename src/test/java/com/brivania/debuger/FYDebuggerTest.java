/*
 * Drives the debugger as a game meets it, starting from the game report's init, which registers
 * its module and logs the call. When the stored debug flag is "1", it also leaves a debug button
 * in the game activity, tagged so the tests can find it. Each test resets the involved singletons,
 * starts a local HTTP server and routes dev URLs to it, then opens the panel by clicking that
 * button and building the activity from the captured intent. From there the tests click grid
 * items, list rows and dialog buttons, checking listed items, dialog text, the clipboard, toasts,
 * the stored flag and the requests the server received.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.debuger.activity.FYDebuggerActivity;
import com.brivania.debuger.dialog.FYANAiAlterView;
import com.brivania.debuger.dialog.FYANAlertView;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDSelfcheck;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.gamereport2.FYGameReport2;
import com.brivania.gamereport2.bean.FYGInitInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The debugger as a game meets it: registration, the debug button, the panel and its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FYDebuggerTest {

    /**
     * Started fresh in each setUp and stopped in tearDown, so received requests never carry over
     * between tests.
     */
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Static singletons outlive a single test, so each class's static "instance" field is
        // nulled and getInstance builds new state; a class without that field makes
        // getDeclaredField throw and setUp fail.
        for (Class<?> c : new Class<?>[]{FYDebugger.class, FYDLogService.class, FYDCacheService.class,
                FYDRegisteMoudleManager.class, FYDSelfcheck.class, FYGameReport2.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = StandInServer.start();
        // Routes the SDK's dev URLs to the local server, where the self-check test finds its
        // "/debug/open" request.
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
        // Built after the resets, so the game report and debugger attach to this activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game report starts and inits as a game calls it, in debug mode or not. */
    private void startGameReport(boolean debugDevice) {
        // Written before doInit; the tests expect a debug button only when the flag is "1".
        new FYStorageUtils().setString("IS_DEBUG_DEVICE", debugDevice ? "1" : "0");
        FYGInitInfo info = new FYGInitInfo();
        info.setAppId("1001");
        info.setChannelId("1");
        info.setGameVersion("2.0.1");
        FYGameReport2.getInstance().doInit(info);
    }

    private View debugButton() {
        // findViewWithTag returns null when there is no such view, which the no-debug-mode
        // assertion relies on.
        return game.findViewById(android.R.id.content).findViewWithTag("FYDebugButton");
    }

    private FYDebuggerActivity openPanel() {
        debugButton().performClick();
        // The shadow records the intent instead of launching it; it is consumed here, so each
        // openPanel call reads its own click.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(FYDebuggerActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the panel receives whatever extras the button put in
        // it.
        FYDebuggerActivity panel = Robolectric.buildActivity(FYDebuggerActivity.class, next).setup().get();
        idle();
        return panel;
    }

    private static void idle() {
        // Moves the looper clock forward 100 ms, running delayed posts due in that window, not
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(FYResUtils.getId(id));
    }

    private static void clickItem(Activity activity, String listId, int position) {
        AdapterView<?> list = view(activity, listId);
        // getChildAt counts from the first visible row, so position matches the adapter position
        // only while the list is at its top, as it is right after a page opens.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static List<String> listed(Activity activity) {
        AdapterView<?> list = view(activity, "fydebuger_list");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through their toString text.
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    private static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's current size, so the activity must already be laid out; a zero
        // size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("sdk.out.dir", "target"), name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void registrationsAndLoggedCallsAreKept() {
        startGameReport(false);

        // gamereport is the only registered module, with version "3.3.43" and the game version
        // taken from the init info.
        assertEquals(Collections.singletonList("gamereport"), FYDRegisteMoudleManager.getInstance().getModuleList());
        assertEquals("3.3.43", FYDCacheService.getInstance().loadModuleInfo("gamereport").getVerSion());
        assertEquals("2.0.1", FYDCacheService.getInstance().loadGameVersion());
        assertEquals("doInit", FYDebugger.getInstance().getSendList().get(0).getMethod());
        // Log entries are keyed "<module>-<method>"; the single doInit call gives one entry.
        assertEquals(1, FYDLogService.getInstance().getArrayListHashMap().get("gamereport-doInit").size());
        // The version string joins module name and version with a colon.
        assertEquals("gamereport:3.3.43", FYDebugger.getInstance().getSDKVersion("FYGameReport", null));
        assertNull("no debug button outside debug mode", debugButton());
    }

    @Test
    public void buttonOpensThePanelAndItsPages() throws Exception {
        startGameReport(true);
        FYDebuggerActivity panel = openPanel();
        assertEquals("内部调试", ((TextView) view(panel, "mTitle")).getText().toString());
        AdapterView<?> modules = view(panel, "fydebuger_action_sheet_grid2");
        assertEquals(1, modules.getAdapter().getCount());
        draw(panel, "debugger_panel");

        // Grid item 0 opens the console, whose first line is the doInit call and its result.
        clickItem(panel, "fydebuger_action_sheet_grid", 0);
        assertTrue(listed(panel).get(0).contains("gamereport.doInit  成功"));
        draw(panel, "debugger_console");

        // Returns to the panel page from the console, so the module grid is visible again.
        panel.getFragmentManager().popBackStackImmediate();
        idle();
        clickItem(panel, "fydebuger_action_sheet_grid2", 0);
        assertEquals("游戏采集SDK", ((TextView) view(panel, "fydebuger_list_title")).getText().toString());
        // The gamereport page lists 11 entries; clicking the first opens its page, whose single
        // entry is the one doInit call.
        assertEquals(11, listed(panel).size());
        clickItem(panel, "fydebuger_list", 0);
        assertEquals("初始化", ((TextView) view(panel, "fydebuger_list_title")).getText().toString());
        assertEquals(1, listed(panel).size());
    }

    @Test
    public void deviceInfoDialogCopiesItsText() {
        startGameReport(true);
        FYDebuggerActivity panel = openPanel();
        clickItem(panel, "fydebuger_action_sheet_grid", 2);

        // The debugger shows its dialogs with an empty tag, so this lookup finds the one just
        // opened.
        DialogFragment dialog = (DialogFragment) panel.getFragmentManager().findFragmentByTag("");
        TextView text = dialog.getDialog().findViewById(FYResUtils.getId("ed_content"));
        // The device info starts with the init's app id and game version and ends with each
        // module's name and version, one per line.
        assertTrue(text.getText().toString().startsWith("APPID：1001\n游戏版本：2.0.1\n聚合渠道登录标识：oversea"));
        assertTrue(text.getText().toString().endsWith("游戏采集SDK:3.3.43\n"));
        // The sure button copies the whole text to the clipboard and shows a toast, both checked
        // below.
        dialog.getDialog().findViewById(FYResUtils.getId("msure")).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitLeavesDebugModeAndCloseClosesThePanel() {
        startGameReport(true);
        FYDebuggerActivity panel = openPanel();
        // This header view finishes the panel directly, without a confirmation.
        view(panel, "fydebugerHeaderViewText2").performClick();
        assertTrue(panel.isFinishing());

        // The debug button is still there, so the panel can be opened again.
        panel = openPanel();
        view(panel, "fydebugerexit").performClick();
        idle();
        DialogFragment tip = (DialogFragment) panel.getFragmentManager().findFragmentByTag("");
        // Confirming the exit tip finishes the panel, removes the debug button and stores "0" as
        // the debug flag.
        tip.getDialog().findViewById(FYResUtils.getId("zoom_sure")).performClick();
        assertTrue(panel.isFinishing());
        assertNull(debugButton());
        assertEquals("0", new FYStorageUtils().getString("IS_DEBUG_DEVICE"));
    }

    @Test
    public void selfCheckReportIsSentOnceAStart() throws Exception {
        startGameReport(true);
        FYDebuggerActivity panel = openPanel();
        // Grid item 1 starts the self-check, which first shows a hint dialog.
        clickItem(panel, "fydebuger_action_sheet_grid", 1);
        FYANAlertView hint = (FYANAlertView) panel.getFragmentManager().findFragmentByTag("");
        hint.getDialog().findViewById(FYResUtils.getId("msure")).performClick();
        // The report goes out over real HTTP, not through the looper, so the test polls the server
        // for up to 50 × 20 ms = 1 s.
        for (int i = 0; i < 50 && server.received("/debug/open").isEmpty(); i++) {
            Thread.sleep(20);
        }
        idle();

        StandInServer.Request report = server.received("/debug/open").get(0);
        assertEquals("1001", report.param("app_id"));
        assertEquals("2.0.1", report.param("game_version"));
        // "modules" is a JSON array in a request parameter; its first entry describes gamereport.
        JSONObject module = new JSONArray(report.param("modules")).getJSONObject(0);
        assertEquals("gamereport 3.3.43 Android(Java)", module.getString("name") + " " + module.getString("version") + " " + module.getString("lang"));

        // A second self-check in the same run is refused with a toast, and the server still holds
        // a single request.
        clickItem(panel, "fydebuger_action_sheet_grid", 1);
        assertEquals("每次启动游戏仅可触发一次", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.received("/debug/open").size());
    }

    @Test
    public void healthTimeDialogHandsBackTheMinutesTyped() {
        // Cached value in seconds; the dialog shows it in minutes, so 1800 becomes "30".
        new FYStorageUtils().setString("FY_DHEALTH_TIME_CACHEKEY", "1800");
        final String[] typed = new String[1];
        FYANAiAlterView dialog = new FYANAiAlterView();
        Bundle args = new Bundle();
        args.putString("isVisable", "1");
        // Arguments are set before show, since setArguments cannot be called once the fragment is
        // added.
        dialog.setArguments(args);
        dialog.setOnContinueCancelClick(new FYANAlertView.OnContinueCancelClick() {
            public void onContinueClicked(String content) {
                typed[0] = content;
            }
            public void onCancelClicked() {
            }
        });
        dialog.show(game.getFragmentManager(), "");
        // Runs the show transaction at once, so getDialog() is ready without idling the looper.
        game.getFragmentManager().executePendingTransactions();

        EditText minutes = dialog.getDialog().findViewById(FYResUtils.getId("ed_content"));
        assertEquals("30", minutes.getText().toString());
        minutes.setText("45");
        dialog.getDialog().findViewById(FYResUtils.getId("msure")).performClick();
        // The listener receives the typed text "45" as-is, not a value converted back to seconds.
        assertEquals("45", typed[0]);
    }
}
