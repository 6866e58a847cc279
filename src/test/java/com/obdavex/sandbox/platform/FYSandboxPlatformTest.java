/*
 * Runs FYSandboxPlatform end to end under Robolectric with native graphics. Before each test a
 * fresh local server is started, FYCUrlService's dev URL map is pointed at it, the in-memory login
 * user is cleared, and the platform is initialised. Dialogs are found as DialogFragments by tag on
 * FYAPP's top activity through page(), filled with type(), pressed with click() and read with
 * text(). await() idles the main looper until a condition holds, because the server answers on its
 * own thread. Every listener callback is appended to the shared callbacks list in arrival order,
 * so tests clear it or consume entries from it before the step they check. snap() renders dialog
 * windows to PNG files under target.
 */
package com.obdavex.sandbox.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavex.sandbox.platform.bean.FYSPBindCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPInitServerConfig;
import com.obdavex.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPRealnameCallbackInfo;
import com.obdavex.sandbox.platform.datastorage.FYSPUserDataStorage;
import com.obdavex.sandbox.platform.listener.FYSandboxPlatformListener;
import com.obdavex.sandbox.platform.page.FYSPPageActivity;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYResUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The sandbox platform as a game uses it: init, then login, register, auto login, the user
 * centres, logout, pay, real name and bind, through FYSandboxPlatform and the pages' own views,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FYSandboxPlatformTest {

    /**
     * Created in initPlatform and stopped in stopServer for each test; tests check its state maps
     * and the requests returned by received().
     */
    StandInServer server;
    /**
     * Plain activity set up before init; platform pages are started from it, so tests read those
     * pages' intents with shadowOf(game).getNextStartedActivity().
     */
    Activity game;
    /**
     * Tests use remove(0) to consume one callback and clear() to drop the callbacks of setup
     * logins.
     */
    final List<Object> callbacks = new ArrayList<>();
    /**
     * Passed to doInit; each callback method adds its info object to callbacks.
     */
    final FYSandboxPlatformListener listener = new FYSandboxPlatformListener() {
        public void loginCallback(FYSPLoginCallbackInfo info) { callbacks.add(info); }
        public void logoutCallback(FYSPLogoutCallbackInfo info) { callbacks.add(info); }
        public void payCallback(FYSPPayCallbackInfo info) { callbacks.add(info); }
        public void realnameCallback(FYSPRealnameCallbackInfo info) { callbacks.add(info); }
        public void bindCallBack(FYSPBindCallbackInfo info) { callbacks.add(info); }
    };

    @Before
    public void initPlatform() throws Exception {
        // The server must run before its URL map is installed, and the map must be installed
        // before init, because init waits for the server's config.
        server = StandInServer.start();
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
        // Drops any in-memory login left by an earlier test.
        FYSPLoginUserInfo.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init("0");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Inits the platform and waits for the server's config. */
    void init(String orientation) throws Exception {
        // Nulls the static instance of FYSPInitServerConfig by reflection, so getEnableRegister
        // stays null until this init's answer arrives; without this, the await below would pass at
        // once on the previous config.
        Field config = FYSPInitServerConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        // Tests that need the portrait user-centre dialogs pass orientation "1"; the default is
        // "0".
        FYSandboxPlatform.getInstance().doInit("1001", "sandboxkey1001", "1", orientation, "3.3.49", listener);
        await(() -> FYSPInitServerConfig.getInstance().getEnableRegister() != null);
    }

    @Test
    public void registerThenLoginReachesTheGame() throws Exception {
        FYSandboxPlatform.getInstance().login();
        View login = page("FYSPLoginDialog");
        snap(login, "fysp_phone_login");
        // Converts 280 dp to pixels: at density 2.0 the window must be at least 560 px wide.
        float density = login.getResources().getDisplayMetrics().density;
        assertTrue(login.getRootView().getWidth() >= 280 * density);
        // The register link replaces the login dialog instead of stacking on it.
        click(login, "register");
        assertNull(page("FYSPLoginDialog"));

        View register = page("FYSPRegisterDialog");
        type(register, "et_username", "alice");
        // A 7-character password is refused by the client with a toast, and no /user/regist
        // request reaches the server.
        type(register, "et_password", "short12");
        click(register, "zoom_login");
        assertEquals("密码要求为8~16位同时包含字母、数字的字符串，请重输", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/user/regist").isEmpty());
        type(register, "et_password", "secret123");
        snap(register, "fysp_phone_register");
        assertTrue(register.getRootView().getWidth() >= 280 * density);
        click(register, "zoom_login");
        // After a successful registration the login dialog comes back and the register dialog is
        // gone.
        await(() -> page("FYSPLoginDialog") != null);
        assertNull(page("FYSPRegisterDialog"));

        login = page("FYSPLoginDialog");
        type(login, "et_username", "alice");
        // A wrong password reports status 310201 and keeps the login dialog open.
        type(login, "et_password", "secret124");
        click(login, "zoom_login");
        await(() -> !callbacks.isEmpty());
        assertEquals(310201, ((FYSPLoginCallbackInfo) callbacks.remove(0)).getStatus());
        assertNotNull(page("FYSPLoginDialog"));

        type(login, "et_password", "secret123");
        click(login, "zoom_login");
        await(() -> !callbacks.isEmpty());
        FYSPLoginCallbackInfo info = (FYSPLoginCallbackInfo) callbacks.remove(0);
        assertEquals(0, info.getStatus());
        // The first account the server registers gets the id "10001".
        assertEquals("10001", info.getUserId());
        assertEquals("alice", info.getUserName());
        assertTrue(server.state.get("sandbox.tokens").toString().contains(info.getToken()));
        assertNull(page("FYSPLoginDialog"));

        // switchAccount reopens the login dialog; closing it with fysp_frist_close reports 310202
        // and closes it.
        FYSandboxPlatform.getInstance().switchAccount();
        click(page("FYSPLoginDialog"), "fysp_frist_close");
        assertEquals(310202, ((FYSPLoginCallbackInfo) callbacks.remove(0)).getStatus());
        assertNull(page("FYSPLoginDialog"));
    }

    @Test
    public void registeringATakenNameIsRefused() {
        loginThroughPages("bob", "password12");
        // Drops the setup login's callback so that get(0) reads the register answer.
        callbacks.clear();
        FYSandboxPlatform.getInstance().switchAccount();
        click(page("FYSPLoginDialog"), "register");
        View register = page("FYSPRegisterDialog");
        type(register, "et_username", "bob");
        type(register, "et_password", "otherpass1");
        click(register, "zoom_login");
        await(() -> !callbacks.isEmpty());
        // A refused registration is reported through loginCallback with 310201, and the register
        // dialog stays open.
        assertEquals(310201, ((FYSPLoginCallbackInfo) callbacks.get(0)).getStatus());
        assertNotNull(page("FYSPRegisterDialog"));
    }

    @Test
    public void loginPageOffersRegisterOnlyWhenTheServerConfigSaysSo() throws Exception {
        ((Map<String, String>) server.state.get("sandbox.config")).put("enable_register", "0");
        // Re-initialising after the server config is changed to "0" (the cached config is nulled
        // in init) hides the register link.
        init("0");
        FYSandboxPlatform.getInstance().login();
        assertEquals(View.GONE, page("FYSPLoginDialog").findViewById(FYResUtils.getId("register")).getVisibility());
    }

    @Test
    public void rememberedUserLogsInAtOnceAndARefusedTokenOpensTheLoginPage() throws Exception {
        String userId = loginThroughPages("carol", "password12").getUserId();
        callbacks.clear();
        // Clearing FYSPLoginUserInfo drops only the in-memory login, so login() logs in again at
        // once, for the same user id, without showing the login or auto-login dialog.
        FYSPLoginUserInfo.clear();

        FYSandboxPlatform.getInstance().login();
        await(() -> !callbacks.isEmpty());
        FYSPLoginCallbackInfo info = (FYSPLoginCallbackInfo) callbacks.remove(0);
        assertEquals(0, info.getStatus());
        assertEquals(userId, info.getUserId());
        assertNull(page("FYSPLoginDialog"));
        assertNull(page("FYSPAutoLoginDialog"));

        ((Map<?, ?>) server.state.get("sandbox.tokens")).clear();
        // With the server's token map emptied, the fast login is refused: the test waits until two
        // /user/fastLogin requests have arrived and the auto-login dialog is gone.
        FYSandboxPlatform.getInstance().login();
        await(() -> server.received("/user/fastLogin").size() == 2 && page("FYSPAutoLoginDialog") == null);
        // The login dialog appears only after a delay, so the looper is idled for 1000 ms before
        // it is checked; no callback is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(page("FYSPLoginDialog"));
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void smallUserCenterSwitchesLogsOutAndCloses() throws Exception {
        // The user centre opens even though no login has taken place; switching closes it, and the
        // login dialog appears after 1000 ms of idle.
        FYSandboxPlatform.getInstance().showUserCenter();
        View center = page("FYSPUserCenterDialog");
        snap(center, "fysp_usercenter");
        click(center, "zoom_switch");
        assertNull(page("FYSPUserCenterDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(page("FYSPLoginDialog"));

        FYSandboxPlatform.getInstance().showUserCenter();
        click(page("FYSPUserCenterDialog"), "zoom_logout");
        // The logout callback is already present right after the click, without any await.
        assertEquals(0, ((FYSPLogoutCallbackInfo) callbacks.remove(0)).getStatus());

        FYSandboxPlatform.getInstance().showUserCenter();
        // The exit button closes the dialog and sends no callback.
        click(page("FYSPUserCenterDialog"), "zoom_exit");
        assertNull(page("FYSPUserCenterDialog"));
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void logoutTellsTheServerClearsTheUserAndTellsTheGame() {
        FYSPLoginCallbackInfo login = loginThroughPages("dave", "password12");
        callbacks.clear();

        // logout reports status 0 at once and empties the stored users and the token; the server
        // drops the token later, so that part is awaited.
        FYSandboxPlatform.getInstance().logout();
        assertEquals(0, ((FYSPLogoutCallbackInfo) callbacks.get(0)).getStatus());
        assertEquals("", FYSPUserDataStorage.getInstance().getAllUser());
        assertNull(FYSPLoginUserInfo.getInstence().getToken());
        await(() -> !((Map<?, ?>) server.state.get("sandbox.tokens")).containsKey(login.getToken()));
        // The /user/logout request carries the logged-out user's id as user_id.
        assertEquals(login.getUserId(), server.received("/user/logout").get(0).param("user_id"));

        // With nobody stored, login() opens the login dialog.
        FYSandboxPlatform.getInstance().login();
        assertNotNull(page("FYSPLoginDialog"));
    }

    @Test
    public void loginWithoutAServerIsRefused() {
        // With the server stopped, a login attempt fails with the same 310201 status as a wrong
        // password.
        server.stop();
        FYSandboxPlatform.getInstance().login();
        View login = page("FYSPLoginDialog");
        type(login, "et_username", "erin");
        type(login, "et_password", "password12");
        click(login, "zoom_login");
        await(() -> !callbacks.isEmpty());
        assertEquals(310201, ((FYSPLoginCallbackInfo) callbacks.get(0)).getStatus());
    }

    @Test
    public void payShowsTheOrderPaysItOnceAndCancelReports() throws Exception {
        loginThroughPages("fay", "password12");
        callbacks.clear();
        // The amount is given in hundredths and shown with two decimals: "600" becomes "6.00" in
        // the label.
        FYSandboxPlatform.getInstance().pay("600", "60 gems", "gem60", "order-1", server.url("/notify"));
        View pay = page("FYSPPayDialog");
        assertEquals("6.00元", text(pay, "amoutlabel"));
        assertEquals("60 gems", text(pay, "productnamelabel"));
        assertEquals("商品ID:gem60", text(pay, "productidlabel"));
        snap(pay, "fysp_pay");
        // A paid order is recorded by the server under its order id with its amount, and the
        // dialog closes.
        click(pay, "sure");
        await(() -> !callbacks.isEmpty());
        assertEquals(0, ((FYSPPayCallbackInfo) callbacks.remove(0)).getStatus());
        assertEquals("600", ((Map<?, ?>) server.state.get("sandbox.orders")).get("order-1"));
        assertNull(page("FYSPPayDialog"));

        // Paying the same order id again reports -1 and keeps the dialog open; cancel then reports
        // 310405 and closes it.
        FYSandboxPlatform.getInstance().pay("600", "60 gems", "gem60", "order-1", server.url("/notify"));
        pay = page("FYSPPayDialog");
        click(pay, "sure");
        await(() -> !callbacks.isEmpty());
        assertEquals(-1, ((FYSPPayCallbackInfo) callbacks.remove(0)).getStatus());
        assertNotNull(page("FYSPPayDialog"));
        click(pay, "cancel");
        assertEquals(310405, ((FYSPPayCallbackInfo) callbacks.remove(0)).getStatus());
        assertNull(page("FYSPPayDialog"));
    }

    @Test
    public void loginWithoutRealNameOpensTheRealNamePageWhichRefusesAnEmptyName() throws Exception {
        loginThroughPages("gus", "password12");
        callbacks.clear();
        // Logging in as a user without a real name started FYSPPageActivity from the game;
        // building that activity from the started intent shows the real-name dialog.
        Activity host = Robolectric.buildActivity(FYSPPageActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View realName = page("FYSPLoginRealNameDialog");
        // The notice text is filled in after the page opens, so the test waits for it.
        await(() -> text(realName, "textconent").startsWith("根据国家规定，"));
        // A name of two spaces is refused with a toast before any /user/certificate request is
        // sent.
        type(realName, "namecode", "  ");
        type(realName, "cardcode", "11010119900101123X");
        snap(realName, "fy_landuserceter_realname");
        click(realName, "commitbtn");
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/user/certificate").isEmpty());

        type(realName, "namecode", "张三");
        click(realName, "commitbtn");
        await(() -> !callbacks.isEmpty());
        FYSPRealnameCallbackInfo info = (FYSPRealnameCallbackInfo) callbacks.get(0);
        assertEquals(0, info.getStatus());
        // The expected age is the current year minus the card's birth year 1990, a plain
        // difference of years that does not depend on whether the birthday has passed.
        assertEquals(String.valueOf(LocalDate.now().getYear() - 1990), info.getAge());
        // A successful submit finishes the host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void portraitUserCenterShowsTheAccountAndGoesToRealNameAndBindAndBack() throws Exception {
        init("1");
        loginThroughPages("hana", "password12");
        callbacks.clear();
        // Discards the real-name page intent started by the login, so that the next started intent
        // is the user centre's.
        shadowOf(game).getNextStartedActivity();
        FYSandboxPlatform.getInstance().showUserCenter();
        Activity host = Robolectric.buildActivity(FYSPPageActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View center = page("FYSPUserPortraitDialog");
        // The real-name status is loaded after the page opens; the test waits for the unverified
        // text.
        await(() -> "未认证".equals(text(center, "realname_status")));
        assertEquals("hana", text(center, "tv_switch_account"));
        snap(center, "fysp_usercenter_view");

        // The real-name row replaces the portrait dialog with FYSPUserRealNameDialog; after a
        // successful submit the portrait dialog returns.
        click(center, "realname_bind_platform");
        View realName = page("FYSPUserRealNameDialog");
        assertNull(page("FYSPUserPortraitDialog"));
        snap(realName, "fysp_portrait_realname");
        type(realName, "namecode", "李四");
        type(realName, "cardcode", "110101200001011234");
        click(realName, "commitbtn");
        await(() -> !callbacks.isEmpty() && page("FYSPUserPortraitDialog") != null);
        assertEquals(0, ((FYSPRealnameCallbackInfo) callbacks.remove(0)).getStatus());
        View back = page("FYSPUserPortraitDialog");
        // After verification the status shows the name with its first character replaced by "*".
        await(() -> "*四".equals(text(back, "realname_status")));
        View status = back.findViewById(FYResUtils.getId("realname_status"));
        // The status view's right edge sits 8 dp inside its parent, within 1 px: for a parent 400
        // px wide at density 2.0, the right edge is 384.
        assertEquals(((View) status.getParent()).getWidth() - 8 * back.getResources().getDisplayMetrics().density, status.getRight(), 1);
        snap(back, "fysp_usercenter_view_certified");

        // The bind dialog's back button returns to the portrait user centre.
        click(back, "account_bind_platform");
        click(page("FYSPBindDialog"), "iv_back");
        assertNotNull(page("FYSPUserPortraitDialog"));
        // The switch button finishes the host activity and reports a logout with status 0.
        click(page("FYSPUserPortraitDialog"), "swtichBtn");
        assertTrue(host.isFinishing());
        assertEquals(0, ((FYSPLogoutCallbackInfo) callbacks.get(0)).getStatus());
    }

    @Test
    public void bindAndUnbindAfterConfirmShowTheNewStateAndTellTheGame() throws Exception {
        init("1");
        loginThroughPages("ivy", "password12");
        callbacks.clear();
        ((Map<String, Map<String, String>>) server.state.get("sandbox.accounts")).get("ivy").put("is_facebook_bind", "1");
        shadowOf(game).getNextStartedActivity();
        FYSandboxPlatform.getInstance().showUserCenter();
        Robolectric.buildActivity(FYSPPageActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        View center = page("FYSPUserPortraitDialog");
        await(() -> "未认证".equals(text(center, "realname_status")));
        click(center, "account_bind_platform");
        View bind = page("FYSPBindDialog");
        assertEquals("已绑定", text(bind, "fb_account_status"));
        snap(bind, "fysp_bind_pro_layuout");

        // Pressing an unbound row opens a popup prompt; its fysp_sbind_su button binds, which
        // reports 0 and shows the row as bound.
        click(bind, "gp_bind_platform");
        View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        snap(prompt, "fysp_bindplatform_tip");
        click(prompt, "fysp_sbind_su");
        await(() -> !callbacks.isEmpty());
        assertEquals(0, ((FYSPBindCallbackInfo) callbacks.remove(0)).getStatus());
        assertEquals("已绑定", text(bind, "gp_account_status"));

        // Pressing a bound row opens a different prompt whose fysp_bind_status button unbinds;
        // this reports 320506, and the two presses together sent two requests across the Google
        // bind and unbind endpoints.
        click(bind, "gp_bind_platform");
        prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        snap(prompt, "fysp_bind_tip");
        click(prompt, "fysp_bind_status");
        await(() -> !callbacks.isEmpty());
        assertEquals(320506, ((FYSPBindCallbackInfo) callbacks.remove(0)).getStatus());
        assertEquals("未绑定", text(bind, "gp_account_status"));
        assertEquals(2, server.received("/google/bind").size() + server.received("/google/unbind").size());

        // the server no longer holds the Facebook bind and refuses its unbind: the row still offers the unbind
        ((Map<String, Map<String, String>>) server.state.get("sandbox.accounts")).get("ivy").put("is_facebook_bind", "0");
        click(bind, "fb_bind_platform");
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "fysp_bind_status");
        // The failed unbind is reported only by a toast that starts with the failure text.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("解绑失败"));
        click(bind, "fb_bind_platform");
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(FYResUtils.getId("fysp_bind_status")));
    }

    /** Registers through the register page, then logs in through the login page. */
    FYSPLoginCallbackInfo loginThroughPages(String name, String password) {
        FYSandboxPlatform.getInstance().switchAccount();
        click(page("FYSPLoginDialog"), "register");
        View register = page("FYSPRegisterDialog");
        type(register, "et_username", name);
        type(register, "et_password", password);
        click(register, "zoom_login");
        await(() -> page("FYSPLoginDialog") != null);
        View login = page("FYSPLoginDialog");
        type(login, "et_username", name);
        type(login, "et_password", password);
        click(login, "zoom_login");
        await(() -> !callbacks.isEmpty());
        // Returns the last callback, since callbacks may still hold ones sent before this login;
        // callers clear it afterwards.
        return (FYSPLoginCallbackInfo) callbacks.get(callbacks.size() - 1);
    }

    /** The view of the page shown under tag over the top activity, or null. */
    View page(String tag) {
        // Idling first runs any pending fragment transactions before the lookup; a tag with no
        // fragment gives null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment page = (DialogFragment) FYAPP.getInstance().getTopActivity().getFragmentManager().findFragmentByTag(tag);
        return page == null ? null : page.getView();
    }

    /**
     * Sets the text directly without key events.
     */
    static void type(View page, String id, String text) {
        ((EditText) page.findViewById(FYResUtils.getId(id))).setText(text);
    }

    /**
     * Idling after the click runs what the click posted to the main looper before the caller
     * checks the result.
     */
    static void click(View page, String id) {
        page.findViewById(FYResUtils.getId(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View page, String id) {
        return ((TextView) page.findViewById(FYResUtils.getId(id))).getText().toString();
    }

    /** Idles the main looper until the condition holds (the stand-in server answers on its own thread). */
    static void await(BooleanSupplier condition) {
        // Up to 250 rounds of idle plus a 20 ms sleep, about five seconds in all.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the loop, so one that becomes true during the
        // last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Draws a page's window, as the game shows it, to target/ for a look. */
    static void snap(View page, String name) throws Exception {
        View window = page.getRootView();
        // The bitmap has the window's own size, and the opaque grey fill shows where the window
        // draws nothing.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
