/*
 * Persists per-download progress records, each keyed by its FileInfo id. The constructor opens a
 * writable database through DbOpenHelper. Records are written and read as maps through
 * FYStorageUtils, with numeric fields held as strings. saveFile writes a record and getFileInfo
 * rebuilds it. getFileInfo also deletes any record whose file no longer exists on disk.
 * updateState changes only the status of an existing record.
 */
package com.brivania.core.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.utils.FYStorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DbHolder {
    private SQLiteDatabase database;
    private FYStorageUtils storage;

    public DbHolder(Context context) {
        database = new DbOpenHelper(context).getWritableDatabase();
        storage = new FYStorageUtils();
    }

    /**
     * Removes the entry only when a non-empty map is stored under the id; otherwise nothing
     * happens.
     */
    public void deleteFileInfo(String id) {
        Map map = storage.getMap(id);
        if (map == null || map.size() == 0) {
            return;
        }
        storage.removeValue(id);
    }

    /**
     * Returns null when there is no record, or when the recorded file is gone, in which case the
     * record is also deleted. A missing numeric key becomes the text "null", which the parse calls
     * reject with NumberFormatException.
     */
    public FileInfo getFileInfo(String id) {
        Map map = storage.getMap(id);
        FileInfo info = null;
        if (map != null && map.size() > 0) {
            info = new FileInfo();
            info.setId(String.valueOf(map.get("id")));
            info.setDownloadUrl(String.valueOf(map.get("downloadUrl")));
            info.setFilePath(String.valueOf(map.get("filePath")));
            info.setSize(Long.parseLong(String.valueOf(map.get("size"))));
            info.setDownloadLocation(Long.parseLong(String.valueOf(map.get("downloadLocation"))));
            info.setDownloadStatus(Integer.parseInt(String.valueOf(map.get("downloadStatus"))));
            File file = new File(info.getFilePath());
            if (!file.exists()) {
                deleteFileInfo(id);
                return null;
            }
        }
        return info;
    }

    public void saveFile(FileInfo info) {
        if (info == null) {
            return;
        }
        // Reusing any stored map keeps keys other than these six when the record is rewritten.
        Map map = storage.getMap(info.getId());
        if (map == null) {
            map = new HashMap();
        }
        map.put("id", info.getId());
        map.put("downloadUrl", info.getDownloadUrl());
        map.put("filePath", info.getFilePath());
        // Numbers are stored as strings; getFileInfo turns them back into numbers with
        // String.valueOf and a parse call.
        map.put("size", String.valueOf(info.getSize()));
        map.put("downloadLocation", String.valueOf(info.getDownloadLocation()));
        map.put("downloadStatus", String.valueOf(info.getDownloadStatus()));

        storage.setMap(info.getId(), map);
    }

    /**
     * Does nothing for an empty id or an unknown record. The status is stored as an Integer, not a
     * string, and getFileInfo still reads it: PAUSE, 45, becomes "45" and parses back to 45.
     */
    public void updateState(String id, int downloadStatus) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map map = storage.getMap(id);
        if (map != null) {
            map.put("downloadStatus", downloadStatus);
            storage.setMap(id, map);
        }
    }
}
