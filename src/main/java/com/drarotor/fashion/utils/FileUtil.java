/*
 * Walks the file tree with listFiles to add up sizes and to empty directories, and deletes old
 * files from a single folder by modification age. The size walk and the delete walk recurse into
 * every subdirectory. The age sweep looks only at the folder's direct children.
 */
package com.drarotor.fashion.utils;

import java.io.File;

/**
 * 文件大小统计与删除
 */
public class FileUtil {

    /**
     * 文件或目录（含子目录）的总字节数
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a directory can't be listed, so such a directory counts as 0
        // bytes.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 递归删除目录下的全部内容；传入文件时删除该文件。目录本身保留
     */
    public static void RecursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                RecursionDeleteFile(child);
                // A child directory is deleted only after the recursive call has emptied it,
                // because File.delete fails on a non-empty directory. The directory passed in is
                // not deleted here.
                if (child.isDirectory()) {
                    child.delete();
                }
            }
        }
    }

    /**
     * 删除目录下最后修改时间早于 maxAge 毫秒前的文件
     */
    public void reduceFileCache(String folderPath, long maxAge) {
        if (folderPath == null) {
            return;
        }
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Subdirectories are skipped. For example, a maxAge of 86400000 ms removes files that
            // have not been modified for more than a day.
            if (file.isFile() && now - file.lastModified() > maxAge) {
                file.delete();
            }
        }
    }
}
