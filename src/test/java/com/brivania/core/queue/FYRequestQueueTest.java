/*
 * Checks FYRequestQueue's persistence. addTask stores each task and records its key, made of the
 * queue name, an underscore and the task id. These keys go in a JSON list saved under the queue
 * name plus "_REQUEST_QUEUE_LIST". tick sends stored tasks to their URLs. A success removes the
 * task from memory and storage, while a failure leaves it stored for a new queue of the same name
 * to find.
 */
package com.brivania.core.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStorageUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Tasks are stored under the queue's name, sent on tick, dropped on success, kept on failure. */
@RunWith(RobolectricTestRunner.class)
public class FYRequestQueueTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // URLs the queue looks up itself, such as the /mt log endpoint, resolve to the local
        // server.
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tickSendsTheStoredTaskAndSuccessRemovesIt() throws Exception {
        FYRequestQueue queue = new FYRequestQueue("Q");
        Map<String, String> params = new HashMap<>();
        params.put("event_id", "1004");
        queue.addTask(new FYRequestQueueTask("t1", server.url("/point"), params));
        // Queue Q and task t1 give the key Q_t1 under Q_REQUEST_QUEUE_LIST.
        assertEquals("[\"Q_t1\"]", new FYStorageUtils().getString("Q_REQUEST_QUEUE_LIST"));

        queue.tick();
        waitForRequests("/point", 1);
        // Each send also posts a log to /mt, checked below to carry id 2001.
        waitForRequests("/mt", 1);

        assertEquals("1004", server.received("/point").get(0).param("event_id"));
        assertEquals("2001", server.received("/mt").get(0).param("id"));
        // The emptied queue answers null from getAllTask, while storage keeps an empty list.
        assertNull(queue.getAllTask());
        assertEquals("[]", new FYStorageUtils().getString("Q_REQUEST_QUEUE_LIST"));
    }

    @Test
    public void failedTaskIsKeptAndANewQueueOfTheSameNameFindsIt() throws Exception {
        FYRequestQueue queue = new FYRequestQueue("Q");
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        queue.addTask(new FYRequestQueueTask("t1", server.url("/missing"), params));

        queue.tick();
        // One tick leads to two requests to the failing path, as the wait requires.
        waitForRequests("/missing", 2);

        // A new instance with the same name reloads the task's URL and parameters from storage.
        FYRequestQueue reopened = new FYRequestQueue("Q");
        FYRequestQueueTask task = reopened.getTask("t1");
        assertEquals(server.url("/missing"), task.getUrl());
        assertEquals("1", task.getParams().get("a"));
    }

    private void waitForRequests(String path, int count) throws InterruptedException {
        // Up to 100 rounds of 20 ms real sleep and 200 ms of main looper time, stopping once count
        // requests have arrived. The exact count is then asserted.
        for (int i = 0; i < 100 && server.received(path).size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(count, server.received(path).size());
    }
}
