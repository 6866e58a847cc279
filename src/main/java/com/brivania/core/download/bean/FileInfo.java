/*
 * Mutable record with one field per column of the download table. DownloadService fills it and
 * saves it as progress advances, and loads it back from DbHolder by id.
 */
package com.brivania.core.download.bean;

/**
 * The record DbHolder keeps of one download: its id, address, file, total size, bytes written so
 * far and DownloadStatus.
 */
public class FileInfo {
    private String id;
    private String downloadUrl;
    private String filePath;
    /**
     * Total bytes, or -1 when the server gave no length. On completion it is set to the bytes
     * actually written.
     */
    private long size;
    /**
     * Byte offset written so far, used as the resume point. Between progress saves it can lag
     * behind the file's real length.
     */
    private long downloadLocation;
    /**
     * One of the DownloadStatus values, stored as an int.
     */
    private int downloadStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
