/*
 * Checks two log paths. The pay module's LogService.init starts a builder whose chained calls set
 * the event id, description, level and extras. report sends it to /mt. Plain extras, parsed JSON
 * extras, the extra text and channel_id all end up inside one JSON extra parameter, while app_id,
 * project and chain are top-level parameters. FYAliyunLogService is registered with an endpoint,
 * project, log store and topic, and then writes each addLog call as one JSON line to a file in the
 * app's files directory.
 */
package com.brivania.core.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.pay.google.service.LogService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A module's log chain reaches the log-trace endpoint; Aliyun logs reach the producer's file. */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // The log endpoint resolves to the local server through the dev URL map.
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void moduleLogChainReachesTheLogTraceEndpoint() throws Exception {
        // addJsonExtra nests the parsed object, so response.status arrives as the number 3 rather
        // than text. extra stores its text under the key extra.
        LogService.init().eventId(LogService.Id51002).desc("pay failed").level("error")
                .addExtra("product", "gem_1").addJsonExtra("response", "{\"status\":3}")
                .extra("no purchase").report();

        List<StandInServer.Request> logs = waitFor("/mt");
        StandInServer.Request log = logs.get(0);
        assertEquals("51002", log.param("id"));
        assertEquals("pay failed", log.param("desc"));
        // Neither chain nor project is set in the call chain; both come with LogService.init or
        // the event id.
        assertEquals("pay", log.param("chain"));
        assertEquals("error", log.param("level"));
        assertEquals("FYPayGoogle", log.param("project"));
        assertEquals("1001", log.param("app_id"));
        // Extras arrive as one JSON object in the extra parameter, which also carries channel_id.
        JSONObject extra = new JSONObject(log.param("extra"));
        assertEquals("gem_1", extra.getString("product"));
        assertEquals(3, extra.getJSONObject("response").getInt("status"));
        assertEquals("no purchase", extra.getString("extra"));
        assertEquals("1", extra.getString("channel_id"));
    }

    @Test
    public void aliyunLogIsWrittenToTheProducersFile() throws Exception {
        FYAliyuLogModel model = new FYAliyuLogModel();
        // The .invalid domain is reserved and never resolves, so only the file is checked.
        model.setEndpoint("https://sls.invalid");
        model.setProject("p");
        model.setLogStore("s");
        model.setTopic("sdk_version");
        FYAliyunLogService service = new FYAliyunLogService();
        service.registerAliyunLog(model);
        HashMap<String, String> log = new HashMap<>();
        log.put("gamereport", "Android(Java),3.3.49");
        // A null value is written as empty text, as the first line shows.
        log.put("app_id", null);
        // Both addLog forms append a line whatever their boolean, giving two lines.
        service.addLog(log, true);
        service.addLog("note", "second", false);

        File file = new File(FYAPP.getInstance().getFilesDir(), "FYCAliyunLog_FYCLog_log.dat");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        JSONObject first = new JSONObject(lines.get(0));
        assertEquals("Android(Java),3.3.49", first.getString("gamereport"));
        assertEquals("", first.getString("app_id"));
        // The model's topic is added to each line as __topic__.
        assertEquals("sdk_version", first.getString("__topic__"));
        assertTrue(lines.get(1).contains("\"note\":\"second\""));
    }

    private List<StandInServer.Request> waitFor(String path) throws InterruptedException {
        // Up to 100 rounds of 20 ms real sleep and 100 ms of main looper time. The list is
        // returned even when empty, so callers then fail at get(0).
        for (int i = 0; i < 100 && server.received(path).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return server.received(path);
    }
}
