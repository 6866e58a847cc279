/*
 * Only topic, tags, persistent and persistentFilePath reach the stub client; endpoint, project and
 * logstore are stored but nothing is ever sent to them, unlike the library.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun log producer's config (not the real library): where logs go, the topic
 * and tags put on each, and the persistent file that keeps them. The tuning values are only kept.
 */
public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logstore;
    String topic = "";
    final Map<String, String> tags = new LinkedHashMap<>();
    int persistent;
    String persistentFilePath;
    final Map<String, Integer> settings = new HashMap<>();

    /**
     * This stub drops the context and the access key pair, while the library uses the keys to sign
     * its uploads.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }

    public void setPacketLogBytes(int value) {
        settings.put("packetLogBytes", value);
    }

    public void setPacketLogCount(int value) {
        settings.put("packetLogCount", value);
    }

    public void setPacketTimeout(int value) {
        settings.put("packetTimeout", value);
    }

    public void setMaxLogDelayTime(int value) {
        settings.put("maxLogDelayTime", value);
    }

    public void setDropDelayLog(int value) {
        settings.put("dropDelayLog", value);
    }

    public void setMaxBufferLimit(int value) {
        settings.put("maxBufferLimit", value);
    }

    public void setSendThreadCount(int value) {
        settings.put("sendThreadCount", value);
    }

    public void setPersistentForceFlush(int value) {
        settings.put("persistentForceFlush", value);
    }

    public void setPersistentMaxFileCount(int value) {
        settings.put("persistentMaxFileCount", value);
    }

    public void setPersistentMaxFileSize(int value) {
        settings.put("persistentMaxFileSize", value);
    }

    public void setPersistentMaxLogCount(int value) {
        settings.put("persistentMaxLogCount", value);
    }

    public void setConnectTimeoutSec(int value) {
        settings.put("connectTimeoutSec", value);
    }

    public void setSendTimeoutSec(int value) {
        settings.put("sendTimeoutSec", value);
    }

    public void setDestroyFlusherWaitSec(int value) {
        settings.put("destroyFlusherWaitSec", value);
    }

    public void setDestroySenderWaitSec(int value) {
        settings.put("destroySenderWaitSec", value);
    }

    public void setCompressType(int value) {
        settings.put("compressType", value);
    }

    public void setNtpTimeOffset(int value) {
        settings.put("ntpTimeOffset", value);
    }

    public void setDropUnauthorizedLog(int value) {
        settings.put("dropUnauthorizedLog", value);
    }
}
