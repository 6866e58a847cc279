/*
 * Fills in the chain of a pay record that lacks one and passes it to the shared FYLogTrace sender;
 * a null record is dropped before anything is sent.
 */
package com.brivania.core.payreport;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.utils.FYStringUtils;

/** Reports pay-chain records through FYLogTrace, on the "pay" chain unless the record names one. */
public class FYPayLogTrace {

    private static FYPayLogTrace instance;

    private FYPayLogTrace() {
    }

    public static synchronized FYPayLogTrace getInstance() {
        if (instance == null) {
            instance = new FYPayLogTrace();
        }
        return instance;
    }

    public void report(FYPayLogTraceInfo info) {
        if (info == null) {
            return;
        }
        if (FYStringUtils.isEmpty(info.getChain())) {
            // This sets the chain on the caller's own object, so it stays set after the call.
            info.setChain("pay");
        }
        FYLogTrace.getInstance().report(info);
    }
}
