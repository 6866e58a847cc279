/*
 * Copies files for a game on Android. copyFile reads a local file and writes it into a new
 * MediaStore image entry opened by getSaveToGalleryVideoOutputStream, which on Android Q and later
 * creates the entry through getSaveToGalleryVideoUri under a DCIM subfolder, and before Q builds a
 * .jpg name and an absolute path under a Movies subfolder from getSaveToGalleryVideoPath.
 * copyFolder copies a directory tree with plain file streams, and getAbsolutePath extracts an
 * asset into a fixed cache file. Every method but getAbsolutePath reports failure through its
 * return value or by throwing, without retrying.
 */
package org.cocos2dx.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    //复制文件
    public static boolean copyFile(Context context, String fromFile, String newFile){
        try {
            // Source checks run before any media entry is made, so a missing, non-regular or
            // unreadable source creates no entry. newFile is only a display name for that entry,
            // not a path.
            File oldFile = new File(fromFile);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            // The output stream is null when the media insert fails; the write below then throws
            // and the catch returns false. Both streams are closed on every path.
            try (FileInputStream fileInputStream = new FileInputStream(fromFile);
                 FileOutputStream fileOutputStream = getSaveToGalleryVideoOutputStream(context, newFile)) {
                // Only byteRead bytes are written per pass, so the final short chunk is not padded
                // with stale buffer data.
                byte[] buffer = new byte[1024];
                int byteRead;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    //复制文件夹
    public boolean copyFolder(String fromFile, String newFile) {
        try {
            // An instance method, unlike the rest of this class; the destination directory tree is
            // created first if it is missing.
            File newPath = new File(newFile);
            if (!newPath.exists()) {
                if (!newPath.mkdirs()) {
                    Log.e("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }
            File oldFile = new File(fromFile);
            // list() returns null when fromFile is not a readable directory; the loop then throws
            // NullPointerException and the catch returns false.
            String[] files = oldFile.list();
            File temp;
            for (String file : files) {
                // Avoids a doubled separator: "a/" and "a" both give "a/b" for an entry "b".
                if (fromFile.endsWith(File.separator)) {
                    temp = new File(fromFile + file);
                } else {
                    temp = new File(fromFile + File.separator + file);
                }
                if (temp.isDirectory()) {   //如果是子文件夹
                    // A failed subfolder makes the whole copy fail.
                    if (!copyFolder(fromFile + "/" + file, newFile + "/" + file)) {
                        return false;
                    }
                } else if (!temp.exists()) {
                    Log.e("--Method--", "copyFolder:  oldFile not exist.");
                    return false;
                } else if (!temp.isFile()) {
                    Log.e("--Method--", "copyFolder:  oldFile not file.");
                    return false;
                } else if (!temp.canRead()) {
                    Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                    return false;
                } else {
                    // The target keeps the source file's name inside newFile, and an existing file
                    // there is truncated and overwritten.
                    try (FileInputStream fileInputStream = new FileInputStream(temp);
                         FileOutputStream fileOutputStream = new FileOutputStream(newFile + "/" +
                            temp.getName())) {
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fileInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileOutputStream.flush();
                    }
                }
            }
            // An empty source folder still returns true, leaving just the created destination
            // directory.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the media insert fails and throws FileNotFoundException when the new entry
     * cannot be opened for writing. Callers must handle the null.
     */
    public static FileOutputStream getSaveToGalleryVideoOutputStream(Context context, String imageName) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = getSaveToGalleryVideoUri(context, imageName);
            if (uri == null) {
                return null;
            }
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "w");
            return new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
        }

        final String mimeType = "image/jpeg";

        // An empty or null name becomes the current time in milliseconds.
        if (TextUtils.isEmpty(imageName)) {
            imageName = String.valueOf(System.currentTimeMillis());
        }

        // The extension always comes from the JPEG MIME type, whatever the input name holds. The
        // name is cut at its first dot, so "clip.mp4" becomes "clip.jpg" and "a.b.c" becomes
        // "a.jpg".
        String suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String fileName;
        if (imageName.contains(".")) {
            fileName = imageName.substring(0, imageName.indexOf(".")) + "." + suffix;
        } else {
            fileName = imageName + "." + suffix;
        }

        String path = getSaveToGalleryVideoPath();
        // getSaveToGalleryVideoPath always ends with "/", so in practice the first branch is
        // taken.
        String filePath = path.endsWith(File.separator) ? (path + fileName) : (path + File.separator + fileName);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // Before Q, the DATA column sets where the entry's file lives, so it lands in the Movies
        // subfolder. DATE_MODIFIED is in seconds, hence the division by 1000.
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;

        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "w");
        return new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
    }

    /**
     * Creates the public Movies directory and a fixed subfolder when they are absent, ignoring
     * whether mkdirs succeeds, and returns the subfolder path with a trailing slash.
     */
    public static String getSaveToGalleryVideoPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getAbsolutePath() +  "/魂器学院/";
        File folder = new File(path);
        if (!folder.exists()) folder.mkdirs();
        return path;
    }

    /**
     * The display name is used unchanged, with no .jpg suffix forced, unlike the pre-Q branch
     * above. RELATIVE_PATH exists only from Q, so older versions get no folder set here. Returns
     * null when the insert fails.
     */
    public static Uri getSaveToGalleryVideoUri(Context context, String saveFileName) {
        Log.d("getSaveToGalleryVideo", "getSaveToGalleryVideoUri videoName" + saveFileName);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/魂器学院");
        }

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Copies an asset to a single cache file named temp.png and returns that file's path. Each
     * call overwrites the previous copy, and if the asset cannot be opened the path is still
     * returned, though the file may be absent or hold an older asset.
     */
    public static String getAbsolutePath(Context context, String fileName) {

        String path = fileName;

        // AssetManager paths are relative to the assets root, so a leading "assets/" is stripped:
        // "assets/ui/a.png" opens "ui/a.png".
        if (path.startsWith("assets/"))
            path = path.substring("assets/".length());

        File file = new File(context.getCacheDir(), "temp.png");
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is != null) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Each close has its own try, so a failure closing the output still lets the
                    // input close.
                    if (os != null) os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }


}
