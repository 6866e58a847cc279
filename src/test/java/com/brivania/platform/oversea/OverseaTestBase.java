/*
 * Plays the game's part for the oversea platform tests. Before each test it resets the platform's
 * static singletons, starts a server, points the SDK's passport URL at it and sets up a game
 * activity as the bottom screen. The helpers drive the platform the way a user would: opening each
 * started activity, clicking views and dialog buttons, and reading toasts and the server's state.
 * The listener puts every callback into one list. All waiting goes through await(), which advances
 * the main looper, lets background work run and tears down finished screens.
 */
package com.brivania.platform.oversea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.businiss.login.FYOveaseaLoginActivity;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The game's side of the oversea platform, as FYCombineContainer plays it: a game activity, the
 * stand-in server behind the dev URL map, and a listener that keeps every callback in order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class OverseaTestBase {

    /** The platform's process-wide state, fresh for each test as in a new process. */
    private static final String[] SINGLETONS = {"FYPlatformOversea", "manager.FYCallBackActionManager",
            "manager.FYStatusManager", "manager.FYModelManager", "config.FYPOlatConfig", "service.FYLocalDataService",
            "listener.FYPOListenerHodler", "manager.FYOPLoginActivityManager", "manager.FYOPHistoryActivityManager",
            "manager.FYOPUserActivityManager", "manager.UserCenterFragmentManager"};

    /**
     * Started for each test in startGame and stopped after it.
     */
    protected StandInServer server;
    /**
     * The bottom screen; await() never removes index 0, so it stays under every page the platform
     * opens.
     */
    protected Activity game;
    /** The screens as Android stacks them: a finished one is destroyed and the one below resumes. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Every listener callback, of any kind, in arrival order; synchronized so that each add and
     * each read in await() and next() is atomic whichever thread runs it.
     */
    protected final List<Object> callbacks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Sends all four callback kinds to the one list, so tests can check their order across kinds.
     */
    protected final FYPlatformOverseaListener listener = new FYPlatformOverseaListener() {
        public void fypoInitCallback(FYPOInitCallbackInfo info) { callbacks.add(info); }
        public void fypoLoginCallback(FYPOLoginCallbackInfo info) { callbacks.add(info); }
        public void fypoLogoutCallback(FYPOLogoutCallbackInfo info) { callbacks.add(info); }
        public void fypoBindCallback(FYPOBindCallbackInfo info) { callbacks.add(info); }
    };

    @Before
    public void startGame() throws Exception {
        // The reset comes before anything touches the platform, and the server starts before
        // passportAt, which needs its URLs.
        newProcess();
        server = StandInServer.start();
        passportAt("/passport");
        screens.add(Robolectric.buildActivity(Activity.class).setup());
        game = screens.get(0).get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the SDK's dev URL map at the stand-in server: the passport at the given path. */
    protected void passportAt(String path) {
        // Starts from the server's own URL map, replaces the passport entry, then installs the
        // whole map, so a later call only moves the passport.
        Map<String, String> devURLMap = server.devURLMap();
        devURLMap.put("FYPO_PLATFORM_LOGIN_URL", server.url(path));
        FYCUrlService.getInstance().setDevURLMap(devURLMap);
    }

    /** The platform forgets all but what the device stored, as after the game restarts. */
    protected void newProcess() throws Exception {
        // Each name is a class under com.brivania.platform.oversea with a static field called
        // instance, which is set to null so the next getInstance() builds a new one. A wrong name,
        // or a class without that field, throws here and fails setup. A singleton left off
        // SINGLETONS keeps its state between tests.
        for (String name : SINGLETONS) {
            Field instance = Class.forName("com.brivania.platform.oversea." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // FYToast's static lastClickTime also outlives a test, so it is set back to 0.
        Field lastToast = Class.forName("com.brivania.platform.oversea.util.FYToast").getDeclaredField("lastClickTime");
        lastToast.setAccessible(true);
        lastToast.set(null, 0L);
    }

    /** doInit as the container calls it, with the game's settings, then waits for the answer. */
    protected void init() {
        FYPOInitInfo info = new FYPOInitInfo();
        info.setAppId("1001");
        info.setAppKey("devappkey1001");
        info.setChannelId("1");
        info.setOrientation("1");
        info.setGoogleWebClientId("web-client-1001");
        // Both Google ids get the same value.
        info.setGoogleClientId("web-client-1001");
        info.setFacebookAppId("fb-app-1001");
        info.setThemeColor("#FF1D67FA");
        // Waits for any new callback, not only the init one; the caller checks which one arrived.
        int before = callbacks.size();
        FYPlatformOversea.getInstance().doInit(info, listener);
        await(() -> callbacks.size() > before);
    }

    /** A guest login from the first page that login() opens. */
    protected FYPOLoginCallbackInfo guestLogin() {
        FYPlatformOversea.getInstance().login();
        Activity page = open(FYOveaseaLoginActivity.class);
        // Counted after the page opens and before the click, so next() waits for the login the
        // click causes.
        int from = callbacks.size();
        click(page, "guestlogin");
        FYPOLoginCallbackInfo info = next(FYPOLoginCallbackInfo.class, from);
        assertTrue(page.isFinishing());
        return info;
    }

    /** Runs the main looper (timers included) until the condition holds. */
    protected void await(BooleanSupplier condition) {
        // Up to 300 rounds, each moving the looper's clock 100 ms, so a condition gets 30 s of
        // looper time before the timeout; the 10 ms real sleep lets other threads, such as server
        // calls, make progress.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Walks the stack from the top down to index 1, destroying each finishing screen and
            // resuming whatever is then on top. For [game, login, google] with google finishing,
            // google is destroyed and login resumed; if login was finishing too, it goes next and
            // game resumes.
            for (int j = screens.size() - 1; j > 0; j--) {
                if (screens.get(j).get().isFinishing()) {
                    screens.remove(j).pause().stop().destroy();
                    screens.get(screens.size() - 1).resume();
                }
            }
            // Checked after the clean-up, so the condition sees the screen that was resumed.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Creates the screen that was started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Class<T> type) {
        // Waits for a start request and then consumes it, so each open() takes the started
        // activities one at a time in order; the assertion message is the intent's text when the
        // class differs.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.toString(), type.getName().equals(intent.getComponent().getClassName()));
        // setup() runs create, start and resume, and the new screen goes on top of the stack that
        // await() manages.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        // Runs what the screen posted while starting, before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Waits for the callback of the given kind that arrives next. */
    protected <T> T next(Class<T> type, int from) {
        // The newest callback must be of the given type, so if another kind arrives last it keeps
        // waiting until one of this kind is last again; with from 1 and [init, login] it returns
        // the login.
        await(() -> callbacks.size() > from && type.isInstance(callbacks.get(callbacks.size() - 1)));
        return type.cast(callbacks.get(callbacks.size() - 1));
    }

    protected View view(Activity activity, String id) {
        // Resource ids are looked up by name through FYResUtils, so tests name views by their id
        // names.
        return activity.findViewById(FYResUtils.getId(id));
    }

    protected void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idling lets the handlers a click posts run before the test checks their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the dialog that shows (or comes up) over the top activity. */
    protected void clickDialog(String buttonId) {
        // Waits until there is a top activity and it holds a fragment tagged "", before reaching
        // into that dialog's views.
        await(() -> FYAPP.getInstance().getTopActivity() != null
                && FYAPP.getInstance().getTopActivity().getFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) FYAPP.getInstance().getTopActivity().getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(FYResUtils.getId(buttonId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToast() {
        // Empty when no toast was shown; otherwise the text of the fyBaseShowErrorMsg view inside
        // the latest toast's custom view.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View view = ShadowToast.getLatestToast().getView();
        return String.valueOf(((android.widget.TextView) view.findViewById(FYResUtils.getId("fyBaseShowErrorMsg"))).getText());
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Map<String, Object>> accounts() {
        // Server accounts keyed by unionId; the maps are live, so a test's put changes what the
        // server answers next.
        return (Map<String, Map<String, Object>>) server.state.get("oversea.accounts");
    }

    /** Draws the screen's page to target/<name>.png, to look at once. */
    protected void draw(Activity activity, String name) throws Exception {
        // The page is the first child of the content view; its width comes exactly from its layout
        // params and its height may grow up to 1920, and the pixels are real because the class
        // runs in native graphics mode.
        View page = ((android.view.ViewGroup) view(activity, "content")).getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(page.getMeasuredWidth(), page.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // A grey fill makes the transparent parts of the page visible in the picture.
        bitmap.eraseColor(0xFF808080);
        page.draw(new Canvas(bitmap));
        // The folder comes from the sdk.out.dir system property, or target when that is unset; PNG
        // ignores the quality value.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("sdk.out.dir", "target"), name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
