/*
 * Integer codes for a download's lifecycle states, from waiting through loading or pause to
 * completion or failure.
 */
package com.brivania.core.download;

public class DownloadStatus {
    //等待
    public static final int WAIT = 42;
    //预备
    public static final int PREPARE = 43;
    //正在下载
    public static final int LOADING = 44;
    //暂停
    public static final int PAUSE = 45;
    //完成
    public static final int COMPLETE = 46;
    //失败
    public static final int FAIL = 47;
}
