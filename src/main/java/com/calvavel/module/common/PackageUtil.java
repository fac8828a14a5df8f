/*
 * Opens the system installer for an apk file through a VIEW intent, using Util for a Uri the
 * installer can read; it does nothing when the activity, the file or the Uri is missing.
 */
package com.calvavel.module.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的 apk
 */
public class PackageUtil {

    private static final PackageUtil instance = new PackageUtil();

    public static PackageUtil getInstance() {
        return instance;
    }

    public void installApkFile(Activity activity, File apkFile) {
        if (activity == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Uri uri = Util.getUniversalUriFromFile(activity, apkFile);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open a content Uri, and NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
