/*
 * Runs DownloadHelper batches end to end. addTask and pauseTask queue entries for a URL, a target
 * file and a broadcast action, and submit(context) starts DownloadService with them. Robolectric
 * only records started services, so runStartedService builds the service from the recorded intent
 * and delivers it. Progress is read from two places. One is DbHolder's FileInfo row for each task,
 * looked up by DownloadInfo's unique id. The other is the DownloadInfo carried by broadcasts on
 * the "game.download" action.
 */
package com.brivania.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;

import com.brivania.core.download.bean.DownloadInfo;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.download.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/** DownloadHelper's batches run in DownloadService: complete, paused and failed downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    private StandInServer server;
    private Application app;
    private Context context;
    private ServiceController<DownloadService> service;
    /**
     * Each DownloadInfo received on the game.download action, in arrival order.
     */
    private final List<DownloadInfo> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // the system copies the intent when the service is started (submit then clears its list)
        context = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent intent) {
                // Writing to a parcel and reading it back creates a separate Intent whose extras
                // share no objects with the helper.
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                // Rewinds so createFromParcel reads from the start of what was written.
                parcel.setDataPosition(0);
                return super.startService(Intent.CREATOR.createFromParcel(parcel));
            }
        };
        // The action matches the third addTask argument, which the service uses for its
        // broadcasts.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add((DownloadInfo) intent.getSerializableExtra(DownloadService.EXTRA_DOWNLOAD_INFO));
            }
        }, new IntentFilter("game.download"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void submittedTaskDownloadsTheFileAndRecordsItComplete() throws Exception {
        File file = new File(app.getFilesDir(), "res/pack.bin");
        // The server answers with 150000 bytes. The asserted last byte shows that each byte i is i
        // % 251, so index 149999 holds 152.
        String url = server.url("/download?size=150000");
        DownloadHelper.getInstance().addTask(url, file, "game.download").submit(context);
        // submit only recorded the start; nothing downloads until the service is run.
        runStartedService();

        FileInfo info = waitForState(url, file, DownloadStatus.COMPLETE);
        assertEquals(150000, info.getSize());
        // A complete record has its download position equal to its size.
        assertEquals(150000, info.getDownloadLocation());
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(150000, bytes.length);
        // Checking the last byte catches a short or shifted file, not just a wrong length.
        assertEquals((byte) (149999 % 251), bytes[149999]);
        assertEquals(file, broadcasts.get(broadcasts.size() - 1).getFile());
    }

    @Test
    public void pauseStopsARunningDownloadAndAFailingUrlEndsFailed() throws Exception {
        File paused = new File(app.getFilesDir(), "slow.bin");
        File failed = new File(app.getFilesDir(), "missing.bin");
        // The 1500 ms delay keeps this download running long enough for the pause to arrive.
        String slowUrl = server.url("/download?delay=1500");
        // The server has no file at this path, so this task ends in FAIL while the other is
        // paused.
        String failingUrl = server.url("/no-such-file");
        DownloadHelper.getInstance().addTask(slowUrl, paused, "game.download")
                .addTask(failingUrl, failed, "game.download").submit(context);
        runStartedService();
        // Pause is its own batch and arrives as its own start intent.
        DownloadHelper.getInstance().pauseTask(slowUrl, paused, "game.download").submit(context);
        // Delivers the second intent to the service already running, with start id 2 after the
        // first command's 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        waitForState(slowUrl, paused, DownloadStatus.PAUSE);
        waitForState(failingUrl, failed, DownloadStatus.FAIL);
    }

    /** Does what the system does with the service that submit started. */
    private void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Creates the service and hands it the intent with flags 0 and start id 1.
        service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    private FileInfo waitForState(String url, File file, int state) throws InterruptedException {
        // The id is built with an empty action, yet it finds the row of a task submitted with
        // game.download, so the action is not part of it.
        String id = new DownloadInfo(url, file, "").getUniqueId();
        DbHolder db = new DbHolder(app);
        // Up to 150 rounds of 50 ms main looper time and 20 ms real sleep, returning as soon as
        // the row shows the wanted state.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            FileInfo info = db.getFileInfo(id);
            if (info != null && info.getDownloadStatus() == state) {
                return info;
            }
            Thread.sleep(20);
        }
        // The message names the state number that never appeared.
        throw new AssertionError("no state " + state);
    }
}
