/*
 * Builds a request queue named "FYGameReport2" whose listener ignores every response, and calls
 * tick on it as soon as an instance is constructed.
 */
package com.brivania.gamereport2.queue;

import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;

import java.util.Map;

public final class ReportQueue {
    private FYRequestQueue.FYRequestQueueListener listener = new FYRequestQueue.FYRequestQueueListener() {
        @Override
        public final void response(boolean isSuccess, String errorNo, Map params, FYRequestQueueTask task) {

        }
    };
    /**
     * Field initializers run in order, so the listener above is already assigned when it is passed
     * in here.
     */
    private FYRequestQueue queue = new FYRequestQueue("FYGameReport2", listener);

    public ReportQueue() {
        queue.tick();
    }
}
