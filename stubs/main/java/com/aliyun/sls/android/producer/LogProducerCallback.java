package com.aliyun.sls.android.producer;

/**
 * Stand-in for the Aliyun log producer's callback (not the real library): told the result of
 * each log handed to the client.
 */
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
