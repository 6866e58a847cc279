package com.brivania.core.trace;

/**
 * Where and how FYAliyunLogService sends its logs: the log service's endpoint, project, log store
 * and keys, the topic and tag put on every log, the package limits (zero or less: the service's
 * defaults) and the directory name and prefix of the file that keeps logs not sent yet.
 */
public class FYAliyuLogModel {
    private String endpoint;
    private String project;
    private String logStore;
    private String accessKeyId;
    /**
     * The getter returns this as it is, so anything that prints or serializes the model includes
     * it.
     */
    private String accessKeySecret;
    private String topic;
    /**
     * tagKey, tagValue and dropDelayLog have no setter here, so a model built through its setters
     * keeps them null.
     */
    private String tagKey;
    private String tagValue;
    private String dropDelayLog;
    private String directryName;
    private String filePrefix;
    /**
     * The four int limits have no setter either, so outside this class they stay 0.
     */
    private int packetLogBytes;
    private int packetLogCount;
    /**
     * This and maxLogDelayTime are in seconds. packetLogBytes is in bytes and packetLogCount is a
     * number of logs.
     */
    private int packetTimeout;
    private int maxLogDelayTime;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLogStore() {
        return logStore;
    }

    public void setLogStore(String logStore) {
        this.logStore = logStore;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getDropDelayLog() {
        return dropDelayLog;
    }

    public String getDirectryName() {
        return directryName;
    }

    public void setDirectryName(String directryName) {
        this.directryName = directryName;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public int getPacketLogBytes() {
        return packetLogBytes;
    }

    public int getPacketLogCount() {
        return packetLogCount;
    }

    /** Seconds. */
    public int getPacketTimeout() {
        return packetTimeout;
    }

    /** Seconds. */
    public int getMaxLogDelayTime() {
        return maxLogDelayTime;
    }
}
