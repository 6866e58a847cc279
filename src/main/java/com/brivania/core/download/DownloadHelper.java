/*
 * Queues download start and pause requests and hands them in batches to DownloadService. addTask
 * and pauseTask each wrap a url, target file and action in a RequestInfo, tagged with a Request
 * code from InnerConstant. They append it to one static list and return the singleton, so calls
 * can be chained. submit then sends the whole list as a single Intent extra and empties it.
 * Nothing reaches the service until submit is called.
 */
package com.brivania.core.download;

import android.content.Context;
import android.content.Intent;

import com.brivania.core.download.bean.DownloadInfo;
import com.brivania.core.download.bean.RequestInfo;
import com.brivania.core.download.config.InnerConstant;
import com.brivania.core.download.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

public class DownloadHelper {
    /**
     * Static, so every request added through the singleton lands in this one list until submit
     * clears it.
     */
    private static ArrayList<RequestInfo> requests = new ArrayList<>();

    /**
     * Shared builder for addTask and pauseTask; the dictate code is the only thing that differs
     * between a start and a pause request.
     */
    private RequestInfo createRequest(String url, File file, String action,
                                      int dictate) {
        RequestInfo request = new RequestInfo();
        request.setDictate(dictate);
        DownloadInfo downloadInfo = new DownloadInfo(url, file, action);
        request.setDownloadInfo(downloadInfo);
        return request;
    }

    /**
     * 添加一个下载任务
     */
    public DownloadHelper addTask(String url, File file, String action) {
        RequestInfo request = createRequest(url, file, action, InnerConstant.Request.loading);
        requests.add(request);
        return this;
    }

    /**
     * 暂停一个下载任务
     */
    public DownloadHelper pauseTask(String url, File file, String action) {
        RequestInfo request = createRequest(url, file, action, InnerConstant.Request.pause);
        requests.add(request);
        return this;
    }

    /**
     * 提交请求
     */
    public synchronized void submit(Context context) {
        // An empty queue starts no service, so calling submit twice in a row is harmless.
        if (requests.isEmpty()) return;
        Intent intent = new Intent(context, DownloadService.class);
        // The list goes in as a Serializable extra under the key that DownloadService reads back.
        intent.putExtra(InnerConstant.Inner.SERVICE_INTENT_EXTRA, requests);
        context.startService(intent);
        requests.clear();
    }


    private DownloadHelper() {
    }

    private volatile static DownloadHelper instance;

    /**
     * Double-checked locking; the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }
}
