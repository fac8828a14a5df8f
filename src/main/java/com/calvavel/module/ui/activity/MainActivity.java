/*
 * Runs the app's main tab screen and decides what the app does at launch and on each new intent.
 * onCreate first checks the app's own signing certificate and stops if the check fails. It then
 * restores the saved user and builds a four-page pager with a matching tab bar. It routes push
 * payloads and deep links, requests permissions and starts location, logs in again automatically
 * and checks for an update. On matching devices it connects the Huawei push client, and on rooted
 * devices it reports risk data and shows a warning. The page fragments are created lazily by the
 * adapter and kept in fields, which the location, event and dialog callbacks reach only after
 * checking for null. init must run before handleIntent, because tab selection uses viewPager and
 * mTitles.
 */
package com.calvavel.module.ui.activity;

import Decoder.BASE64Decoder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ecton.app.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.jaeger.library.StatusBarUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.BaseFragment;
import com.calvavel.module.baseui.DialogKit;
import com.calvavel.module.baseui.TabLayoutViewPager;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.baseui.WebViewFragment;
import com.calvavel.module.common.ActivityStackManager;
import com.calvavel.module.common.AsyncRequestManager;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.DateUtils;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.PhoneMessage;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.common.Util;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.City;
import com.calvavel.module.module.IntercepteOp;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.TabEntity;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.fragment.LifeFragment;
import com.calvavel.module.ui.fragment.NewHomeFragment;
import com.calvavel.module.ui.fragment.NewMineFragment;
import com.calvavel.module.upgrade.AppDownloadUtil;
import com.calvavel.module.upgrade.SoftUpdateBean;
import com.calvavel.module.utils.BisDealUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the tab fragments and receives their callbacks through FragmentListener. Being a
 * ConnectionCallbacks and OnConnectionFailedListener lets the Huawei client built in initHwPush
 * report back to this activity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        BaseFragment.FragmentListener,
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    /**
     * Holds true for two seconds after the first back press on the home tab. A Timer thread resets
     * it, so a second press inside that window exits the app.
     */
    private boolean isExit = false;
    /**
     * Has paging by swipe turned off in init, so pages change only through the tab bar or
     * setCurrentItem calls.
     */
    private TabLayoutViewPager viewPager;
    private MainFragmentPagerAdapter fragmentPagerAdapter;
    private CommonTabLayout tabLayout;
    /**
     * Not assigned or read in this class.
     */
    private BaseFragment scannerFragment;
    private RelativeLayout sys_root_layout;
    /**
     * The label of the separate scan entry, renamed by reSettingTabbar from
     * StaticParam.scannerTabName.
     */
    private TextView scannerTab;
    /**
     * The root layout whose height is compared with the window height to detect the soft keyboard.
     */
    private RelativeLayout mCiRelativeLayout;
    /**
     * The bottom bar container that watchKeyboardStatus hides and shows. It is assigned at the end
     * of init.
     */
    private LinearLayout tab_root_layout;
    //定位相关
    private AMapLocationClient locationClient = null;
    /**
     * Built once by getDefaultOption and reused by every later location() call. onDestroy clears
     * it together with the client.
     */
    private AMapLocationClientOption locationOption = null;

    /**
     * The four page fragments are created on demand in MainFragmentPagerAdapter.getItem. Each
     * stays null until the pager first asks for its page, so every use elsewhere checks for null.
     */
    private NewHomeFragment homeFragment;
    private LifeFragment discoverFragment;
    private WebViewFragment purchaseFragment;
    private NewMineFragment mineFragment;
    /**
     * Holds a deep link while the login screen is open for it. Every outcome of that login flow
     * sets it back to null.
     */
    private Uri globalSchemeUri;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only forwards to the base class. The login flow started from schemeLauched gets its
        // result through RxActivityResult rather than a request code handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This checks the activity's current intent, not the new one. Without a setIntent call,
        // getIntent() keeps returning the launch intent. The scheme is handled before the tab
        // extras here, which is the reverse of the order used in onCreate.
        if (getIntent()!=null){
            schemeLauched(intent);
            handleIntent(intent);
        }
    }

    /**
     * Handles two launch sources in turn. First, a push payload in the umengNotificationMessage
     * extra may carry body.custom.androidUrl, which opens through PageSkipUtil and ends the
     * method. Otherwise the intent's data URI is treated as a deep link. Any parse error in the
     * payload is caught and printed, and control falls through to the deep-link step.
     */
    private void schemeLauched(Intent intent) {
        Util.getDisplayMetrix(this);
        //友盟推送相关
        String umentContent =  intent.getStringExtra("umengNotificationMessage");
        try {
            if (!TextUtils.isEmpty(umentContent)) {
                JSONObject jsonObject = JSON.parseObject(umentContent);
                if (jsonObject != null && jsonObject.size() > 0) {
                    JSONObject bodyObject = jsonObject.getJSONObject("body");
                    if (bodyObject != null) {
                        String customString = bodyObject.getString("custom");
                        if (!TextUtils.isEmpty(customString)) {
                            // The regex "\\\\" matches one literal backslash, so every backslash
                            // is removed. For example, {\"androidUrl\":\"x\"} becomes
                            // {"androidUrl":"x"}, which parseObject can then read.
                            String cleanCustom = customString.replaceAll("\\\\", "");
                            if (!TextUtils.isEmpty(cleanCustom)) {
                                JSONObject customParseObject = JSONObject.parseObject(cleanCustom);
                                if (customParseObject != null) {
                                    String androidUrl = customParseObject.getString("androidUrl");
                                    if (!TextUtils.isEmpty(androidUrl)) {
                                        PageSkipUtil.pageSkip(this, PageParam.newInstance().url(androidUrl));
                                        // Returning here keeps a push launch from also being
                                        // handled as a deep link.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (intent!=null&&intent.getData()!=null) {
            Uri uri = intent.getData();
            //对deepLink进行处理
            String deepLinkUrl = uri.toString();
            // Links carrying &contentId= are unpacked through BisDealUtil. The URI processed below
            // is replaced by the URL it extracts, and the extracted message id is reported through
            // dealUpdateMsg.
            if (!TextUtils.isEmpty(deepLinkUrl) && deepLinkUrl.contains("&contentId=")) {
                String pushUrl = BisDealUtil.obtainUrlClsName(deepLinkUrl);
                uri = Uri.parse(pushUrl);
                //处理消息回调条件
                String msgId = BisDealUtil.obtainValueName(deepLinkUrl);
                dealUpdateMsg(msgId);
            }

            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            MyLog.i("scheme=" + scheme + ",host=" + host + ",path=" + path + ",query=" + uri.getQuery());
            // Only links with exactly the app's scheme and host, after trimming spaces, are acted
            // on. Any other link is logged and ignored.
            if (host != null && scheme != null && scheme.trim().equals("ecton") && host.trim().equals("com.ecton.app")) {
                // Every other screen's link goes to PageSkipUtil, which asks for the login where it is needed.
                if (!TextUtils.isEmpty(path) && !"/openWeb".equals(path)) {
                    PageSkipUtil.pageSkip(this, PageParam.newInstance().url(uri.toString()));
                    return;
                }
                if (!MainApplication.getIns().isLogin()) {
                    MyLog.i("-------------------scheme login not logined");
                    //未登录
                    if (path == null || "".equals(path.trim())) {
                        return;
                    }
                    globalSchemeUri = uri;
                    MyLog.i("-------------------scheme login path not null");
                    // This final copy is needed because uri may be reassigned above, so it is not
                    // effectively final and the anonymous observer cannot capture it.
                    final Uri schemeUri = uri;
                    // Opens LoginActivity and waits for its result. The observeOn(mainThread) step
                    // makes onNext, which starts WebViewActivity, run on the UI thread.
                    RxActivityResult.startActivityForResult(this, new Intent(this, LoginActivity.class), Constant.RequestCodeLoginActivity)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ActivityResult>() {
                                private Disposable d;

                                @Override
                                public void onSubscribe(Disposable d) {
                                    this.d = d;
                                }

                                @Override
                                public void onNext(ActivityResult result) {
                                    // Results for other request codes are skipped without
                                    // disposing, so the subscription keeps waiting for the login
                                    // result.
                                    if (result.getRequestCode() != Constant.RequestCodeLoginActivity) {
                                        return;
                                    }
                                    if (!d.isDisposed()) {
                                        // Disposing after the first matching result stops any
                                        // later result from reopening the page.
                                        d.dispose();
                                    }

                                    // Only a successful login goes on to open the page. A
                                    // cancelled login just drops the pending link.
                                    if (result != null && result.isOk()) {
                                        //在当前app中
                                        if ("/openWeb".equals(path)) {
                                            String myUrl = schemeUri.getQueryParameter("url");
                                            try {
                                                myUrl = myUrl == null ? null : URLDecoder.decode(myUrl, "utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            // Only targets that start with RetrofitUtil.baseUrl
                                            // are opened in WebViewActivity. Empty, missing or
                                            // other URLs are dropped without any message.
                                            if (myUrl != null && !myUrl.equals("") && myUrl.startsWith(RetrofitUtil.baseUrl)) {
                                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                                intent.putExtra("url", myUrl);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                    // Cleared here, in onError and in onComplete, so the pending
                                    // link never outlives the login flow.
                                    globalSchemeUri = null;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    globalSchemeUri = null;
                                }

                                @Override
                                public void onComplete() {
                                    globalSchemeUri = null;
                                }
                            });
                } else {
                    // A logged-in user gets the same decoding and baseUrl prefix check, without
                    // the login step.
                    if ("/openWeb".equals(path)) {
                        String myUrl = uri.getQueryParameter("url");
                        try {
                            myUrl = myUrl == null ? null : URLDecoder.decode(myUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (myUrl != null && !myUrl.equals("") && myUrl.startsWith(RetrofitUtil.baseUrl)) {
                            Intent webIntent = new Intent(this, WebViewActivity.class);
                            webIntent.putExtra("url", myUrl);
                            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(webIntent);
                        }
                    }
                    // 已经登录，跳转到对应界面
                    globalSchemeUri = null;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gotoGetInstallRequestPermission is set when the user leaves for the unknown-sources
        // settings screen from the update dialog. Coming back re-runs the update check once. A
        // non-null tab_top_line shows that onCreate got past the signature checks.
        if (tab_top_line != null && gotoGetInstallRequestPermission) {
            requestUpdate();
            gotoGetInstallRequestPermission = false;
        }
        if (MainApplication.getIns().isLogin()) {
            // Runs on every resume while logged in, not only right after a login.
            AsyncRequestManager.getInstance().ReqeustAfterLoginSucceed();
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Two independent checks both end the activity with the same toast text, decoded by b2s.
        // Returning right away leaves every later field unset, which onDestroy tolerates through
        // its null checks.
        if (!Util.isValidSignature(this)){
            toast(b2s("5q2k5bqU55So5Li655uX54mILOivt+S4i+i9veWumOaWueato+eJiOW6lOeUqA=="));
            finish();
            return;
        }

        // check() compares the signing certificate's SHA1 fingerprint with a fixed string.
        if (!check()){
            toast(b2s("5q2k5bqU55So5Li655uX54mILOivt+S4i+i9veWumOaWueato+eJiOW6lOeUqA=="));
            finish();
            return;
        }

        // The saved login must be restored before autoLogin, which reads
        // MainApplication.getUserInfo() and does nothing when it is null.
        UserInfoModel userInfo = Sharedp.getLoginInfo(this);
        if (userInfo != null) {
            MainApplication.setUserInfo(userInfo);
        }

        // Must be looked up before init(), which sets its visibility. It also serves as onResume's
        // marker that setup was reached.
        tab_top_line = findViewById(R.id.tab_top_line);
        init();
        // init() must already have built viewPager and the tab data, because handleIntent may
        // switch tabs.
        handleIntent(getIntent());
        schemeLauched(getIntent());
        // Location is started only from inside the permission callback, after coarse location is
        // granted.
        getPermission();
        autoLogin();
        mCiRelativeLayout = findViewById(R.id.main_root_layout);
        watchKeyboardStatus();
        //获取秘钥
        AsyncRequestManager.getInstance().requestObtainingKey();
        // Runs the update check once at start. onResume may run it again after the
        // install-permission settings screen.
        requestUpdate();

        // client stays null on devices that do not match, and onDestroy checks for that.
        if (PhoneMessage.isMatchingHuawei()) {
            initHwPush();
        }
        //手机是root环境时弹窗提示
        if (Utils.isRoot()) {
            //上报风控参数
            getRiskInfo();
            // The dialog cannot be cancelled by touching outside or by pressing back. "Continue"
            // only closes it, while "Exit" closes every activity in ActivityStackManager and this
            // one.
            CircleDialog.Builder builder = new CircleDialog.Builder().setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setTitle("注意")
                    .setText("当前使用环境存在安全风险(手机root或存在病毒)\n为保障您资金安全，请谨慎使用")
                    .setNegative("继续使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositive("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitApp();
                            finish();
                        }
                    })
                    .configPositive(new ConfigButton() {
                        @Override
                        public void onConfig(ButtonParams params) {
                            params.textColor = ContextCompat.getColor(MainActivity.this, R.color.color_f46264);
                        }
                    })
                    .configNegative(new ConfigButton() {
                        @Override
                        public void onConfig(ButtonParams params) {
                            params.textColor = ContextCompat.getColor(MainActivity.this, R.color.color_999999);
                        }
                    });
            builder.show(getSupportFragmentManager());
        }
    }

    private HuaweiApiClient client;
    /**
     * The request code passed to resolveError when the Huawei client reports a connection error
     * that the user can resolve.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * The subscription to the startup permission requests, disposed in onDestroy if it is still
     * active.
     */
    private Disposable permissionDis;

    private void initHwPush() {
        // This activity is registered for both connection callbacks. onConnected fetches the push
        // token, and failures are handled in onConnectionFailed.
        client = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        client.connect();
    }

    public void getRiskInfo() {
        // Builds the risk-report map with rootRun set to "1", since this is only called from the
        // rooted-device branch of onCreate. Fields with no known value are sent as empty strings.
        // generateSign is called after every key has been set.
        CmccNewMap cmccNewMap = CmccNewMap.getInstance().setKeyValue("riskTime", DateUtils.getDate())
                .setKeyValue("phoneNumber", MainApplication.getIns().getMainAppMobile())
                .setKeyValue("phoneType", PhoneMessage.getPhoneModel())
                .setKeyValue("sysUserName", MainApplication.getIns().getMainAppMobile())
                .setKeyValue("loginCity", "")
                .setKeyValue("ipAddress", "")
                .setKeyValue("phoneChange", "")
                .setKeyValue("locationChange", "")
                .setKeyValue("rootRun", "1")
                .setKeyValue("escapePrison", "")
                .setKeyValue("virusExist", "")
                .setKeyValue("netEnvChange", "")
                .generateSign();
        // No loading dialog is shown and the single-login handling is turned off. The response is
        // only logged.
        RetrofitUtil.appApi().getRiskInfo(cmccNewMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralObserver(new ObserverParam()
                        .addContext(this).loadingDialog(false).singleLoginEnable(false)) {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i(jsonObject.toString());

                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        super.onError(jsonObject);

                    }
                });

    }

    /**
     * Set when the user is sent to the unknown-sources settings screen, and read and reset in
     * onResume.
     */
    private boolean gotoGetInstallRequestPermission = false;

    private void requestUpdate() {
        // Sends an empty signed map. retry(1) resubscribes once on error, so the check is tried at
        // most twice.
        RetrofitUtil.appApi().versionUpdate(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(false)) {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i(jsonObject.toString());
                        final JSONObject resultJObject = jsonObject.getJSONObject("resultObj");
                        if (resultJObject == null) return;
                        // The code "1" is the only value that leads on to an update. Any other
                        // code ends silently.
                        if (!"1".equals(resultJObject.getString("code"))) {
                            return;
                        }
                        // From Android O, installing a downloaded APK needs the per-app
                        // unknown-sources permission. canRequestPackageInstalls reports whether
                        // the user has granted it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean canInstall = getPackageManager().canRequestPackageInstalls();
                            if (!canInstall) {
                                RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
                                rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean hasPermission) throws Exception {
                                        if (hasPermission) {
                                            parseUpdate(resultJObject);
                                        } else {
                                            // The array holds, in order, the message, the cancel
                                            // label, the confirm label and the title.
                                            final DialogKit.DialogParams params = new DialogKit.DialogParams(new String[]{"检测到有新版本升级，您需要设置允许山东一卡通安装应用权限后继续", "取消", "去设置", "提示"});
                                            params.setCancelListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    params.dismiss();
                                                }
                                            });
                                            params.setConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    params.dismiss();
                                                    try {
                                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(intent);
                                                        // This is set only after startActivity succeeds. If
                                                        // the settings screen cannot be opened, onResume
                                                        // will not repeat the check.
                                                        gotoGetInstallRequestPermission = true;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                            // The back key closes the dialog and is consumed, so
                                            // it does not reach the activity's own back handling.
                                            params.setKeyListener(new DialogInterface.OnKeyListener() {
                                                @Override
                                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                        params.dismiss();
                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            });
                                            DialogKit.showPermissionDialog(MainActivity.this, params).show();
                                        }
                                    }
                                });
                            } else {
                                parseUpdate(resultJObject);
                            }
                        } else {
                            parseUpdate(resultJObject);
                        }
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        super.onError(jsonObject);
                        MyLog.i(jsonObject.toString());
                    }
                });
    }


    /**
     * Checks the code again because it is also called straight from requestUpdate. A non-empty url
     * becomes a SoftUpdateBean handed to AppDownloadUtil.
     */
    private void parseUpdate(JSONObject resultObject) {
        if (resultObject == null) return;
        if ("1".equals(resultObject.getString("code"))) {
            String url = resultObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                SoftUpdateBean updateBean = new SoftUpdateBean();
                updateBean.setApkUrl(url.replace("\t", ""));
                updateBean.setType("2");
                // Adding to "" turns a missing message or version into the text "null" rather than
                // a null value.
                updateBean.setUpdateInfo("" + resultObject.getString("message"));
                updateBean.setSuggestVersion("" + resultObject.getString("version"));
                AppDownloadUtil.newInstance().dealVerUpdate(updateBean, MainActivity.this);
            }
        }
    }

    private void watchKeyboardStatus() {
        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The gap between the root view height and this layout's height is taken as the
                // soft keyboard height. For example, a root of 2000 px and a layout of 1200 px
                // give 800, which is over 200, so the tab bar is hidden. A gap of 0 shows the bar
                // again. This runs on every layout pass.
                int heightDiff = mCiRelativeLayout.getRootView().getHeight()
                        - mCiRelativeLayout.getHeight();
                if (heightDiff > 200) {
                    tab_root_layout.setVisibility(View.GONE);
                } else {
                    tab_root_layout.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Refreshes the saved session on the server using the stored mobile number, token and key.
     * Nothing is sent when there is no saved user or the user has no mobile number.
     */
    private void autoLogin() {
        String rsa_mobile = "";
        String encryptToken = "";
        final UserInfoModel info = MainApplication.getUserInfo();
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getMobile())) {
            return;
        }

        // If encryption throws, the exception is swallowed. The request is still sent with
        // whichever of the two values were already set, possibly empty strings.
        try {
            rsa_mobile = EncryptUtil.EncryptAutoring("" + info.getMobile());
            encryptToken = EncryptUtil.EncryptAutoTokenString("" + info.getToken(), "" + info.getSecret_key());
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        String version = MainApplication.getIns().getVersionName();
        CmccNewMap newMap = CmccNewMap.getInstance()
                .setKeyValue("telNum", rsa_mobile).setKeyValue("uniqueKey", encryptToken)
                .setKeyValue("version", version)
                .generateSign();

        // No loading dialog is shown, and retry(1) allows one more attempt after an error.
        RetrofitUtil.appApi().autoLogin(newMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(false).singleLoginEnable(false)) {


                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i(jsonObject.toString());
                        if (jsonObject != null && jsonObject.size() > 0) {
                            JSONObject resultObject = jsonObject.getJSONObject("resultObj");
                            if (resultObject != null) {
                                String defrayStatus = resultObject.getString("defrayStatus");
                                // An isInvalid value of "4" removes the saved mobile number
                                // through Sharedp. The in-memory user is still updated below.
                                if (resultObject.getString("isInvalid").equals("4")) {
                                    Sharedp.delLoginedMobile(MainActivity.this);
                                }

                                // Each profile field overwrites the stored one only when the
                                // server returns a non-empty value.
                                if (!TextUtils.isEmpty(defrayStatus)) {
                                    info.setDefrayStatus(defrayStatus);
                                }

                                String nickName = resultObject.getString("nickName");
                                if (!TextUtils.isEmpty(nickName)) {
                                    info.setNickName(nickName);
                                }

                                String avatarImage = resultObject.getString("headImage");
                                if (!TextUtils.isEmpty(avatarImage)) {
                                    info.setAvatar(avatarImage);
                                }
                                Utils.passwordPassDue(resultObject);
                            }
                        }
                        // The user is stored and LOGIN is posted even when resultObj is missing.
                        // onEvent then refreshes the mine page and reloads the store page.
                        MainApplication.setUserInfo(info);
                        EventBus.getDefault().post(Constant.LOGIN);
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        super.onError(jsonObject);
                        try {
                            int code = jsonObject.getIntValue("resultCode");
                            // For codes -501 and -500 the method returns early, so the saved login
                            // and the in-memory user are left as they were.
                            if (code == -501 || code == -500) {
                                return;
                            }

                            // Code 1 shows the server's error message first, then still falls
                            // through to the logout steps below.
                            if (code == 1) {
                                String errorMessage = jsonObject.getString("errorMessage");
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    MainApplication.getIns().tip(errorMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Every other outcome, including an exception while reading the code,
                        // clears the in-memory user, posts LOGOUT and wipes the saved login.
                        MainApplication.getIns().setUserInfo(null);
                        EventBus.getDefault().post(Constant.LOGOUT);
                        Sharedp.dealCleanLoginInfo(MainActivity.this);

                    }
                });

    }

    @Override
    protected void setStatusBar() {
        // Overrides the base status-bar setup to make the bar translucent over the content, with
        // alpha 0 and no offset view.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    private void getPermission() {

        // requestEach emits one result per permission name. Only READ_EXTERNAL_STORAGE and
        // ACCESS_COARSE_LOCATION are acted on, and the results for the rest are not read. A denial
        // of either one shows a dialog pointing to system settings.
        permissionDis = new RxPermissions(this)
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_NETWORK_STATE
                        , Manifest.permission.MODIFY_AUDIO_SETTINGS
                        , Manifest.permission.WRITE_SETTINGS
                        , Manifest.permission.ACCESS_WIFI_STATE
                        , Manifest.permission.CHANGE_WIFI_STATE)
                .subscribe(permission -> {
                    if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (permission.granted) {
                            // The read/write flag in MainApplication is set from the read
                            // permission only.
                            MainApplication.getIns().hasRWPermission = true;
                        } else {
                            MainApplication.getIns().hasRWPermission = false;
                            showPermissionDialog("存储权限未开启，无法正常使用APP升级功能，请前去系统设置中开启该功能使用权限", getResources().getString(R.string.dialog_cancle_text), getResources().getString(R.string.dialog_open_text), "");
                        }
                    } else if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (permission.granted) {
                            MainApplication.getIns().hasLocationPermission = true;
                            //获取定位
                            location();
                        } else {
                            showPermissionDialog("位置权限未开启，无法正常使用定位功能，请前去系统设置中开启该功能使用权限", getResources().getString(R.string.dialog_cancle_text), getResources().getString(R.string.dialog_open_text), "");
                        }
                    }
                });
    }

    private void initPermission() {
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ArrayList<String> toApplyList = new ArrayList<String>();
        toApplyList.clear();
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.
            }
        }
        if (toApplyList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            MainApplication.getIns().voiceBroadcastpermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isHasPermission = true;
        // For request code 100, a single denied entry is enough to mark the permission missing and
        // show the toast.
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //拒绝授权
                    isHasPermission = false;
                    break;
                }
            }
        }

        if (isHasPermission) {
            //已经获得权限
            MainApplication.getIns().voiceBroadcastpermission = true;
        } else {
            MainApplication.getIns().voiceBroadcastpermission = false;
            toast("权限未打开，请手动打开权限");
        }
    }

    /**
     * Later setters override earlier ones, so the final values are a 3000 ms interval, a 30000 ms
     * timeout and continuous rather than single-shot location. setLocationProtocol is static and
     * applies to every AMap client in the process.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mOption.setGpsFirst(false);// 设置是否gps优先
        mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
        mOption.setInterval(8000);// 设置定位间隔
        mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);// 设置是否单次定位
        try {
            mOption.setInterval(Long.valueOf(3000));
            mOption.setHttpTimeOut(Long.valueOf(30000));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mOption.setOnceLocation(false);// 设置是否单次定位
        mOption.setOnceLocationLatest(false);// 设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
        mOption.setSensorEnable(false);// 设置是否使用传感器
        mOption.setWifiScan(true); // 设置是否开启wifi扫描
        mOption.setLocationCacheEnable(false); // 设置是否使用缓存定位
        return mOption;
    }

    /**
     * Creates a new client on each call. The listener stops it after the first successful fix.
     */
    private void location() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        if (locationOption == null)
            locationOption = getDefaultOption();
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Turns each fix into a JSON result, stored as StaticParam.locationResult with errorCode 0 or
     * 1. On success it also stores the city name, coordinates and city code in StaticParam for
     * other screens. It then decides whether to offer a city change or just refresh the life page.
     * A null location leaves every stored value unchanged.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                JSONObject jsonObject = new JSONObject();
                if (aMapLocation.getErrorCode() == 0) {
                    jsonObject.put("errorCode", 0);
                    jsonObject.put("errorInfo", "");
                    JSONObject jsonObjectTemp = new JSONObject();
                    jsonObjectTemp.put("longitude", aMapLocation.getLongitude());
                    jsonObjectTemp.put("latitude", aMapLocation.getLatitude());
                    jsonObjectTemp.put("country", aMapLocation.getCountry());
                    jsonObjectTemp.put("province", aMapLocation.getProvince());
                    jsonObjectTemp.put("name", aMapLocation.getCity());
                    StaticParam.locationCityName = aMapLocation.getCity();
                    // Latitude and longitude are stored as decimal strings made by String.valueOf.
                    StaticParam.latitude = String.valueOf(aMapLocation.getLatitude());
                    StaticParam.longitude = String.valueOf(aMapLocation.getLongitude());
                    StaticParam.locationCityCode = aMapLocation.getCityCode();
                    jsonObjectTemp.put("cityCode", aMapLocation.getCityCode());
                    jsonObjectTemp.put("district", aMapLocation.getDistrict());
                    jsonObjectTemp.put("adCode", aMapLocation.getAdCode());
                    jsonObjectTemp.put("address", aMapLocation.getAddress());
                    jsonObject.put("location", jsonObjectTemp);
                    //定位结束
                    if (locationClient != null)
                        locationClient.stopLocation();
                    // The value 1 is what changeCityByLocation saves when the user accepts a
                    // switch.
                    int cityType = Sharedp.getLastSelectedCityType(MainActivity.this);
                    String lastCity = getDiscoverHeaderCityText();

                    // A switch is offered only when the saved city type is 1, the province name
                    // contains 山东, and the life page header already shows a city. If the header
                    // city equals the fix city, the page is just refreshed. Every other case also
                    // just refreshes.
                    if (cityType == 1 && aMapLocation.getProvince() != null &&
                            aMapLocation.getProvince().contains("山东") &&
                            !TextUtils.isEmpty(lastCity)
                    ) {
                        if (lastCity.equals(aMapLocation.getCity())) {
                            onInterceptorAction(IntercepteOp.SelectCity, null);
                        } else {
                            changeCityByLocation();
                        }
                    } else {
                        onInterceptorAction(IntercepteOp.SelectCity, null);
                    }
                } else {
                    jsonObject.put("errorCode", 1);
                    jsonObject.put("errorInfo", aMapLocation.getErrorInfo());
                }
                // Written on both success and error, so readers always see the result of the
                // latest fix.
                StaticParam.locationResult = jsonObject.toJSONString();
            }

        }
    };

    /**
     * Asks whether to switch to the located city. The city name is inserted into HTML text that
     * CircleDialog renders. Both buttons end by refreshing the life page through
     * onInterceptorAction.
     */
    private void changeCityByLocation() {
        new CircleDialog.Builder(this)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.height = getResources().getDimensionPixelSize(R.dimen.default_tip_dialog_height);
                        params.textColor = ContextCompat.getColor(MainActivity.this, R.color.dialog_cancle_color);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setText("定位您当前所在的城市为 <font color=\"#00adef\">" + StaticParam.locationCityName + "</font><br/><br/>是否切换到该城市？")
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInterceptorAction(IntercepteOp.SelectCity, null);
                    }
                })
                .setPositive("切换", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving type 1 and adding the city to history before initLaunchHeaderCity
                        // lets the header show the new city ahead of the floor reload.
                        Sharedp.setLastSelectedCityType(MainActivity.this, 1);
                        //加到历史城市列表

                        Sharedp.saveHistoryCityList(MainActivity.this, new City(StaticParam.locationCityName, StaticParam.locationCityCode));
                        if (discoverFragment != null) {
                            discoverFragment.initLaunchHeaderCity();
                        }
                        onInterceptorAction(IntercepteOp.SelectCity, null);

                    }
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(MainActivity.this, R.color.dialog_open_color);
                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(MainActivity.this, R.color.dialog_cancle_color);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //定位结束
        if (locationClient != null) {
            // Releases the AMap client. The option is cleared too, so a later location() call
            // builds a fresh one.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        // Null when initHwPush never ran, either on other devices or when onCreate stopped early.
        if (client != null) {
            client.disconnect();
        }
        if (permissionDis != null && !permissionDis.isDisposed()) {
            permissionDis.dispose();
        }

    }

    private void handleIntent(Intent intent) {
        // A logout extra is handled first, so the rest of the method still runs on the same intent
        // afterwards.
        sessionInvalideLogout(intent);
        boolean goLogin = intent.getBooleanExtra(StaticParam.MainTabToLogin, false);
        boolean goAuthDone = intent.getBooleanExtra(StaticParam.MainTabToAuthIndentifyComplete, false);
        // The default of -1 means no tab was requested. onTabSelcted checks the range itself, so
        // -1 and out-of-range values change nothing.
        int fragmentIndex = intent.getIntExtra(StaticParam.FragmentIndex, -1);
        if (fragmentIndex >= 0 || fragmentIndex < mTitles.length) {
            onTabSelcted(fragmentIndex);
        }
        // A login request takes priority. The identify page opens only when no login was asked
        // for.
        if (goLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (goAuthDone) {
            PageSkipUtil.pageSkip(this, PageParam.newInstance().url("ecton://com.ecton.app/identify"));
        }
    }

    public void onTabSelcted(int index) {
        // setCurrentItem triggers onPageSelected, which moves the tab bar to match.
        if (mTitles != null && index >= 0 && index < mTitles.length) {
            viewPager.setCurrentItem(index);
        }
    }

    private void sessionInvalideLogout(Intent intent) {
        // Clears the saved login, returns to the first tab and opens the login screen, in that
        // order.
        if (intent != null && Constant.LOGOUT_VALUE.equals(intent.getStringExtra(Constant.LOGOUT_KEY))) {
            Sharedp.dealCleanLoginInfo(this);
            handleBackEvent();//跳回首页
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Returns true when it moved the pager back to the first tab. That lets onKeyDown use the
     * first back press for the tab change instead of the exit prompt.
     */
    private boolean handleBackEvent() {
        int currIndex = viewPager.getCurrentItem();
        if (currIndex != 0) {//如果不是首页，就跳回首页
            onTabSelcted(0);
            return true;
        }
        return false;
    }

    public void reSettingTabbar() {
        // Needs at least four titles because index 2 is overwritten. The tab entities are rebuilt
        // from the three parallel arrays, so each array must keep the same length and order.
        if (mTitles != null && mTitles.length >= 4) {
            //根据后台配置重新设置底部tabs栏的名称
            if (!TextUtils.isEmpty(StaticParam.shoppingTabName)) {
                mTitles[2] = StaticParam.shoppingTabName;
                if (mTabEntities != null) {
                    mTabEntities.clear();
                } else {
                    mTabEntities = new ArrayList<>();
                }
                for (int i = 0; i < mTitles.length; i++) {
                    mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
                }
                tabLayout.setTabData(mTabEntities);
            }

            if (!TextUtils.isEmpty(StaticParam.scannerTabName)) {
                scannerTab.setText(StaticParam.scannerTabName);
            }

            // Passes the current store URL to the store page even when the tab name was not
            // changed.
            if (purchaseFragment != null) {
                purchaseFragment.checkShoppingUrl( StaticParam.shoppingUrl);
            }

        }
    }

    /**
     * Assigned in onCreate only after the signature checks pass, so onResume uses a non-null value
     * as proof that setup ran.
     */
    View tab_top_line;


    private void init() {
        viewPager = this.findViewById(R.id.viewPager);
        // Swiping is turned off, so pages change only through the tab bar or code. An offscreen
        // limit of 3 keeps all four pages alive, since every page is within three positions of any
        // other.
        viewPager.setNoScroll(true);
        viewPager.setOffscreenPageLimit(3);
        tabLayout = this.findViewById(R.id.tl_2);

        // Builds one entity per title from the same index in the title and icon arrays.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        fragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setTabData(mTabEntities);

        sys_root_layout = findViewById(R.id.sys_root_layout);
        scannerTab = findViewById(R.id.scannerTab);
        sys_root_layout.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MyLog.i("onTabSelect position=" + position);
                // Position 2 is the store page. With no store URL yet, the home page re-runs app
                // initialisation instead of loading the page.
                if (position == 2 && purchaseFragment != null) {
                    //商城地址为空时重新请求初始化
                    if (TextUtils.isEmpty(StaticParam.shoppingUrl)) {
                        if (homeFragment != null) {
                            homeFragment.requestInitApp();
                        }
                    } else {
                        purchaseFragment.checkShoppingUrl(StaticParam.shoppingUrl);
                    }

                }
                // The pager is moved by hand, and onPageSelected below sets the tab bar back,
                // keeping the two in step.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Always starts on the first tab. handleIntent may then move to another one.
        viewPager.setCurrentItem(0);
        tab_top_line.setVisibility(View.VISIBLE);
        // Must be assigned before the keyboard listener added by watchKeyboardStatus first runs.
        tab_root_layout = findViewById(R.id.tab_root_layout);
    }

    /**
     * Serves the four fixed pages and keeps each fragment in its activity field, so other methods
     * can call into it.
     */
    public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
        public MainFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mTitles, which holds four entries.
            return mTitles == null ? 0 : mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {

                if (homeFragment == null) {
                    homeFragment = new NewHomeFragment();
                }
                return homeFragment;
            } else if (position == 1) {
                if (discoverFragment == null) {
                    discoverFragment = new LifeFragment();
                }
                return discoverFragment;

            } else if (position == 2) {
                if (purchaseFragment == null) {
                    purchaseFragment = new WebViewFragment();
                }
                return purchaseFragment;
            } else if (position == 3) {
                if (mineFragment == null) {
                    mineFragment = new NewMineFragment();
                }
                return mineFragment;
            }
            // No position past 3 exists while mTitles has four entries.
            return null;
        }

        /**
         * Left empty, so the base adapter never detaches a page, and each fragment keeps its view
         * once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    @Override
    public void onClick(View v) {
        // The scan entry opens StaticParam.scannerUrl and asks for login first.
        if (v.getId() == R.id.sys_root_layout) {
            //跳转到二维码
            PageSkipUtil.pageSkip(this, PageParam.newInstance().url(StaticParam.scannerUrl).needLogin(true));
        }

    }

    /**
     * Receives String events posted through EventBus, such as the LOGIN and LOGOUT values posted
     * by autoLogin. Every event refreshes the mine page, and only LOGIN reloads the store page.
     */
    @Subscribe
    public void onEvent(String event) {
        MyLog.i(event);

        if (mineFragment != null) {
            mineFragment.loginStatusChanged();
        }
        // 登录后重新加载商城页面
        if (Constant.LOGIN.equals(event)) {
            if (purchaseFragment != null) {
                purchaseFragment.reloadOriginUrl();
            }
        }

    }

    /**
     * Index order matches the icon arrays and the adapter positions. reSettingTabbar may rename
     * index 2 at run time.
     */
    private String[] mTitles = {"首页", "生活", "商城", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.ic_tab_home_unchecked, R.drawable.ic_tab_life_unchecked,
            R.drawable. ic_tab_store_unchecked,R.drawable.ic_tab_mine_unchecked
    };
    private int[] mIconSelectIds = {
            R.drawable.ic_tab_home_checked, R.drawable.ic_tab_life_checked,
            R.drawable.ic_tab_store_checked, R.drawable.ic_tab_mine_checked
    };
    /**
     * Filled in init and rebuilt in reSettingTabbar, then handed to the tab bar.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {// 判断是否按下键盘中后退按钮
            // The first back press on any tab other than the first only returns to the first tab.
            if (handleBackEvent())
                return true;

            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // A first press arms the exit and a two-second timer disarms it. For example, a press at 0
        // s arms, a press at 1.5 s exits, and a press at 2.5 s just arms again.
        if (isExit == false) {
            isExit = true; // 准备退出
            toast("再按一次退出山东一卡通");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            exitApp();
            finish();
        }
    }

    private void exitApp() {
        // Closes every activity tracked by ActivityStackManager. finish() is called separately for
        // this one.
        ActivityStackManager.getAppManager().AppExit(this);
    }

    @Override
    public void onConnected() {
        MyLog.i("HWPUSH，HuaweiApiClient 连接成功");
        // The token is requested only once the client reports that it is connected.
        getTokenAsyn();

    }


    private void getTokenAsyn() {
        // If the client is not connected, it reconnects and returns. onConnected will call this
        // method again after the connection succeeds.
        if (!client.isConnected()) {
            MyLog.i("HWPUSH，获取token失败，原因：HuaweiApiClient未连接");
            client.connect();
            return;
        }
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
        MyLog.i("HWPUSH，异步接口获取push token" + tokenResult);

        // The callback is empty, so nothing here uses the returned token.
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
            }
        });
    }


    @Override
    public void onConnectionSuspended(int cause) {
        MyLog.i("HWPUSH，HuaweiApiClient 连接断开");
        // Reconnects only while the activity is alive, so a suspension during teardown does not
        // start a new connection.
        if (!this.isDestroyed() && !this.isFinishing()) {
            client.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        MyLog.i("HWPUSH，HuaweiApiClient连接失败，错误码：" + result.getErrorCode());

        // Only errors the user can resolve lead to the system's resolution screen, which is posted
        // to the main looper. Other errors are only logged.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            final int errorCode = result.getErrorCode();
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    HuaweiApiAvailability.getInstance().resolveError(MainActivity.this, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        }
    }

    @Override
    public void onInterceptorAction(IntercepteOp jumpOp, Object params) {
        // The base handling runs first. Then AuthIdentify opens the pay-password dialog on the
        // mine page, and SelectCity reloads the life page floors. Both are skipped while their
        // fragment is still null.
        super.onInterceptorAction(jumpOp, params);
        switch (jumpOp) {
            case AuthIdentify:
                if (mineFragment != null) {
                    mineFragment.showSettingPayPasswordDialog();
                }
                break;
            case SelectCity:
                if (discoverFragment != null) {
                    discoverFragment.requestHomeFloor();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void fragmentCallback(int op, Fragment fromFragment, Object params) {
    }

    public String getDiscoverHeaderCityText() {
        if (discoverFragment != null) {
            return discoverFragment.getDiscoverHeaderText();
        } else {
            // An empty string means the life page has not been created yet. The location listener
            // then treats this as having no last city.
            return "";
        }
    }


    private void dealUpdateMsg(String msgId) {

        // A blank id sends nothing. Otherwise the push message is reported by id, and a non-empty
        // resultInfo is passed to the home page's message count.
        if (!TextUtils.isEmpty(msgId)) {
            CmccNewMap cmccNewMap = CmccNewMap.getInstance()
                    .setKeyValue("contentId", msgId)
                    .setKeyValue("type", "push");

            // retry(1) allows one more attempt if the report fails.
            RetrofitUtil.appApi().upDataMsgRequest(cmccNewMap)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .retry(1)
                    .subscribe(new GeneralObserver(new ObserverParam().singleLoginEnable(true).restApi(true)) {

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            String resultInfo = jsonObject.getString("resultInfo");
                            if (!TextUtils.isEmpty(resultInfo)) {
                                if (homeFragment != null) {
                                    homeFragment.dealMsgCount(resultInfo);
                                }
                            }
                        }
                    });
        }
    }


    //Base64 解码为 UTF-8 字符串
    public static String b2s(String str){
        BASE64Decoder base64Decoder = new BASE64Decoder();
        try {
            // The decoded bytes are read as UTF-8. If decoding throws, an empty string is
            // returned.
            str = new String(base64Decoder.decodeBuffer(str),"utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            str="";
        }
        return str;
    }

    //对APP的签名SHA1值比较，如果和预设的不同(说明有其他人修改过apk)，返回false
    private boolean check() {
        String fingerprint =  getCertificateSHA1Fingerprint();
        // The fixed value uses the format byte2HexFormatted produces: uppercase hex pairs joined
        // by colons. Any change in case or separator makes the match fail.
        if (fingerprint.equals("41:8C:6C:1A:91:AB:31:79:FC:79:1C:86:34:47:5C:8B:B5:41:86:57")){
            return true;
        }
        return false;
    }

    /**
     * Reads the app's own package info with GET_SIGNATURES and parses the first signature as an
     * X.509 certificate. It returns the SHA1 digest of the encoded certificate in colon-separated
     * hex.
     */
    public String getCertificateSHA1Fingerprint() {
        //获取包管理器
        PackageManager pm = getPackageManager();
        //当前应用的包名
        String packageName = getPackageName();
        //返回包括在包中的签名信息
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            //获得包的所有内容信息类
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //签名信息
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is read. Any further signatures are never checked.
        byte[] cert = signatures[0].toByteArray();
        //将签名转换为字节数组流
        ByteArrayInputStream input = new ByteArrayInputStream(cert);

        //证书工厂类
        CertificateFactory cf = null;
        try {
            // The factory is created from the type name "X509".
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //X509 证书
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hexString = null;
        try {
            //SHA1 摘要算法
            MessageDigest md = MessageDigest.getInstance("SHA1");
            //证书的摘要
            byte[] publicKey = md.digest(c.getEncoded());
            //字节到十六进制的格式转换
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Null when the digest or certificate encoding fails.
        return hexString;
    }

    /**
     * Turns each byte into two uppercase hex digits joined by colons. Negative bytes sign-extend
     * in toHexString, so (byte)0x8C gives "ffffff8c", trimmed to its last two characters, "8C".
     * The byte 0x0A gives "a", padded to "0A". A 20-byte SHA1 digest gives 59 characters: 40
     * digits and 19 colons.
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // No colon is added after the last byte.
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }
}
