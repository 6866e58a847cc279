package com.brivania.gamereport2.online;

import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYOAIDUtil;

/**
 * Fetches the OAID asynchronously and stores it on the reporter for later start events.
 */
public final class OnlineReporter$2 implements Runnable {
    public OnlineReporter$2(OnlineReporter reporter) {
        this.reporter = reporter;
    }

    final OnlineReporter reporter;

    public final void run() {
        FYOAIDUtil.getInstance().getOAID( new FYOAIDControllerInterface() {
            @Override
            public final void onOAIDGetComplete(String oaID) {
                // Logs the previous value, because the assignment happens after this line.
                FYLog.d("oaid_" + "onOAIDGetComplete" + ":" + reporter.oaid);
                reporter.oaid = oaID;
            }

            @Override
            public final void onOAIDGetError(String msg) {
                // On error, oaid keeps its earlier value, which is empty by default.
                FYLog.d("onOAIDGetError_" + "msg" + ":" + msg);
            }
        });
    }
}
