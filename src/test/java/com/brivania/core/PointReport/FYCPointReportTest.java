/*
 * Checks the point report service. init sets app, channel, game version and module. Ids set on any
 * FYCPointReportModel are kept by the service and seen by later models and events, and track sends
 * an event to /point carrying all of them. cleanRole drops the player id but keeps the account,
 * while clean drops the account and open ids. Before each test the service singleton is cleared
 * and the dev URL map is pointed at a fresh local server.
 */
package com.brivania.core.PointReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.manager.FYCUrlService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Point events reach the report endpoint with the common fields; clean and cleanRole forget ids. */
@RunWith(RobolectricTestRunner.class)
public class FYCPointReportTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance so no ids or init settings survive from an earlier test.
        Field instance = FYCPointReportService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StandInServer.start();
        // Reports go to the local server through the dev environment's URL map.
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void trackedEventReachesTheReportEndpointWithTheCommonFields() throws Exception {
        FYCPointInitModel init = new FYCPointInitModel();
        init.setAppId("1001");
        init.setChannelId("7");
        init.setGameVersion("2.0.1");
        init.setModule("gamereport");
        FYCPointReport.getInstance().init(init);
        FYCPointReportModel login = new FYCPointReportModel();
        // This model is never tracked, yet its account and server ids reach the event, so setting
        // an id on one model stores it for the others.
        login.setAccountId("acc-9");
        login.setServerId("s3");
        FYCPointReportModel model = new FYCPointReportModel();
        model.setEventId("1009");
        model.setEventName("enter_game");
        model.setPlayerId("p-5");
        model.setProperties("{\"level\":\"3\"}");
        FYCPointReport.getInstance().track(model);

        // Up to 100 rounds of 20 ms real sleep plus 200 ms of main looper time. This lets work off
        // the test thread and tasks posted to the paused main looper both finish.
        for (int i = 0; i < 100 && server.received("/point").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        StandInServer.Request event = server.received("/point").get(0);
        assertEquals("1009", event.param("event_id"));
        assertEquals("enter_game", event.param("event_name"));
        assertEquals("gamereport", event.param("module"));
        assertEquals("{\"level\":\"3\"}", event.param("properties"));
        assertEquals("acc-9", event.param("account_id"));
        assertEquals("p-5", event.param("player_id"));
        assertEquals("s3", event.param("server_id"));
        assertEquals("1001", event.param("app_id"));
        assertEquals("7", event.param("channel_id"));
        assertEquals("2.0.1", event.param("game_version"));
        // No setter is called for data_version; the service sends 1 on its own.
        assertEquals("1", event.param("data_version"));
        // device_id and time are filled by the service, so only their presence is checked.
        assertFalse(event.param("device_id").isEmpty());
        assertFalse(event.param("time").isEmpty());
    }

    @Test
    public void cleanRoleForgetsThePlayerAndCleanTheAccount() {
        FYCPointReportModel model = new FYCPointReportModel();
        model.setAccountId("acc-9");
        model.setOpenId("open-1");
        model.setPlayerId("p-5");

        // These ids were only set on a model, yet a model created after cleanRole still sees acc-9
        // but no longer p-5.
        FYCPointReport.getInstance().cleanRole();
        FYCPointReportModel afterRole = new FYCPointReportModel();
        assertEquals("acc-9", afterRole.getAccountId());
        assertEquals("", afterRole.getPlayerId());

        FYCPointReport.getInstance().clean();
        // After clean, the account and open ids read as empty text, not null.
        FYCPointReportModel afterAccount = new FYCPointReportModel();
        assertEquals("", afterAccount.getAccountId());
        assertEquals("", afterAccount.getOpenId());
    }
}
