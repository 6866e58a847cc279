/*
 * Asks Cocos2dxWebViewHelper._shouldStartLoading about one view tag and URL, writes the boolean
 * into slot 0 of the caller's shared array, then counts down the caller's latch.
 */
package org.cocos2dx.lib;

import java.util.concurrent.CountDownLatch;

class ShoudStartLoadingWorker implements Runnable {
    private final int mViewTag;
    private final String mUrlString;
    private boolean[] mResult;
    private CountDownLatch mLatch;

    ShoudStartLoadingWorker(CountDownLatch latch, boolean[] result, int viewTag, String urlString) {
        this.mLatch = latch;
        this.mResult = result;
        this.mViewTag = viewTag;
        this.mUrlString = urlString;
    }

    @Override
    public void run() {
        mResult[0] = Cocos2dxWebViewHelper._shouldStartLoading(this.mViewTag, this.mUrlString);
        // The count-down comes after the write, so a thread whose await on this latch returns can
        // read mResult[0].
        mLatch.countDown();
    }
}
