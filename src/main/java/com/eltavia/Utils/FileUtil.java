/*
 * Measures and clears the app cache directory obtained from AppApplication.mContext, which is set
 * in AppApplication.onCreate.
 */
package com.eltavia.Utils;

import android.content.Context;
import android.text.format.Formatter;

import com.eltavia.base.AppApplication;

import java.io.File;

/**
 * 应用缓存目录的大小计算与清理
 */
public class FileUtil {

    /**
     * 应用的缓存目录
     */
    public static String getAppCachePath() {
        return AppApplication.mContext.getCacheDir().getAbsolutePath();
    }

    /**
     * path 下所有文件的字节数
     */
    public static long getCacheSize(String path) {
        return getSize(new File(path));
    }

    /**
     * Recurses into directories; a missing path or an unreadable directory makes listFiles return
     * null and counts as 0.
     */
    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数转为可读的大小，如 "1.23 MB"
     */
    public static String calculateSizeToString(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 删除目录及其中的全部文件
     */
    public static void deleteDirectory(File dir) {
        // Children are removed first because File.delete cannot remove a non-empty directory;
        // delete results are not checked, so a failed deletion raises nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 重新建立（空的）缓存目录
     */
    public static void prepareDir() {
        // mkdirs recreates the full path, even after deleteDirectory has removed the cache folder
        // itself.
        new File(getAppCachePath()).mkdirs();
    }

}
