/*
 * Application subclass that starts third-party services once per process and holds app-wide state.
 * onCreate installs an RxJava error handler and records itself as the singleton returned by
 * getIns. It then opens encrypted preferences and loads package info. After that it starts
 * sharing, the UnionPay SE query, LoadSir, push and text-to-speech, in that order. Push setup
 * depends on the ROM: Umeng runs only when the device is neither Huawei-matching nor MIUI, and
 * Xiaomi push runs only on MIUI in the main process. Static fields hold the logged-in user, the
 * pay-type result and open activities, while the screen helpers cache dimensions and scale
 * coordinates from a 480x800 design.
 */
package com.calvavel.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.kingja.loadsir.core.LoadSir;
import com.mob.MobSDK;
import com.calvavel.module.broadcast.UmengNotificationService;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PhoneMessage;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.utils.LoadExceptionalCallback;
import com.calvavel.module.utils.baiDuVoice.Rom;
import com.calvavel.module.utils.baiDuVoice.TTSUtils;
import com.securepreferences.SecurePreferences;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {

    /**
     * Activities that exit() finishes; this class only reads the list, so adding and removing
     * entries is up to the callers.
     */
    public static List<Activity> activityList = new ArrayList<>();
    /**
     * Set in onCreate and null before it, so getIns and the methods that go through it (screen
     * size, density, tip) must not run earlier.
     */
    private static MainApplication instance = null;

    /**
     * Created in onCreate only if it is still null.
     */
    public SharedPreferences sp;
    public SharedPreferences.Editor editor;

    /**
     * Backing field for getUserInfo and setUserInfo; null means no user is set, which isLogin
     * reads as logged out.
     */
    private static UserInfoModel userInfo;
    private static UserInfoModel discoverHoder;
    /**
     * Cached package info for the version and data-dir getters; loaded in onCreate and reloaded
     * lazily if that lookup failed.
     */
    private static PackageInfo packInfo;
    private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();
    public static int value, num = 4, mWaveToTop;
    Toast toast = null;

    private Typeface typeface;

    private ArrayList<String> mContactsName = new ArrayList<>();
    private ArrayList<String> mContactsNumber = new ArrayList<>();
    private ArrayList<Long> mContactsCode = new ArrayList<>();
    /**
     * 是否可以读取通讯录标识
     */
    public boolean isAllowedReadContracts = false;
    /**
     * 记录是否有读写权限
     */
    public static boolean hasRWPermission = false;
    /**
     * 记录是否有定位权限
     */
    public static boolean hasLocationPermission = false;
    /**
     * 记录是否有播放语音权限
     */
    public static boolean voiceBroadcastpermission = false;
    private int screenWidth, screenHeight;
    public static String IMSI = "";
    public static String IMEI = "";

    /**
     * Returns the live list itself, so callers that modify it change the application's copy.
     */
    public ArrayList<Long> getContactsCode() {
        return mContactsCode;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Finishes every non-null activity in activityList without clearing the list. Any exception
     * ends the loop and is only printed, so activities after the failing one stay open.
     */
    public static void  exit(){

        try {
            for (Activity activity : activityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否可以读取通讯录（始终置为可以）
     *
     * @return 始终为 true
     */
    public boolean isAllowedReadContracts() {

        isAllowedReadContracts = true;
        return isAllowedReadContracts;
    }

    public WindowManager.LayoutParams getMywmParams() {
        return mywmParams;
    }

    public static MainApplication getIns() {
        return instance;
    }


    /**
     * Never returns null. When no user is set, each call returns a fresh empty model, so changes
     * made to it are not kept; store a user with setUserInfo.
     */
    public static UserInfoModel getUserInfo() {
        return userInfo == null ? new UserInfoModel() : userInfo;
    }

    public static void setUserInfo(UserInfoModel info) {
        userInfo = info;
    }

    /**
     * Same null guard as getUserInfo: an unset holder yields a new empty model on each call.
     */
    public static UserInfoModel getDiscoverHoder() {
        return discoverHoder == null ? new UserInfoModel() : discoverHoder;
    }

    public static void setDiscoverHoder(UserInfoModel hoder) {
        discoverHoder = hoder;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * 设置全局错误捕获器
         */
        RxJavaPlugins.setErrorHandler((ex) -> MyLog.e("Application setRxJavaErrorHandler " + ex.getMessage()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs before the rest of setup so that later steps in onCreate can already reach the
        // application through getIns.
        if (instance == null) {
            instance = this;
        }

        // SecurePreferences encrypts the stored values under the given password, in a file named
        // after the app name plus "_shdp"; editor is not created here.
        if (sp == null) {
            sp = new SecurePreferences(this, "YOUR_PREFS_PASSWORD", getString(R.string.app_name) + "_shdp");
        }
        getAppInfo();//获取版本号
        /**
         * 分享配置
         */
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Created before the asynchronous query so that readers find it non-null; it stays empty
        // until one of the callbacks fills it.
        payTypeObject = new JSONObject();
        UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
                    @Override
                    public void onResult(String seName, String seType, int cardNumbers, final Bundle bundle) {
                        // Success sets resultCode "1" plus cardNumbers, while the error branch
                        // sets "0" plus errorCode and errorDesc, so readers should check
                        // resultCode before choosing which keys to read.
                        payTypeObject.put("resultCode", "1");
                        payTypeObject.put("SEName", seName);
                        payTypeObject.put("seType", seType);
                        payTypeObject.put("cardNumbers", cardNumbers);

                        MyLog.i("SEName" + seName + "seType:" + seType);
                    }

                    @Override
                    public void onError(String seName, String seType, String errorCode, String errorDesc) {
                    payTypeObject.put("resultCode", "0");
                    payTypeObject.put("SEName", seName);
                    payTypeObject.put("seType", seType);
                    payTypeObject.put("errorCode", errorCode);
                    payTypeObject.put("errorDesc", errorDesc);

                    MyLog.i("payTypeObject---->" + payTypeObject.toJSONString());
                }
                }

        );
        // The status page that BaseActivity.setDataStatus shows through LoadSir.
        LoadSir.beginBuilder().addCallback(new LoadExceptionalCallback()).commit();

        //友盟推送

        registerUmengPush();
        //百度语音

        BaiduVoice();

        //小米推送
        dealXiaoMiPush();
    }

    /**
     * Static so other classes can read the SE pay-type result that the UnionPay callbacks in
     * onCreate write.
     */
    public static JSONObject payTypeObject;


    /**
     * Text-to-speech is initialised on every onCreate, whatever the ROM.
     */
    private void BaiduVoice() {
        TTSUtils.getInstance().initTTs();
    }

    private void registerUmengPush() {
        // Umeng push is skipped on Huawei-matching devices and on MIUI; MIUI devices get Xiaomi
        // push in dealXiaoMiPush instead.
        if (PhoneMessage.isMatchingHuawei() || Rom.isMiui()) {
            return;
        }

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                MyLog.i("umeng push deviceToken=" + deviceToken);

                // The token goes out under extra "deviceToken" as an explicit broadcast addressed
                // by component, so it reaches only the UmengBroadcast receiver.
                Intent UmBroadcast = new Intent("com.ecton.app.broadcast.UmengBroadcast.Action");
                UmBroadcast.setComponent(new ComponentName("com.ecton.app", "com.calvavel.module.broadcast.UmengBroadcast"));
                UmBroadcast.putExtra("deviceToken", deviceToken);
                sendBroadcast(UmBroadcast);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                MyLog.i("++++++++++++++umeng push onFailure= " + errCode + "," + errDesc);
            }
        });

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(final Context context, final UMessage msg) {

                // Moves to the main thread before logging and broadcasting; the custom payload
                // goes under extra "custom" to the same receiver that gets the device token.
                Observable.just(msg).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UMessage>() {
                    @Override
                    public void accept(final UMessage msg) throws Exception {
                        MyLog.i("++++++++++++++" + msg.custom);

                        Intent UmBroadcast = new Intent("com.ecton.app.broadcast.UmengBroadcast.Action");
                        UmBroadcast.setComponent(new ComponentName("com.ecton.app", "com.calvavel.module.broadcast.UmengBroadcast"));
                        UmBroadcast.putExtra("custom", msg.custom);
                        sendBroadcast(UmBroadcast);
                    }
                });

            }
        };

        mPushAgent.setPushCheck(true);
        mPushAgent.setNotificaitonOnForeground(true);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Incoming push messages are handled by UmengNotificationService.
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
    }

    private void dealXiaoMiPush() {
        // Both the Xiaomi push registration and its logger are set up only on MIUI.
        if (!Rom.isMiui()) {
            return;
        }

        // 仅在主进程中注册push服务
        if (shouldInit()) {
            MLog.i("注册成功");
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        //打开Log
        if (MyLog.isDebugMode()) {
            // Log forwarding to MyLog is installed only in debug mode, and in every process, not
            // just the main one.
            Logger.setLogger(this, new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    MyLog.i("LoggerInterface Throwable : " + content);
                    t.printStackTrace();
                }

                @Override
                public void log(String content) {
                    MyLog.i("LoggerInterface : " + content);
                }
            });
        }
    }

    /**
     * Returns true only when a running-process entry has this pid and a name equal to the package
     * name, which is the default main process; processes named with a ":suffix" return false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * When the lookup fails, packInfo is left unchanged and the error is only printed; the getters
     * then fall back to "" or 0.
     */
    private void getAppInfo() {
        PackageManager manager = getPackageManager();
        try {
            packInfo = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取version name
     */
    public String getVersionName() {
        // Retries the lookup if the attempt in onCreate left packInfo null.
        if (packInfo == null) {
            getAppInfo();
        }
        return packInfo != null ? packInfo.versionName : "";
    }

    public String getApkDataDir() {
        // On API 23 exactly the lookup is not retried, so a null packInfo there yields "".
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M && packInfo == null) {
            getAppInfo();
        }

        return packInfo != null && packInfo.applicationInfo != null ? packInfo.applicationInfo.dataDir : "";
    }

    /**
     * 获取version code
     */
    public int getVersionCode() {
        // Retries the lookup if the attempt in onCreate left packInfo null; 0 is returned if it
        // still fails.
        if (packInfo == null) {
            getAppInfo();
        }
        return packInfo != null ? packInfo.versionCode : 0;
    }

    /**
     * 弹出toast
     */
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // A width of 0 means not read yet. After the first positive read the value is cached, so
        // later changes to the display metrics, such as rotation, are not seen.
        if (screenWidth > 0)
            return screenWidth;

        screenWidth = getIns().getResources().getDisplayMetrics().widthPixels;

        return screenWidth;
    }

    /**
     * Cached the same way as the width, with 0 meaning not read yet.
     */
    public int getScreenHeight() {
        if (screenHeight > 0)
            return screenHeight;

        screenHeight = getIns().getResources().getDisplayMetrics().heightPixels;

        return screenHeight;
    }

    /**
     * Not cached; it is read fresh on each call.
     */
    public float getDensity() {
        DisplayMetrics displayMetrics = getIns().getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    public String getMainAppMobile() {
        return userInfo == null ? "" : userInfo.getMobile();
    }

    /**
     * A user counts as logged in when the stored user has a non-empty mobile; TextUtils.isEmpty
     * also treats null as empty.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getMainAppMobile());
    }

    /**
     * 480 putong mianban
     */
    public int getValues_x(int x) {
        // Scales an x from a 480-pixel-wide design to this screen, truncating toward zero; for
        // example, width 1080 and x 100 give 100 * 2.25 = 225.
        return (int) (x * ((float) getIns().getScreenWidth() / 480));
    }

    /**
     * 800 putong pingmu
     */

    public int getValues_y(int y) {
        // Scales y against an 800-pixel-high design in the same way; height 1920 and y 100 give
        // 100 * 2.4 = 240.
        return (int) (y * ((float) getIns().getScreenHeight() / 800));
    }

    /**
     * Cancels and drops any toast still showing so that the new message replaces it at once; a
     * failure while creating or showing it is only printed.
     */
    public void tip(String msg) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        try {
            toast = Toast.makeText(MainApplication.getIns(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike tip(String), this reuses the existing toast and only changes its text; both overloads
     * share the same toast field.
     */
    public void tip(int id) {
        if (toast == null) {
            toast = Toast.makeText(MainApplication.getIns(), getString(id), Toast.LENGTH_SHORT);
        } else {
            toast.setText(getString(id));
        }
        toast.show();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate starts the SDKs.
        MultiDex.install(this);
    }
}
