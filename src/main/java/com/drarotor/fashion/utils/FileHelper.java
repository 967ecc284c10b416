/*
 * Static helpers for files and storage: encoding a bitmap as PNG bytes, checking for a non-empty
 * regular file, formatting byte counts as K or M text, deleting files or whole directory trees,
 * and reading the external storage state and path. deleteAll recurses through removeFile; the
 * other helpers stand alone.
 */
package com.drarotor.fashion.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jalsalia.sdk.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

public class FileHelper {
    private static final File DATADIRECTORY = Environment.getDataDirectory();

    public FileHelper() {
    }

    /**
     * Returns null for a null bitmap; otherwise lossless PNG bytes, where the quality value 100
     * does not change the output.
     */
    public static byte[] resBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = null;
        if (bm != null) {
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        return baos == null ? null : baos.toByteArray();
    }

    // 判断文件是否存在
    public static boolean isExists(File file) {
        // A directory or a zero-length file counts as absent, so true means an existing regular
        // file with content.
        if (file == null) {
            return false;
        } else if (!file.exists()) {
            return false;
        } else if (file.isDirectory()) {
            return false;
        } else if (file.length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Sizes of 0 or less give "0" with no unit. Otherwise bytes become KB, and 1024 KB or more
     * become MB, with at most two decimals: 1536 gives "1.5K" and 2097152 gives "2M".
     */
    public static String getFileFormatSize(long size) {
        String off = null;
        if (size <= 0) {
            off = "0";
        } else {
            DecimalFormat df = new DecimalFormat("##.##");
            float temp = (float) size / 1024;
            if (temp >= 1024) {
                off = df.format(temp / 1024) + "M";
            } else {
                off = df.format(temp) + "K";
            }

        }
        return off;
    }

    /**
     * Always in KB with no zero check: 512 gives "0.5K" and 0 gives "0K".
     */
    public static String getFileKB(long size) {
        String off = null;
        DecimalFormat df = new DecimalFormat("##.##");
        float temp = (float) size / 1024;
        off = df.format(temp) + "K";
        return off;
    }

    public static boolean removeFile(File file) {
        boolean result = false;
        if (file != null) {
            MyLog.debug(FileHelper.class, "delete for:" + file.getAbsoluteFile());
            // File.delete returns false instead of throwing when the file is missing or is a
            // non-empty directory.
            result = file.delete();
        }
        return result;
    }

    public static void removeDir(File file) {
        try {
            // Only direct children are deleted; a child directory that still has content stays,
            // because removeFile cannot delete it. Any exception or error is swallowed.
            if (file.isDirectory()) {
                File[] fs = file.listFiles();
                for (File f : fs) {
                    if (f.exists()) {
                        removeFile(f);
                    }
                }
            }
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    /**
     * Depth first: children go before their directory, since a directory must be empty for delete
     * to succeed. A null file passes through to removeFile and just yields false.
     */
    public static void deleteAll(File file) {
        if (file != null && file.isDirectory()) {
            File[] fs = file.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    deleteAll(f);
                }
            }
        }
        removeFile(file);
    }

    public static boolean isSDCardAvaiable() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取SD卡的根目录
     * 
     */
    public static String getSdCardDir() {
        File sdCardDir = Environment.getExternalStorageDirectory();
        return sdCardDir.getPath();
    }
}
