/*
 * Helpers for files on external storage: building a folder path, summing sizes, formatting a byte
 * count for display, and writing text or a JPEG to a path. The methods share no state.
 */
package com.taldatec.beenews.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtils {
    /** The folder dir on external storage, made when create is set; null if it cannot be made. */
    public static String getDirPath(String dir, boolean create) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        // mkdirs also makes any missing parent folders, and an existing folder passes without the
        // call.
        if (create && !file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return file.getPath();
    }

    /** The size of a file, or of everything under a folder. */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or an unreadable folder, and that folder then
        // counts as size 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        // DecimalFormat uses the default locale, so the decimal mark may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            // Example: 1536 gives 1.50KB, while 1048575 still counts as KB and prints as
            // 1024.00KB.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static void writeStringToFile(String path, String text) throws IOException {
        // Truncates any file already at path.
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Always writes JPEG at quality 90, whatever extension path has; the stream is closed
            // even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
