package com.obdavex.sandbox.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared countdown timer: runs its delegate on the main thread once the time set has passed.
 * A new delegate replaces the one set before.
 */
public class FYSPCountDownUtil {

    public interface FinishDelegate {
        void onFinish();
    }

    /**
     * One timer for the whole process, made on first use.
     */
    private static FYSPCountDownUtil countDownTimer;

    /**
     * Bound to the main looper, so the delegate runs on the main thread whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FinishDelegate finishDelegate;
    private long millisInFuture;

    public static FYSPCountDownUtil getCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new FYSPCountDownUtil();
        }
        return countDownTimer;
    }

    public FYSPCountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public FYSPCountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    /** Starts the countdown again from now. */
    public void start() {
        // Drops any countdown still pending, so at most one is ever waiting.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the time runs out, so one set after start replaces the
                // earlier one; a delegate must be set by then.
                finishDelegate.onFinish();
            }
        }, millisInFuture);
    }
}
