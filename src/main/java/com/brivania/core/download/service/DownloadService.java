/*
 * Each start command carries a list of RequestInfo. A loading request starts one thread per unique
 * id unless that id is already running; a pause request sets that id's flag in the running map,
 * which the copy loop checks before each read. The worker resumes from the smaller of the stored
 * offset and the file's length and asks for a byte range. It writes through RandomAccessFile,
 * saving and broadcasting state at prepare, at the start of loading, at every progress step and at
 * the end. The service stops itself once the running map is empty.
 */
package com.brivania.core.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivania.core.download.DownloadStatus;
import com.brivania.core.download.bean.DownloadInfo;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.bean.RequestInfo;
import com.brivania.core.download.config.InnerConstant;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.utils.FYLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the batches that DownloadHelper.submit sends: a loading request downloads its url into its
 * file on a thread of its own, going on from the bytes a record in DbHolder already holds; a pause
 * request stops it. Each change of progress or state is kept in DbHolder and broadcast with the
 * request's action, the DownloadInfo under EXTRA_DOWNLOAD_INFO; the receiver reads the record
 * by the info's unique id.
 */
public class DownloadService extends Service {

    public static final String EXTRA_DOWNLOAD_INFO = "download_info";

    /**
     * Progress is saved only after at least 65536 more bytes have been written. With full
     * 8192-byte reads, that is every eighth read.
     */
    private static final int PROGRESS_STEP = 64 * 1024;

    /** Running downloads by unique id; the value is set to true to pause one. */
    private final Map<String, Boolean> running = new ConcurrentHashMap<>();
    private DbHolder dbHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        dbHolder = new DbHolder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra means an empty batch. The service then stops if nothing
        // is running.
        ArrayList<RequestInfo> requests = intent == null ? null
                : (ArrayList<RequestInfo>) intent.getSerializableExtra(InnerConstant.Inner.SERVICE_INTENT_EXTRA);
        if (requests != null) {
            for (RequestInfo request : requests) {
                DownloadInfo info = request.getDownloadInfo();
                String id = info.getUniqueId();
                if (request.getDictate() == InnerConstant.Request.loading) {
                    // putIfAbsent makes starting atomic per id. A second loading request for a
                    // running download gets the existing flag back and starts nothing.
                    if (running.putIfAbsent(id, false) == null) {
                        start(info);
                    }
                } else if (request.getDictate() == InnerConstant.Request.pause) {
                    if (running.containsKey(id)) {
                        // This only sets the flag. The worker thread sees it before its next read
                        // and saves the PAUSE state itself.
                        running.put(id, true);
                    } else {
                        // not running: a waiting or failed record is kept as paused
                        FileInfo fileInfo = dbHolder.getFileInfo(id);
                        // A COMPLETE record stays complete. When there is no record at all,
                        // nothing is saved or broadcast.
                        if (fileInfo != null && fileInfo.getDownloadStatus() != DownloadStatus.COMPLETE) {
                            dbHolder.updateState(id, DownloadStatus.PAUSE);
                            broadcast(info);
                        }
                    }
                }
            }
        }
        // stopSelf(startId) stops the service only if this is the latest start command, so a newer
        // batch is not cut off.
        if (running.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void start(final DownloadInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
                // Removed after download returns, whatever the outcome, so a later loading request
                // can start the same id again.
                running.remove(info.getUniqueId());
                if (running.isEmpty()) {
                    // This plain stopSelf takes no startId, so it stops the service without
                    // checking for newer start commands.
                    stopSelf();
                }
            }
        }).start();
    }

    private void download(DownloadInfo info) {
        String id = info.getUniqueId();
        File file = info.getFile();
        FileInfo fileInfo = dbHolder.getFileInfo(id);
        if (fileInfo == null) {
            fileInfo = new FileInfo();
            fileInfo.setId(id);
            fileInfo.setDownloadUrl(info.getUrl());
            fileInfo.setFilePath(file.getAbsolutePath());
        } else if (fileInfo.getDownloadStatus() == DownloadStatus.COMPLETE) {
            broadcast(info);
            return;
        }
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // createNewFile leaves an existing file alone, so earlier partial data is kept for
            // resuming.
            file.createNewFile();
            save(fileInfo, DownloadStatus.PREPARE, info);

            // Taking the smaller value keeps the range inside the data on disk. If the record says
            // 200000 but the file holds 150000 bytes, the range starts at 150000.
            long location = Math.min(fileInfo.getDownloadLocation(), file.length());
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (location > 0) {
                // An open-ended range, from location to the end of the resource.
                connection.setRequestProperty("Range", "bytes=" + location + "-");
            }
            int code = connection.getResponseCode();
            // A 200 means the server sent the whole file despite the range, so writing restarts at
            // byte 0. Only 200 and 206 are accepted.
            if (code == HttpURLConnection.HTTP_OK) {
                location = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new Exception("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            // On a 206 the content length is only the remaining part, so the total is location
            // plus length. Resuming at 150000 with 50000 remaining gives 200000.
            fileInfo.setSize(length < 0 ? -1 : location + length);
            fileInfo.setDownloadLocation(location);
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncating to location drops any bytes past the resume point. After a 200
                // answer, that is the whole old file.
                out.setLength(location);
                out.seek(location);
                save(fileInfo, DownloadStatus.LOADING, info);
                byte[] buffer = new byte[8192];
                long reported = location;
                int n;
                // The pause flag is checked before every read, so at most one more buffer is
                // written after a pause. A read returning 0 or -1 ends the loop.
                while (!Boolean.TRUE.equals(running.get(id)) && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    location += n;
                    if (location - reported >= PROGRESS_STEP) {
                        reported = location;
                        fileInfo.setDownloadLocation(location);
                        save(fileInfo, DownloadStatus.LOADING, info);
                    }
                }
            }
            fileInfo.setDownloadLocation(location);
            // Pause is checked first, so a paused download is never judged short.
            if (Boolean.TRUE.equals(running.get(id))) {
                save(fileInfo, DownloadStatus.PAUSE, info);
            } else if (fileInfo.getSize() >= 0 && location != fileInfo.getSize()) {
                throw new Exception("ended at " + location + " of " + fileInfo.getSize() + " bytes");
            } else {
                // With an unknown size (-1), whatever was written counts as the whole file.
                fileInfo.setSize(location);
                save(fileInfo, DownloadStatus.COMPLETE, info);
            }
        } catch (Exception e) {
            FYLog.d("download " + info.getUrl() + " failed: " + e);
            // Any exception, including one before the first byte, ends as FAIL with the offset
            // last set on the record.
            save(fileInfo, DownloadStatus.FAIL, info);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The record is written before the broadcast, so a receiver that reads DbHolder on the
     * broadcast sees the new state.
     */
    private void save(FileInfo fileInfo, int status, DownloadInfo info) {
        fileInfo.setDownloadStatus(status);
        dbHolder.saveFile(fileInfo);
        broadcast(info);
    }

    private void broadcast(DownloadInfo info) {
        Intent intent = new Intent(info.getAction());
        intent.putExtra(EXTRA_DOWNLOAD_INFO, info);
        sendBroadcast(intent);
    }
}
