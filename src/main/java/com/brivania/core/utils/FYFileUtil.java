/*
 * Reads and writes whole UTF-8 text files by name in one app folder chosen by the private file
 * helper. Failures are logged at debug level and come back as "" or false instead of being thrown.
 */
package com.brivania.core.utils;

import android.content.Context;

import com.brivania.core.base.FYAPP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Small text files in the application's external files folder (its files folder without one). */
public class FYFileUtil {

    public static boolean isExist(String fileName, Context context) {
        return file(fileName, context).isFile();
    }

    /** The file's text, or "" when it cannot be read. */
    public static String read(String fileName, Context context) {
        File file = file(fileName, context);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            // A read may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or the stream ends. A file that shrank meanwhile is cut to the n bytes
            // actually read.
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            FYLog.d("FYFileUtil.read:" + e);
            return "";
        }
    }

    public static boolean writeExteralFile(String fileName, String content) {
        File file = file(fileName, FYAPP.getInstance().getApplication());
        // Opening the stream truncates the file, so each write replaces the whole content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(FYStringUtils.clearNull(content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            FYLog.d("FYFileUtil.writeExteralFile:" + e);
            return false;
        }
    }

    private static File file(String fileName, Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // mkdirs creates the folder if it is missing. Its result is ignored because it also
        // returns false when the folder already exists.
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
