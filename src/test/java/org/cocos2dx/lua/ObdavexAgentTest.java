/*
 * Tests ObdavexAgent, the set of static calls a cocos2d-x game makes, against the oversea platform
 * and the server provided by OverseaTestBase. startTheGame resets the singletons of FYCombine,
 * FYCombineUser and FYCoreConfigManager and the billing client, and points the passport at
 * "/passport". It then copies System.out into the engine buffer and only after that inits the
 * agent with a Cocos2dxActivity, so output from init is captured. engine() reads the printed
 * "[engine] name(arguments)" lines in order, and the cursor heard makes each call consume one
 * callback. Most tests start with initialised(), which checks the init callback; loggedIn() adds a
 * guest login through the platform's first page.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.platform.oversea.OverseaTestBase;
import com.brivania.platform.oversea.businiss.login.FYOveaseaLoginActivity;
import com.brivania.platform.oversea.businiss.login.FYOverseaHistoryActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * The game's calls through ObdavexAgent, as a cocos2d-x game makes them, and what the engine's
 * native side receives (it prints each callback as "[engine] name(arguments)").
 */
public class ObdavexAgentTest extends OverseaTestBase {

    /**
     * Receives a copy of everything printed; writes and the reads in text() take the same lock
     * because output can come from other threads.
     */
    private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
    /**
     * Index just past the last consumed callback line; searches start here, so a callback name
     * that repeats matches its next line and not an earlier one.
     */
    private int heard;
    /**
     * The original System.out, restored after each test; the copying stream still writes every
     * byte to it.
     */
    private PrintStream console;

    @Before
    public void startTheGame() throws Exception {
        // Nulls each class's static instance by reflection, so each test builds fresh singletons
        // instead of keeping an earlier test's login or config.
        for (Class<?> type : new Class<?>[] {FYCombine.class, FYCombineUser.class, FYCoreConfigManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BillingClient.reset();
        passportAt("/passport");
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                console.write(b);
                synchronized (engine) {
                    engine.write(b);
                }
            }
        }, true));
        ObdavexAgent.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** Waits for the engine's next callback of that name and gives its arguments, e.g. "(0)". */
    private String engine(String callback) {
        String prefix = "[engine] " + callback + "(";
        // Waits for both the prefix after heard and a newline after it, so a line that is only
        // partly written is never read.
        await(() -> text().indexOf(prefix, heard) >= 0 && text().indexOf('\n', text().indexOf(prefix, heard)) >= 0);
        String out = text();
        // For "[engine] initCallback(0)" at heard 0, the prefix is 22 characters long, so start is
        // 21 (the "("), heard moves to the newline at 24, and "(0)" is returned.
        int start = out.indexOf(prefix, heard) + prefix.length() - 1;
        heard = out.indexOf('\n', start);
        return out.substring(start, heard).trim();
    }

    private String text() {
        synchronized (engine) {
            return engine.toString();
        }
    }

    private void initialised() {
        ObdavexAgent.doInit("1.0.0");
        // With a non-empty game version, init answers with status 0.
        assertEquals("(0)", engine("initCallback"));
    }

    /** A guest login on the platform's first page; gives the engine's login arguments. */
    private String loggedIn() {
        initialised();
        return login();
    }

    private String login() {
        ObdavexAgent.doLogin();
        click(open(FYOveaseaLoginActivity.class), "guestlogin");
        return engine("loginSuccessCallback");
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> combineUser() {
        // Gives the first user in the server's combine.users map; the tests that call it make only
        // one login.
        return ((Map<String, Map<String, String>>) server.state.get("combine.users")).values().iterator().next();
    }

    private static void pay(String playerName) {
        ObdavexAgent.doPay("p1", playerName, "10", "s1", "gem_60", "60 Gems", "4.99", "g-1", "ext", "md5");
    }

    @Test
    public void initReachesTheEngineAndAnEmptyGameVersionGives12001() {
        // An empty game version answers 12001, and a later init with a version still succeeds.
        ObdavexAgent.doInit("");
        assertEquals("(12001)", engine("initCallback"));
        initialised();
    }

    @Test
    public void loginThroughThePlatformGivesTheCombineUserOfThePassportLogin() {
        String login = loggedIn();

        Map<String, String> user = combineUser();
        // Login arguments start with status 0, then the combine user's open id, token, user id and
        // union id and "1"; the arguments between this start and the end are not checked.
        assertTrue(login, login.startsWith(String.format("(0, \"%s\", \"%s\", \"%s\", \"%s\", \"1\",",
                user.get("open_id"), user.get("token"), user.get("user_id"), user.get("union_id"))));
        // The login ends with the payment and passport codes that the getters test reads as
        // "google" and "oversea".
        assertTrue(login, login.endsWith("\"google\", \"oversea\")"));
        // The passport's user-detail request carries the open id as user_id.
        assertEquals(user.get("open_id"), server.received("/account/user/detail").get(0).param("user_id"));
        assertTrue(FYCombineUser.getInstance().isLogin());
    }

    @Test
    public void aLoginThatCannotReachThePassportFails() {
        passportAt("/down");
        initialised();
        ObdavexAgent.doLogin();
        clickDialog("mcancel");

        assertEquals("(10001)", engine("loginFailCallback"));
    }

    @Test
    public void aSingleLoginAnswersAtOnceWithTheSameDeviceIdEachTime() {
        // A "single" combine config logs in without any platform page: the first argument after
        // the status is 32 lowercase hex characters, the token is null, a second login gives the
        // same arguments, and no user-detail request is sent.
        FYCoreConfigManager.getInstance().setCombineExtraJson("{\"type\":\"single\",\"passport_code\":\"oversea\"}");
        FYCoreConfigManager.getInstance().init();
        initialised();

        ObdavexAgent.doLogin();
        String first = engine("loginSuccessCallback");
        ObdavexAgent.doLogin();

        assertTrue(first, first.matches("\\(0, \"[0-9a-f]{32}\", null, .*"));
        assertEquals(first, engine("loginSuccessCallback"));
        assertTrue(server.received("/account/user/detail").isEmpty());
    }

    @Test
    public void payCreatesTheOrderAndHandsItToGooglePay() {
        loggedIn();
        // The registered product and the queued purchase stand in for the store's answers; the
        // order id comes from /pay/order/create, and the purchase is consumed, so no owned
        // purchases remain.
        BillingClient.registerProduct(new ProductDetails("gem_60", "60 Gems", "A pile of gems", 4990000L, "US$4.99", "USD"));
        BillingClient.setNextPurchase(new Purchase("GPA.1", "gem_60", "token-1", 1L));
        pay("Ann");

        assertEquals("(0, \"CO00000001\", \"g-1\")", engine("paySuccessCallback"));
        StandInServer.Request order = server.received("/pay/order/create").get(0);
        assertEquals("gem_60", order.param("goods_id"));
        assertEquals(combineUser().get("user_id"), order.param("user_id"));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void payRefusesAnEmptyFieldThenAPlayerNotLoggedInThenAnOrderForAUserTheServerForgot() {
        initialised();
        // An empty player name fails with 9001 before the login check; with a name but no login
        // the payment fails with 11001.
        pay("");
        assertEquals("(9001, null, null)", engine("payFailCallback"));
        pay("Ann");
        assertEquals("(11001, null, null)", engine("payFailCallback"));

        login();
        ((Map<?, ?>) server.state.get("combine.users")).clear();
        pay("Ann");
        assertEquals("(11002, null, null)", engine("payFailCallback"));
    }

    @Test
    public void queryLocalProductsFillsTheCacheThatTheGettersRead() {
        initialised();
        BillingClient.registerProduct(new ProductDetails("gem_60", "60 Gems", "A pile of gems", 4990000L, "US$4.99", "USD"));
        // The query includes an id the billing client does not know; the cache is filled later, so
        // the test waits for a title.
        ObdavexAgent.queryLocalProducts(new String[] {"gem_60", "gem_999"});
        await(() -> !"".equals(ObdavexAgent.getProductTitle("gem_60")));

        assertEquals("60 Gems", ObdavexAgent.getProductTitle("gem_60"));
        assertEquals("A pile of gems", ObdavexAgent.getProductDesc("gem_60"));
        // The price is read from 4990000 millionths, so 4990000 / 1000000 gives "4.99"; an unknown
        // id gives "" for its title.
        assertEquals("4.99", ObdavexAgent.getProductPrice("gem_60"));
        assertEquals("US$4.99", ObdavexAgent.getProductFormatPrice("gem_60"));
        assertEquals("USD", ObdavexAgent.getProductCurrencyCode("gem_60"));
        assertEquals("", ObdavexAgent.getProductTitle("gem_999"));
    }

    @Test
    public void logoutThenSwitchAccountLogsInAgainOnThePlatformsHistoryPage() {
        String login = loggedIn();
        ObdavexAgent.doLogout();
        assertEquals("(0)", engine("logoutCallback"));

        ObdavexAgent.doSwitchAccount();
        click(open(FYOverseaHistoryActivity.class), "historylogin");
        String again = engine("loginSuccessCallback");
        // indexOf(',', 4) skips the comma after the status, so the comparison covers the status
        // and the open id: the history login returns the same account.
        assertEquals(login.substring(0, login.indexOf(',', 4)), again.substring(0, again.indexOf(',', 4)));
    }

    @Test
    public void userCentreOpensThePlatformsUserCentreAndExitLeavesItToTheGame() {
        loggedIn();
        // Clearing the debug log first lets get(0) read the user-centre call's entry, whose params
        // hold the role name and level.
        FYDLogService.getInstance().clearArrayAllList();
        ObdavexAgent.doUserCenter("p1", "Ann", "10", "s1", "Server 1");
        open(FYUserCenterActivity.class);
        String params = ((FYDebuggerLogInfo) FYDLogService.getInstance().getArrayAllList().get(0)).getParams();
        assertTrue(params, params.contains("\"roleName\":\"Ann\"") && params.contains("\"roleLevel\":\"10\""));

        ObdavexAgent.doExitGame();
        // Exit answers -1 to the engine.
        assertEquals("(-1)", engine("exitGameCallback"));
    }

    @Test
    public void gettersAndLifecycleForwards() {
        assertEquals("1001", ObdavexAgent.getAppID());
        assertEquals("1", ObdavexAgent.getChannelID());
        assertEquals(FYDeviceInfo.getDeviceUUID(), ObdavexAgent.getDeviceID());
        assertEquals("oversea", ObdavexAgent.getPassportCode());
        assertEquals("google", ObdavexAgent.getPaymentCode());

        // Each lifecycle call logs its method name in order; onPause is logged as "onPaused".
        FYDLogService.getInstance().clearArrayAllList();
        ObdavexAgent.onResumed();
        ObdavexAgent.onPause();
        ObdavexAgent.onStop();
        ObdavexAgent.onActivityResult(1, Activity.RESULT_OK, null);
        ObdavexAgent.onRequestPermissionsResult(2, new String[0], new int[0]);
        ObdavexAgent.onDestroy();
        StringBuilder forwarded = new StringBuilder();
        for (Object log : FYDLogService.getInstance().getArrayAllList()) {
            forwarded.append(((FYDebuggerLogInfo) log).getMethod()).append(' ');
        }
        assertEquals("onResumed onPaused onStop onActivityResult onRequestPermissionsResult onDestroy ", forwarded.toString());
    }
}
