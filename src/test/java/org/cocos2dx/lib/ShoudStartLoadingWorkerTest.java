package org.cocos2dx.lib;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The web view waits on the latch for the script's answer, which the worker fetches on another thread. */
public class ShoudStartLoadingWorkerTest {

    @Test
    public void handsTheScriptsAnswerBackThroughItsLatch() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] result = {false};

        new Thread(new ShoudStartLoadingWorker(latch, result, 7, "https://game.example/notice")).start();

        // The worker answers on its own thread. This waits up to 5 seconds for the latch, then
        // reads what it wrote.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(result[0]);
    }
}
