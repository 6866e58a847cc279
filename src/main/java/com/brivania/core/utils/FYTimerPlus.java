/*
 * A main-looper Handler drives the ticks through one self-rescheduling Runnable. start() clears
 * any pending tick before posting, so a second start() restarts the countdown instead of adding a
 * second chain of ticks.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/** Calls its listener's onTick on the main thread every interval, from start() on. */
public class FYTimerPlus {

    public interface FYTimerPlusListener {
        void onTick();

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalSecond = 1;
    private FYTimerPlusListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes before onTick, and intervalSecond is read on every run, so
            // setIntervalSecond(2) takes effect from the next post as 2000 ms.
            handler.postDelayed(this, intervalSecond * 1000L);
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public void setListener(FYTimerPlusListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalSecond * 1000L);
    }
}
