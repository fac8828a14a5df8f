/*
 * Static helpers that read device state (network type, display metrics), build a Uri that other
 * apps can open for a file, and compare the app's signing certificate with a fixed SHA-1
 * fingerprint. getDisplayMetrix writes into Constant.Screen, so readers of those fields see values
 * only after it has run. The other methods return their result, and where they catch exceptions
 * they fall back to null or false.
 */
package com.calvavel.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;

/**
 * 网络、屏幕、签名等工具（手机号校验见 Utils）
 */
public class Util {

    /**
     * 请求头 User-Agent：系统的 http.agent，只留可见 ASCII
     */
    public static final String HTTP_USERAGENT = String.valueOf(System.getProperty("http.agent", "")).replaceAll("[^\\x20-\\x7E]", "");

    /**
     * 应用签名证书的 SHA1（与 MainActivity.check() 中的相同）
     */
    private static final String SIGNATURE_SHA1 = "41:8C:6C:1A:91:AB:31:79:FC:79:1C:86:34:47:5C:8B:B5:41:86:57";

    /**
     * 网络类型：WIFI、GPRS、NONE 或 OTHER（用作请求头，须为 ASCII）
     */
    public static String getNetworkState(Context context) {
        // Only the two HttpUtil constants are renamed, to NONE and OTHER; any other type string
        // from HttpUtil is returned unchanged.
        String type = HttpUtil.checkNetworkType(context);
        if (HttpUtil.NETWORN_NONE.equals(type)) {
            return "NONE";
        }
        if (HttpUtil.NETWORN_OTHER.equals(type)) {
            return "OTHER";
        }
        return type;
    }

    /**
     * 屏幕密度与宽高存入 Constant.Screen
     */
    public static void getDisplayMetrix(Activity activity) {
        // widthPixels and heightPixels follow the current orientation, so calling this again after
        // a rotation swaps them.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Constant.Screen.DENSITY = dm.density;
        Constant.Screen.SCREEN_WIDTH = dm.widthPixels;
        Constant.Screen.SCREEN_HEIGHT = dm.heightPixels;
    }

    public static boolean isValidMobile(String phoneNum) {
        return Utils.isValidMobile(phoneNum);
    }

    /**
     * 7.0 起用 FileProvider 的 content uri，之前用 file uri；失败返回 null
     */
    public static Uri getUniversalUriFromFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        try {
            // From Android 7.0, a file: Uri handed to another app raises FileUriExposedException,
            // so a content Uri is built instead. The authority must match a FileProvider declared
            // in the manifest, and a file outside its configured paths throws, which is caught
            // here and returned as null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context, "com.ecton.app.fileprovider", file);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 应用签名证书的 SHA1 与预设值相同才为 true；没有签名时为 false
     */
    public static boolean isValidSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            // Only the first signature is hashed, and the hash covers the certificate's encoded
            // bytes.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Each byte becomes two uppercase hex digits joined by colons, so the bytes 0x0A
                // and 0xFF give "0A:FF", the same layout as SIGNATURE_SHA1.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return SIGNATURE_SHA1.equals(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
