package com.brivania.platform.oversea.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot delay: runs its FinishDelegate on the main thread once the given time has passed.
 * Each call of getCountDownTimer gives a new timer, so pending delays never replace each other.
 */
public class XCountDownUtil {

    public interface FinishDelegate {
        void onFinish();
    }

    private FinishDelegate finishDelegate;
    /**
     * Zero unless set, so the delegate runs on the next main loop pass.
     */
    private long millisInFuture;

    public static XCountDownUtil getCountDownTimer() {
        return new XCountDownUtil();
    }

    public XCountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public XCountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    /**
     * setFinishDelegate must be called first: a null delegate throws on the main thread when the
     * time is up. Once started, nothing here can stop it.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishDelegate.onFinish();
            }
        }, millisInFuture);
    }
}
