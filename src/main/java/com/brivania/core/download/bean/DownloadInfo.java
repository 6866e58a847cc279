/*
 * Holds the url, target file and action for one download. It is Serializable so it can travel
 * inside the RequestInfo list that DownloadHelper puts into an Intent. getUniqueId hashes the url
 * together with the file's absolute path. The same url saved to two different files therefore gets
 * two distinct ids.
 */
package com.brivania.core.download.bean;

import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYStringUtils;

import java.io.File;
import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private String url;
    private File file;
    private String action;

    public DownloadInfo(String url, File file, String action) {
        this.url = url;
        this.file = file;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public File getFile() {
        return file;
    }

    /**
     * The id is the MD5 of url followed by the absolute path, for example "u" and "/data/f" hash
     * as "u/data/f". file must be non-null, or this throws NullPointerException.
     */
    public String getUniqueId() {
        return FYMD5Utils.md5(url + file.getAbsolutePath());
    }

    /**
     * Passes the raw url through FYStringUtils.clearNull; toString prints the raw field instead.
     */
    public String getUrl() {
        return FYStringUtils.clearNull(url);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", file=" + file +
                ", action='" + action + '\'' +
                '}';
    }
}
