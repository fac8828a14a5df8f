/*
 * Empties the internal and external cache directories depth-first, keeping the two top directories
 * themselves.
 */
package com.calvavel.module.common;

import android.content.Context;

import java.io.File;

/**
 * 清理缓存：只删内部与外部缓存目录里的内容（不动 Sharedp 等数据）
 */
public class CacheUtil {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied before its own delete, because File.delete fails on a
            // non-empty directory; a failed delete is ignored and the loop goes on.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
