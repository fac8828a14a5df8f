/*
 * Static helpers for app-wide tasks: cached package info and a derived device key, input
 * validation, and masking of names and phone numbers. They also cover image decoding, asset JSON
 * loading, root detection and screenshot blocking. Package-info getters share one lazily loaded
 * PackageInfo held in a static field. Most helpers reach the app through the MainApplication
 * singleton, so they assume it is already created.
 */
package com.calvavel.module.common;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.qrcode.ui.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {


    /**
     * Computed once, when the class is first loaded, by checking for su binaries.
     */
    public static boolean isRoot = isRoot();

    /**
     * Loaded on first use by whichever getter runs first. It stays null if the lookup failed, and
     * the getters then return fallbacks.
     */
    private static PackageInfo packInfo;

    public static final int PERMISSION_REQUEST_CODE = 1020;


    public static String getVersionName() {
        if (packInfo == null) {
            getAppInfo();
        }
        return packInfo != null ? packInfo.versionName : "";
    }

    public static String getApkDataDir() {
        // On API level M this getter never loads the info itself, so it returns "" unless another
        // getter has already loaded it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
            if (packInfo == null) {
                getAppInfo();
            }
        }
        return packInfo != null ? packInfo.applicationInfo != null ? packInfo.applicationInfo.dataDir : "" : "";
    }

    public static Serializable getVersionCode() {
        if (packInfo == null) {
            getAppInfo();
        }
        // Returns a boxed int when info is present and the string "0" otherwise, which is why the
        // return type is Serializable.
        return packInfo != null ? packInfo.versionCode : "0";
    }

    private static void getAppInfo() {
        PackageManager manager = MainApplication.getIns().getPackageManager();
        try {
            packInfo = manager.getPackageInfo(MainApplication.getIns().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty string means the key has not been computed yet; after the first call the cached hash
     * is returned.
     */
    private static String DEVICEKEY = "";

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceKey() {
        if ("".equals(DEVICEKEY)) {
            WifiManager wifi = (WifiManager) MainApplication.getIns().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (wifi != null) {
                info = wifi.getConnectionInfo();
            }
            // MD5 of a fixed prefix plus the Wi-Fi MAC address (empty when there is no
            // WifiManager) and the IMEI. Because of the cache, later changes to either value do
            // not change the key.
            DEVICEKEY = MD5Util
                    .toMD5("android2017" + "$10" + "#1" + "&25" + "@" + "$" + "a" + "#n" + "@"
                            + "d" + "&" + "roid" + "@" + "#"
                            + (info == null ? "" : info.getMacAddress())
                            + PhoneInfoUtils.getIMEI(MainApplication.getIns()));
        }
        return DEVICEKEY;
    }

    /**
     * 验证手机号是否合法
     */
    public static boolean isValidMobile(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        // matches() requires the whole string to match, so this accepts exactly 11 digits starting
        // with 1, such as "13812345678".
        String phonReg = "[1]\\d{10}";
        if (phoneNum.matches(phonReg)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证昵称是否合法(支持中文、英文、数字或者下划线)
     */
    public static boolean isValidNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return false;
        }
        // Allows 2 to 20 characters, each a CJK ideograph, an ASCII letter, a digit or an
        // underscore; "ab" passes and "a" fails.
        String regex = "[\\u4e00-\\u9fa5_a-zA-Z0-9_]{2,20}";
        if (nickname.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidPhoneNum(String phoneNum) {
        Pattern p = Pattern.compile("^[1]\\d{10}");
        // A null number is turned into "" so that creating the matcher does not throw; the empty
        // check below then reports it.
        Matcher m = p.matcher(phoneNum == null ? "" : phoneNum);
        if (TextUtils.isEmpty(phoneNum)) {
            // Unlike isValidMobile, this variant shows a toast for each failure it finds.
            MainApplication.getIns().tip("手机号不能为空");
            return false;
        } else if (!m.matches()) {
            MainApplication.getIns().tip("您输入的手机号不是正规手机号，请重新输入！");
            return false;
        }
        return true;
    }

    public static String getRandomUUID() {
        // Removing the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String getCurrentTime() {
        Date dt = new Date();
        // A new formatter is made on each call, so no instance is shared between callers.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(dt);
    }

    //将Base64编码的图片字符串显示到ImageView
    public static void setBitmap(String data, ImageView imageView) {
        // Base64.decode throws IllegalArgumentException on malformed input. If the bytes are not a
        // decodable image, the bitmap is null and the view is cleared.
        imageView.setImageBitmap(getBitmapFromByte(Base64.decode(data, Base64.DEFAULT)));

    }

    /**
     * 将byte[]转换为Bitmap类型
     */
    public static Bitmap getBitmapFromByte(byte[] temp) {
        if (temp != null) {
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } else {
            return null;
        }
    }

    /**
     * 从assets目录中读取文件
     */
    public static JSONObject readFromAssets(Context context, String fileName) {
        try {
            //拿到输入流
            InputStream hAssets = context.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(hAssets);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String strL = "";
            StringBuffer buffer = new StringBuffer("");

            // readLine strips line breaks, so the lines are joined without separators; JSON
            // whitespace is not needed for parsing.
            while ((strL = bufferedReader.readLine()) != null) {
                buffer.append(strL);
            }

            String strInfo = buffer.toString();//输出该json字符串
            // Any failure, such as a missing file, an I/O error or malformed JSON, is caught below
            // and yields null.
            return JSON.parseObject(strInfo);//根据该字符串解析出JSONObject
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static GradientDrawable generateGradientDrawable(int strokeWidth, int strokeColor, int angle) {


        GradientDrawable gradientDrawable = new GradientDrawable();
        // The angle argument is used as the corner radius in pixels, not as an angle.
        gradientDrawable.setCornerRadius(angle);
        gradientDrawable.setStroke(strokeWidth, strokeColor);


        return gradientDrawable;
    }


    public static long getSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder builder = new StringBuilder();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                builder.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // All signatures' char strings are concatenated and hashed to an int, which is then
        // widened to long. If the lookup fails, the hash of the empty builder is returned.
        return builder.toString().hashCode();
    }

    public static int getTextLengthContainsChinese(String text) {
        int textLength = 0;
        for (int i = 0; i < text.length(); i++) {
            String key = text.substring(i, i + 1);
            // Characters from U+0391 to U+FFE5 count as two and all others as one, so "ab中" gives
            // 4. A null text throws.
            boolean finds = key.matches("[\u0391-\uFFE5]");
            if (finds) {
                textLength = textLength + 2;
            } else {
                textLength = textLength + 1;
            }
        }
        return textLength;
    }


    /**
     * 检测设备是否root权限
     */
    public static boolean isRoot() {
        boolean rooted = false;
        try {
            // 先通过是否存在su来判断：su文件是root用户privilege mode下才有的，
            // 拿到这个文件，我们就可以执行一些特权命令，比如选择指定用户运行某程序等

            rooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception ex) {

        }
        return rooted;
    }


    public static int dp2px(Context context, int dp) {
        // Scales by screen density; 10 dp at density 2.0 gives 20 px, with the fraction truncated
        // by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * 密码有效期的提示
     */
    public static void passwordPassDue(JSONObject lableObj) {
        if (lableObj == null) {
            return;
        }

        String isInvalid = lableObj.getString("isInvalid");
        String msg = lableObj.getString("msg");
        String url = lableObj.getString("url");

        // The broadcast is sent only when isInvalid is non-empty and not "0"; msg and url are
        // passed even when they are null.
        if (!TextUtils.isEmpty(isInvalid) && !"0".equals(isInvalid)) {
            Intent dynamicIntent = new Intent("com.calvavel.module.services.PasswordPassdueBroadcastReceiver");
            // Explicit component, so only that receiver in the named package gets the intent.
            ComponentName componentName = new ComponentName("com.ecton.app", "com.calvavel.module.services.PasswordPassdueBroadcastReceiver");
            dynamicIntent.setComponent(componentName);
            dynamicIntent.putExtra("msg", msg);
            dynamicIntent.putExtra("url", url);
            dynamicIntent.putExtra("isInvalid", isInvalid);
            dynamicIntent.setAction("com.calvavel.module.services.PasswordPassdueBroadcastReceiver");
            MainApplication.getIns().sendBroadcast(dynamicIntent);
        }


    }


    /**
     * 关闭app截屏
     */
    public static void closeScreenShot(Activity activity) {
        // FLAG_SECURE blocks screenshots and recording of this window and blanks its preview in
        // the recent-apps list.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 开启截屏
     */
    public static void openScreenShot(Activity activity) {
        // Reverses closeScreenShot for this activity's window only.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }


    /**
     * 隐藏用户真实姓名，只保留最后一个字
     */
    public static String replaceNameX(String name) {
        // The name must not be null. The loop counts matches so that it can skip the last one.
        int nameLen = name.length();

        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(".{1}");//  匹配除换行之外的任何单个字符
        Matcher matcher = pattern.matcher(name);
        int i = 0;
        for (; matcher.find(); ) {
            i++;
            // Skipping appendReplacement for the final match leaves that character for appendTail
            // to copy, so "张三丰" becomes "**丰".
            if (i == nameLen) {//最后一个字符，不进行替换
                continue;
            }
            matcher.appendReplacement(sb, "*");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * 隐藏手机号
     */
    public static String setPhoneToStar(String phone) {
        // Only 11-character strings are masked, keeping the first three and last four:
        // "13812345678" becomes "138****5678". Anything else, including null, is returned
        // unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        } else {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }

    }


    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            // Each position has an even chance of being a letter or a digit.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                int temp = random.nextInt(2) % 2;
                // Adds a lowercase letter from a to z, since 97 is the code of 'a'.
                val += (char) (random.nextInt(26) + 97);
                //输出小写字母
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                //输出数字
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }


    /**
     * 处理扫描权限
     */
    public static void dealCamera(BaseActivity activity) {
        //扫码权限
        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions emits one boolean, which is true only when all three permissions are
        // granted. On true, the scan screen opens with type "homeTitle"; otherwise a dialog
        // explains the denial.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    try {
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        intent.putExtra("type", "homeTitle");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showPermissionDialog(activity.getResources().getString(R.string.camera_permission) + activity.getResources().getString(R.string.permission), activity.getResources().getString(R.string.dialog_cancle_text), activity.getResources().getString(R.string.dialog_open_text), "");
                }
            }
        });
    }

}
