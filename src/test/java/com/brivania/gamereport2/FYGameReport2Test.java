/*
 * Calls the game report through bridgeCallFunc with method names and JSON strings, as a game
 * bridge does, and checks the events that reach the server on "/point". Events are matched by
 * event_id, along with their common parameters and properties JSON. setUp resets the singletons
 * and grants network-state access. It also points dev URLs at a fresh server and inits with app
 * 1001, channel 7 and version 2.0.1, values every properties lookup verifies. Events are queued
 * and sent over time, so lookups poll the server while advancing the looper clock. Refused calls
 * send nothing, so they are checked through the debugger's log entries.
 */
package com.brivania.gamereport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.gamereport2.manager.LifecycleState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The game report as a game calls it: each event reaches the stand-in's point-report endpoint. */
@RunWith(RobolectricTestRunner.class)
public class FYGameReport2Test {

    private StandInServer server;
    /**
     * Always fetches through getInstance, since setUp nulls the singleton before each test.
     */
    private final FYGameReport2 report() {
        return FYGameReport2.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{FYGameReport2.class, FYDebugger.class, FYDLogService.class, FYDCacheService.class,
                FYDRegisteMoudleManager.class, LifecycleState.class, FYCPointReportService.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        shadowOf((Application) FYAPP.getInstance()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        server = StandInServer.start();
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
        // This init's app id, channel and version are what properties() expects on every event.
        report().bridgeCallFunc("doInit", "{\"appId\":\"1001\",\"appKey\":\"k\",\"channelId\":\"7\",\"gameVersion\":\"2.0.1\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The events of an id received, letting the report queue send (one a second) until count came. */
    private List<StandInServer.Request> events(String eventId, int count) throws Exception {
        List<StandInServer.Request> found = new ArrayList<>();
        // Up to 60 rounds, each advancing the clock one second and sleeping 30 ms of real time for
        // the HTTP sends; with count 0 it returns after the first scan, without advancing the
        // clock.
        for (int i = 0; i < 60; i++) {
            // Recounted from scratch each round because received() returns every request so far.
            found.clear();
            for (StandInServer.Request request : server.received("/point")) {
                if (eventId.equals(request.param("event_id"))) {
                    found.add(request);
                }
            }
            if (found.size() >= count) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        return found;
    }

    private JSONObject properties(String eventId) throws Exception {
        List<StandInServer.Request> found = events(eventId, 1);
        // Exactly one event of that id must have arrived; the id is the failure message.
        assertEquals(eventId, 1, found.size());
        assertEquals("2.0.1 1001 7", found.get(0).param("game_version") + " " + found.get(0).param("app_id") + " " + found.get(0).param("channel_id"));
        return new JSONObject(found.get(0).param("properties"));
    }

    private String lastLog(String method) {
        // Returns the message of element 0 in that method's log list, keyed "gamereport-<method>".
        ArrayList logs = FYDLogService.getInstance().getArrayListHashMap().get("gamereport-" + method);
        return ((FYDebuggerLogInfo) logs.get(0)).getMessage();
    }

    @Test
    public void bridgeSendsEachEventWithTheProperties() throws Exception {
        report().bridgeCallFunc("startBeforePrivacy", "");
        report().bridgeCallFunc("accountLogin", "{\"openId\":\"o1\",\"unionId\":\"u1\",\"userId\":\"x\",\"accountId\":\"a1\"}");
        report().bridgeCallFunc("createRole", "{\"serverId\":\"s1\",\"playerId\":\"p1\",\"playerLev\":\"3\",\"vipLev\":\"1\"}");
        report().bridgeCallFunc("enterGame", "{\"serverId\":\"s1\",\"playerId\":\"p1\",\"playerLev\":\"5\",\"vipLev\":\"\"}");
        report().bridgeCallFunc("startPay", "{\"orderId\":\"o9\",\"amount\":\"6\",\"goodsId\":\"g1\",\"sandbox\":\"1\"}");
        report().bridgeCallFunc("payResult", "{\"orderId\":\"o9\",\"amount\":\"6\",\"goodsId\":\"g1\",\"sandbox\":\"1\",\"result\":\"0\"}");
        report().bridgeCallFunc("resourceLoad", "");
        report().bridgeCallFunc("resourceEnd", "{\"resourceResult\":\"1\"}");
        report().bridgeCallFunc("csLatency", "{\"tag\":\"login\",\"startTime\":\"100\",\"endTime\":\"180\",\"result\":\"0\"}");
        report().bridgeCallFunc("registVersion", "{\"version\":\"9.9\",\"language\":\"Lua\"}");
        report().bridgeCallFunc("commonEvent", "{}");
        // registVersion, commonEvent with "{}" and an unknown name send no event, so the twelve
        // calls yield 9 requests.
        report().bridgeCallFunc("noSuchName", "{}");

        assertTrue(properties("1002").has("is_first_boot"));
        JSONObject login = properties("1007");
        assertEquals("a1 o1", events("1007", 1).get(0).param("account_id") + " " + events("1007", 1).get(0).param("open_id"));
        // idfa and aaid are sent as empty strings, while the Android identifiers are present as
        // keys.
        assertEquals("", login.getString("idfa") + login.getString("aaid"));
        assertTrue(login.has("mac") && login.has("imei") && login.has("oaid") && login.has("android_id"));
        // The role id is the MD5 of playerId followed by serverId, here "p1s1".
        assertEquals(FYMD5Utils.md5("p1s1"), properties("1008").getString("n_role_id"));
        // The empty vipLev is reported as "0".
        assertEquals("5 0", properties("1009").getString("player_level") + " " + properties("1009").getString("vip_level"));
        assertEquals("p1 s1", events("1009", 1).get(0).param("player_id") + " " + events("1009", 1).get(0).param("server_id"));
        assertEquals("o9 6 g1 1", properties("1010").getString("order_id") + " " + properties("1010").getString("amount") + " "
                + properties("1010").getString("goods_id") + " " + properties("1010").getString("sandbox"));
        assertEquals("0", properties("1011").getString("result"));
        // resourceLoad has no properties, so the parameter is an empty string.
        assertEquals("", events("1005", 1).get(0).param("properties"));
        // The input key resourceResult is sent as resource_result, the only property.
        assertEquals("{\"resource_result\":\"1\"}", properties("1006").toString());
        assertEquals("login 100 180 0", properties("1012").getString("tag") + " " + properties("1012").getString("start_time") + " "
                + properties("1012").getString("end_time") + " " + properties("1012").getString("result"));
        // registVersion replaces the module info the debugger keeps, with no network event.
        assertEquals("9.9 Lua", FYDCacheService.getInstance().loadModuleInfo("gamereport").getVerSion() + " "
                + FYDCacheService.getInstance().loadModuleInfo("gamereport").getLanguage());
        assertEquals(9, server.received("/point").size());
    }

    @Test
    public void startSendsStartThenOnlineEachIntervalOnlyInTheForeground() throws Exception {
        report().onStart();
        report().bridgeCallFunc("start", "");
        // The first online event has action_position 1 and seq 0.
        assertEquals("1 0", properties("1003").getString("action_position") + " " + properties("1003").getString("seq"));
        assertEquals("the start event waits its delay", 0, events("1004", 0).size());
        // This lookup advances the clock until the delayed 1004 event arrives.
        assertTrue(properties("1004").has("android_id"));
        boolean initTrace = false;
        for (StandInServer.Request trace : server.received("/mt")) {
            // Traces on "/mt" arrive in no fixed order, so the loop looks for id 12001 anywhere
            // among them.
            initTrace |= "12001".equals(trace.param("id"));
        }
        assertTrue("the init trace is among the traces, which arrive in any order", initTrace);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // One more minute in the foreground sends a second 1003 event with seq 1.
        assertEquals("1", new JSONObject(events("1003", 2).get(1).param("properties")).getString("seq"));
        report().onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After onStop, the minute here plus the 60 polling seconds add no third event.
        assertEquals(2, events("1003", 3).size());
        report().onRestart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        JSONObject online = new JSONObject(events("1003", 3).get(2).param("properties"));
        // After onRestart, the next 1003 event again has action_position 1, and seq continues at
        // 2.
        assertEquals("1 2", online.getString("action_position") + " " + online.getString("seq"));
    }

    @Test
    public void aNewAccountCleansTheOldAccountsData() throws Exception {
        report().bridgeCallFunc("accountLogin", "{\"openId\":\"o1\",\"accountId\":\"a1\"}");
        report().bridgeCallFunc("enterGame", "{\"serverId\":\"s1\",\"playerId\":\"p1\"}");
        // Logging in again as a1 keeps the player and server from enterGame, so the first load
        // carries p1 s1.
        report().bridgeCallFunc("accountLogin", "{\"openId\":\"o1\",\"accountId\":\"a1\"}");
        report().resourceLoad();
        report().bridgeCallFunc("accountLogin", "{\"openId\":\"o2\",\"accountId\":\"a2\"}");
        report().resourceLoad();

        List<StandInServer.Request> loads = events("1005", 2);
        assertEquals("p1 s1", loads.get(0).param("player_id") + " " + loads.get(0).param("server_id"));
        // Logging in as a2 clears them, so both ids are empty and the joined string is a single
        // space.
        assertEquals(" ", loads.get(1).param("player_id") + " " + loads.get(1).param("server_id"));
    }

    @Test
    public void refusalsSendNothingAndLogTheReason() throws Exception {
        // Each call misses or breaks one required field; enterGame is called twice, once with
        // "high" and once with text that is not JSON.
        report().bridgeCallFunc("doInit", "{\"appId\":\"1001\"}");
        report().bridgeCallFunc("accountLogin", "{\"openId\":\"o1\"}");
        report().bridgeCallFunc("createRole", "{\"playerId\":\"p1\"}");
        report().bridgeCallFunc("enterGame", "{\"serverId\":\"s1\",\"playerId\":\"p1\",\"playerLev\":\"high\"}");
        report().bridgeCallFunc("startPay", "{\"orderId\":\"o9\",\"amount\":\"6\",\"goodsId\":\"g1\"}");
        report().bridgeCallFunc("payResult", "{\"orderId\":\"o9\",\"amount\":\"6\",\"goodsId\":\"g1\",\"sandbox\":\"1\"}");
        report().bridgeCallFunc("resourceEnd", "{}");
        report().bridgeCallFunc("csLatency", "{\"tag\":\"login\",\"startTime\":\"100\"}");
        report().bridgeCallFunc("enterGame", "not json");

        assertEquals("gameVersion不能为空", lastLog("doInit"));
        assertEquals("accountId不能为空", lastLog("accountLogin"));
        assertEquals("serverId 不能为空", lastLog("createRole"));
        // "high" is not an integer level, so enterGame is refused with this message.
        assertEquals("playLev 必须为整数", lastLog("enterGame"));
        assertEquals("sandbox不能为空", lastLog("startPay"));
        assertEquals("result不能为空", lastLog("payResult"));
        assertEquals("resourceResult不能为空", lastLog("resourceEnd"));
        assertEquals("endTime 不能为空", lastLog("csLatency"));
        // Five clock seconds and a short real sleep give any queued send time to go out, so zero
        // requests proves nothing was queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(100);
        assertEquals(0, server.received("/point").size());
    }
}
