/*
 * Wraps an SLS log producer client that keeps logs on local files and uploads them in batches.
 * registerAliyunLog builds the producer configuration from a model, filling defaults for any unset
 * values, and creates the client. Both addLog overloads turn their input into one Log entry and
 * hand it to the client. Logs added before registration succeeds are silently dropped.
 */
package com.brivania.core.trace;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYAliyunLogService {

    /**
     * Stays null until registerAliyunLog succeeds; a later successful call replaces it.
     */
    LogProducerClient producer;

    public void addLog(String key, String logMsg, boolean needSend) {
        if (FYStringUtils.isEmpty(logMsg)) {
            return;
        }
        if (FYStringUtils.isEmpty(key)) {
            return;
        }
        //日志内容
        Log log = new Log();
        log.putContent(key, logMsg);
        if (producer != null) {
            // The boolean is converted to the int flag that the producer's addLog takes.
            producer.addLog(log, needSend ? 1 : 0);
        }
    }

    /**
     * Any exception while building the config or client is caught and ignored, leaving producer as
     * it was before the call.
     */
    public void registerAliyunLog(FYAliyuLogModel model) {
        try {
            LogProducerConfig config = new LogProducerConfig(
                    FYAPP.getInstance().getApplication(), model.getEndpoint(),
                    model.getProject(),
                    model.getLogStore(), model.getAccessKeyId(),
                    model.getAccessKeySecret());
            if (!FYStringUtils.isEmpty(model.getTopic())) {
                //设置topic
                config.setTopic(model.getTopic());
            }
            if (!FYStringUtils.isEmpty(model.getTagKey())
                    && !FYStringUtils.isEmpty(model.getTagValue())) {
                //添加tag字段
                config.addTag(model.getTagKey(), model.getTagValue());
            }
            if (model.getPacketLogBytes() > 0) {
                //每个package的log大小
                config.setPacketLogBytes(model.getPacketLogBytes());
            } else {
                // Default packet size 5 × 1024 × 1024 = 5 242 880 bytes.
                config.setPacketLogBytes(5 * 1024 * 1024);
            }
            if (model.getPacketLogCount() > 0) {
                //每个package的log数量
                config.setPacketLogCount(model.getPacketLogCount());
            } else {
                config.setPacketLogCount(4096);
            }
            if (model.getPacketTimeout() > 0) {
                //每个package的超时时间，配置为秒，这里换算成毫秒
                config.setPacketTimeout(model.getPacketTimeout() * 1000);
            } else {
                // Default timeout of 15 days in milliseconds, 1 296 000 000, which still fits in
                // an int.
                config.setPacketTimeout(15 * 24 * 3600 * 1000);
            }
            if (model.getMaxLogDelayTime() > 0) {
                //日志在内存中的最多缓存时间 秒
                config.setMaxLogDelayTime(model.getMaxLogDelayTime());
            } else {
                // Default 259 200 seconds, i.e. 3 days.
                config.setMaxLogDelayTime(60 * 60 * 24 * 3);
            }

            // Any non-empty string, even "0", turns dropping on; only an empty value turns it off.
            if (!FYStringUtils.isEmpty(model.getDropDelayLog())) {
                config.setDropDelayLog(1);
            } else {
                config.setDropDelayLog(0);
            }

            //内存池最大大小
            config.setMaxBufferLimit(64 * 1024 * 1024);

            //发送线程数
            config.setSendThreadCount(1);

            //是否持久化
            config.setPersistent(1);

            //日志持久化的文件
            if (FYStringUtils.isEmpty(model.getDirectryName())) {
                // The defaults are written back into the caller's model, not just used locally.
                model.setDirectryName("FYCAliyunLog");
            }
            if (FYStringUtils.isEmpty(model.getFilePrefix())) {
                model.setFilePrefix("FYCLog");
            }
            String directoryAndPrefix = model.getDirectryName() + "_" + model.getFilePrefix();
            // With defaults this gives <filesDir>/FYCAliyunLog_FYCLog_log.dat, so the directory
            // name only becomes part of a file name under filesDir.
            config.setPersistentFilePath(FYAPP.getInstance().getApplication().getFilesDir() + "/" + directoryAndPrefix + "_"
                    + "log.dat");

            //是否每次都将数据flush到dat
            config.setPersistentForceFlush(0);

            //最大文件数
            config.setPersistentMaxFileCount(10);

            //单个文件大小1MB
            config.setPersistentMaxFileSize(1024 * 1024);

            //持久化缓存日志的最大条数
            config.setPersistentMaxLogCount(64 * 1024);

            //连接超时时间，秒
            config.setConnectTimeoutSec(10);

            //发送超时，秒
            config.setSendTimeoutSec(10);

            //销毁client，等待Flusher结束时间
            config.setDestroyFlusherWaitSec(1);

            //销毁client，等待Sender结束时间
            config.setDestroySenderWaitSec(1);

            //压缩类型
            config.setCompressType(1);

            //设置使用系统ntp时间
            config.setNtpTimeOffset(1);

            //是否丢弃请求被拒绝(401)的数据
            config.setDropUnauthorizedLog(0);

            // The callback only logs each send result; no retry or state change happens here.
            producer = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int result, String errorMessage, String logBytes, int compressedBytes, int sendBytes) {
                    FYLog.d("LogProducerCallback->" + String.format("%s %s %s %s %s", LogProducerResult.fromInt(result), errorMessage,
                            logBytes, compressedBytes, sendBytes));
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Each map entry becomes one field of a single log entry; an empty map still produces a log
     * with no fields.
     */
    public void addLog(HashMap<String, String> hashMap, boolean needSend) {
        if (hashMap == null) {
            return;
        }
        //日志内容
        Log log = new Log();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            // Null values are passed through clearNull before being added.
            log.putContent(entry.getKey(), FYStringUtils.clearNull(entry.getValue()));
        }
        if (producer != null) {
            producer.addLog(log, needSend ? 1 : 0);
        }
    }

}
