/*
 * Serializable so that a list of these can travel in an Intent extra to DownloadService.
 */
package com.brivania.core.download.bean;

import java.io.Serializable;

/**
 * One order to DownloadService: InnerConstant.Request.loading or pause, for one download.
 */
public class RequestInfo implements Serializable {
    /**
     * DownloadService acts only on InnerConstant.Request.loading and pause and ignores any other
     * value.
     */
    private int dictate;
    private DownloadInfo downloadInfo;

    public int getDictate() {
        return dictate;
    }

    public void setDictate(int dictate) {
        this.dictate = dictate;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
