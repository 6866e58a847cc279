/*
 * Drives FYCombine through its string bridge. bridgeDoInit registers a callback, and
 * bridgeCallFunc takes a function name and JSON text. Asynchronous results come back through that
 * callback as "name json", while getters return their value directly. Every test starts from new
 * FYCombine and FYCombineUser singletons, a reset BillingClient and a finished init. It then
 * checks the callbacks, the debugger's log list and module cache, or the /point requests seen by
 * the base class's server. Callback records are consumed strictly in arrival order through a
 * cursor, so answer calls must follow the order in which the bridge sends them.
 */
package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.platform.oversea.OverseaTestBase;
import com.brivania.platform.oversea.businiss.login.FYOveaseaLoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** FYCombine's string bridge (bridgeDoInit, bridgeCallFunc) and its data points. */
public class FYCombineTest extends OverseaTestBase {

    /**
     * Every bridge callback as "functionName response", appended in arrival order.
     */
    private final List<String> bridge = new ArrayList<>();
    /**
     * Index of the next unread entry in bridge; only answer advances it, so each callback is read
     * once.
     */
    private int heard;

    @Before
    public void freshCombine() throws Exception {
        // Nulls each class's static instance field so getInstance builds a fresh object, keeping
        // the init and login state of one test out of the next.
        for (Class<?> type : new Class<?>[] {FYCombine.class, FYCombineUser.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BillingClient.reset();
        // The callback records everything the bridge answers, and init's own answer becomes the
        // first entry.
        FYCombine.getInstance().bridgeDoInit("{\"gameVersion\":\"1.0.0\"}", (func, resp) -> bridge.add(func + " " + resp));
        // Consumes the init callback, so in every test the first answer call reads the first
        // callback after init.
        assertEquals(0, answer("FYCombineInitCallback").getInt("status"));
    }

    /** Waits for the bridge's next callback of that name and gives its JSON. */
    private JSONObject answer(String func) throws Exception {
        // Blocks until an entry past the cursor exists; await comes from the base class.
        await(() -> bridge.size() > heard);
        String last = bridge.get(heard++);
        // A failure shows the whole entry. The trailing space keeps a name that merely begins with
        // func from matching.
        assertTrue(last, last.startsWith(func + " "));
        // Drops the name and its space, e.g. "FYCombineLogoutCallback {\"status\":0}" leaves
        // {"status":0}.
        return new JSONObject(last.substring(func.length() + 1));
    }

    private String logged() {
        // Joins the method names of all debugger log entries, each followed by one space, so
        // expected strings end with a space.
        StringBuilder methods = new StringBuilder();
        for (Object log : FYDLogService.getInstance().getArrayAllList()) {
            methods.append(((FYDebuggerLogInfo) log).getMethod()).append(' ');
        }
        return methods.toString();
    }

    @Test
    public void bridgeCallsAnswerThroughTheBridgeCallbackAsJson() throws Exception {
        FYCombine combine = FYCombine.getInstance();
        // The order has no goodsId, so the pay callback reports the failure instead of starting a
        // purchase.
        combine.bridgeCallFunc("doPay", "{\"playerId\":\"p1\",\"playerName\":\"Ann\",\"playerLevel\":\"10\",\"serverId\":\"s1\"}");
        assertEquals("[combine]goodsId不能为空", answer("FYCombinePayCallback").getString("message"));

        // Only gem_60 is registered. The query below asks for gem_60 and gem_999, and the first
        // local product returned is gem_60.
        BillingClient.registerProduct(new ProductDetails("gem_60", "60 Gems", "A pile of gems", 4990000L, "US$4.99", "USD"));
        combine.bridgeCallFunc("queryLocalProducts", "{\"products\":\"gem_60,gem_999\"}");
        assertEquals("60 Gems", answer("FYCombineQueryLocalProductsCallback")
                .getJSONObject("data").getJSONArray("local_product_infos").getJSONObject(0).getString("title"));

        combine.bridgeCallFunc("doLogout", "");
        assertEquals(0, answer("FYCombineLogoutCallback").getInt("status"));
        // Exit answers status -1, while logout answers 0.
        combine.bridgeCallFunc("doExitGame", "");
        assertEquals(-1, answer("FYCombineExitGameCallback").getInt("status"));

        // Login and switch account answer through the UI: each call must bring up the login
        // activity, which is passed to the base class's open.
        combine.bridgeCallFunc("doLogin", "");
        open(FYOveaseaLoginActivity.class);
        combine.bridgeCallFunc("doSwitchAccount", "");
        open(FYOveaseaLoginActivity.class);
    }

    @Test
    public void gettersAnswerAndOtherCallsReachTheContainerOrTheDebugger() {
        FYCombine combine = FYCombine.getInstance();
        // Getters answer synchronously with the value as text. The app id 1001, channel 1 and
        // passport code oversea match the manifest settings.
        assertEquals(FYDeviceInfo.getDeviceUUID(), combine.bridgeCallFunc("getDeviceId", ""));
        assertEquals("1", combine.bridgeCallFunc("getChannelId", ""));
        assertEquals("1001", combine.bridgeCallFunc("getAppId", ""));
        assertEquals("oversea", combine.bridgeCallFunc("getPlatformName", ""));
        assertEquals("oversea", combine.bridgeCallFunc("getPassportCode", ""));
        assertEquals("google", combine.bridgeCallFunc("getPaymentCode", ""));
        // An unknown function name gives an empty string rather than an error.
        assertEquals("", combine.bridgeCallFunc("noSuchCall", ""));

        // Init registered the combine module with the debugger and cached FYCombine.VERSION as its
        // version.
        assertEquals("combine", FYDRegisteMoudleManager.getInstance().getRegistModuleInfo("combine").getModule());
        assertEquals(FYCombine.VERSION, FYDCacheService.getInstance().loadModuleInfo("combine").getVerSion());
        // registVersion stores any module's version given as JSON; here a module named lua gets
        // 2.1.
        combine.bridgeCallFunc("registVersion", "{\"module\":\"lua\",\"version\":\"2.1\",\"language\":\"Lua\"}");
        assertEquals("2.1", FYDCacheService.getInstance().loadModuleInfo("lua").getVerSion());

        // Clears the log list so the expected string below holds only the five calls that follow.
        FYDLogService.getInstance().clearArrayAllList();
        combine.bridgeCallFunc("doPause", "");
        combine.bridgeCallFunc("doSetting", "{\"visible\":\"1\"}");
        combine.bridgeCallFunc("doCollectInfo", "{\"role\":\"r1\"}");
        // With empty parameters, doCollectInfo is logged under the method name bridgeCallFunc, as
        // the fourth word of the expected string shows.
        combine.bridgeCallFunc("doCollectInfo", "");
        combine.bridgeCallFunc("doUserCenter", "{\"playerId\":\"p1\",\"serverId\":\"s1\"}");
        assertEquals("doPause doSetting doCollectInfo bridgeCallFunc doUserCenter ", logged());
        List<?> logs = FYDLogService.getInstance().getArrayAllList();
        // doUserCenter given only playerId logs that value as roleId.
        assertTrue(((FYDebuggerLogInfo) logs.get(logs.size() - 1)).getParams().contains("\"roleId\":\"p1\""));
        // When roleId is given, it is logged as is. logs is not fetched again, so this check
        // relies on it being a list that grows with each call.
        combine.bridgeCallFunc("doUserCenter", "{\"roleId\":\"r1\",\"roleName\":\"Ann\"}");
        assertTrue(((FYDebuggerLogInfo) logs.get(logs.size() - 1)).getParams().contains("\"roleId\":\"r1\""));
    }

    @Test
    public void aLatencyDataPointBecomesAPointEventAndTheIdsAreKept() {
        // An enter data point only keeps the player and server ids: the two calls produce one
        // /point request, and the player id is still p1 afterwards.
        FYCombine.getInstance().bridgeCallFunc("doDataPointReport",
                "{\"fy_method\":\"enter\",\"player_id\":\"p1\",\"server_id\":\"s1\"}");
        // A cs_latency point is sent as event 1012, with its fields, end_time among them, in
        // properties.
        FYCombine.getInstance().bridgeCallFunc("doDataPointReport",
                "{\"fy_method\":\"cs_latency\",\"tag\":\"login\",\"start_time\":\"100\",\"end_time\":\"350\",\"result\":\"ok\"}");
        await(() -> !server.received("/point").isEmpty());

        assertEquals("1012", server.received("/point").get(0).param("event_id"));
        assertTrue(server.received("/point").get(0).param("properties").contains("\"end_time\":\"350\""));
        assertEquals(1, server.received("/point").size());
        assertEquals("p1", FYCPointReportService.getInstance().getPlayerId());
    }
}
