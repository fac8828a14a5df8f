/*
 * Decides at launch whether to show a privacy consent dialog and a set of swipeable guide images
 * or to skip them, and fetches startup configuration from the server before either path continues.
 * onCreate compares the version name stored in encrypted preferences with the running version. A
 * match calls launchMainActivity directly; otherwise the privacy dialog must be accepted first.
 * launchMainActivity starts statistics and calls requestInitApp once, guarded by hasLaunchMain. On
 * a usable response requestInitApp updates base URLs and keys in RetrofitUtil, RSAUtil and
 * Sharedp, then opens LoadingActivity for a returning user or records the version and builds the
 * guide pager for a new one, while failures show a dialog whose refresh button calls
 * requestInitApp again.
 */
package com.calvavel.module.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.ecton.app.R;
import com.jaeger.library.StatusBarUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.RSAUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.dialog.DialogUtil;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.securepreferences.SecurePreferences;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePagerActivity extends BaseActivity {

    /**
     * Built only in initViewPager, which runs after a successful init response on a first launch;
     * on the returning-user path it stays null.
     */
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;

    // 引导图片资源
    private static final int[] pics = { R.drawable.loading_one
            , R.drawable.loading_two
            , R.drawable.loading_three};

    /**
     * Set in onCreate from the stored version check, then read in requestInitApp's success path to
     * choose between LoadingActivity and the guide pager.
     */
    private boolean isFirstLaunch = false;

    /**
     * Latch that lets launchMainActivity start the init request at most once; the refresh button
     * in networkDialog calls requestInitApp directly and is not limited by it.
     */
    private boolean hasLaunchMain = false;

    private boolean permissionStorageGet, permissionLocationGet, permissionStateGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root but was started by the launcher's main intent,
        // an existing task is being brought forward, so this extra instance finishes before any
        // layout, dialog or network work.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_guide_pager);
        // The stored value is the version name written after a successful first-launch init; the
        // empty default, as on a fresh install, differs from any non-empty version name and leads
        // to the privacy dialog.
        final SharedPreferences sharedPreferences = new SecurePreferences(this, "PREFS_PASSWORD_PLACEHOLDER", Constant.FIRST_INSTALL_SP_FILE);
        String installedVersion = sharedPreferences.getString(Constant.FIRST_INSTALL, "");
        // An upgrade also counts as a first launch: a stored version A against a running version B
        // fails equals, so the privacy dialog and guide pages appear again.
        if(MainApplication.getIns().getVersionName().equals(installedVersion)) {
            isFirstLaunch = false;
            launchMainActivity();
        } else {
            isFirstLaunch = true;
            privacyDialog();
        }
    }

    /**
     * Agree dismisses and continues to launchMainActivity; disagree dismisses and finishes the
     * activity without any network request.
     */
    private void privacyDialog() {
        final Dialog dialog = DialogUtil.initializeDialog(this, R.layout.dialog_layout_privacy);
        dialog.show();

        TextView agree = dialog.findViewById(R.id.agree);
        TextView disagree = dialog.findViewById(R.id.disagree);
        TextView hint = dialog.findViewById(R.id.hint);

        String string = getString(R.string.dialog_privacy_hint);
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        // The string must contain both 《 and 》; the span covers the first 《 through the last 》
        // inclusive, hence endIndex+1 as the exclusive end.
        final int startIndex = string.indexOf("《");
        final int endIndex = string.lastIndexOf("》");
        ssb.setSpan(new TextClick(), startIndex, endIndex+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
        // TextClick.onClick is never called.
        hint.setMovementMethod(LinkMovementMethod.getInstance());
        hint.setText(ssb);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                launchMainActivity();
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    /**
     * Statistics start on every call, before the hasLaunchMain check, so only the init request is
     * deduplicated.
     */
    private void launchMainActivity() {
        StatService.autoTrace(this, true, false);
        StatService.setDebugOn(false);
        StatService.start(this);
        if (hasLaunchMain) {
            return;
        }
        hasLaunchMain = true;

        // 初始化，获取公钥
        requestInitApp();
    }

    /**
     * Only msgs[0] is read, so callers pass at least one argument, and a null first argument falls
     * back to the default message. The dialog cannot be cancelled by back or an outside touch, so
     * leaving means either exit (finish) or refresh (a new init request).
     */
    private void networkDialog(String... msgs) {
        CircleDialog.Builder builder = new CircleDialog.Builder().setCanceledOnTouchOutside(false).setCancelable(false)
            .setText(msgs[0] == null ? "网络不稳定，请刷新重试" : msgs[0])
            .setNegative("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            })
            .setPositive("刷新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestInitApp();
                }
            }).configPositive(new ConfigButton() {
                @Override
                public void onConfig(ButtonParams params) {
                    params.textColor = ContextCompat.getColor(GuidePagerActivity.this, R.color.color_1c84d7);
                }
        }).configNegative(new ConfigButton() {
                @Override
                public void onConfig(ButtonParams params) {
                    params.textColor = ContextCompat.getColor(GuidePagerActivity.this, R.color.color_999999);
                }
            });
            builder.show(getSupportFragmentManager());

    }

    /**
     * Sends only the signed parameter map and retries once before the observer sees an error;
     * callbacks run on the main thread so they can update views and start activities.
     */
    public void requestInitApp() {
        Observable ob = RetrofitUtil.appApi().initApp(CmccNewMap.getInstance().generateSign());
        ob.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this)) {

                    @Override
                    public void onSuccess(JSONObject obj) {
                        // A null or empty body reaches neither branch, so no dialog and no
                        // navigation follow.
                        if (obj != null && obj.size() != 0) {
                            JSONObject resultObj = obj.getJSONObject("resultObj");
                            if (resultObj != null && resultObj.size() != 0) {
                                String passKey = resultObj.getString("passKey");
                                String secretKey = resultObj.getString("secretKey");
                                String discoverHoder = resultObj.getString("discoverHoder");
                                String baseUrl = resultObj.getString("baseUrl");
                                String appServerBaseUrl = resultObj.getString("appServerBaseUrl");
                                // A non-empty baseUrl without an http or https prefix is not
                                // stored, but RetrofitUtil.Api is still called with the current
                                // RetrofitUtil.baseUrl.
                                if (!TextUtils.isEmpty(baseUrl)) {
                                    if (baseUrl.startsWith("http://") || baseUrl.startsWith("https://")) {
                                        RetrofitUtil.baseUrl = baseUrl;
                                    }
                                    RetrofitUtil.Api(RetrofitUtil.baseUrl);
                                }

                                if (!TextUtils.isEmpty(appServerBaseUrl)) {
                                    if (appServerBaseUrl.startsWith("http://") || appServerBaseUrl.startsWith("https://")) {
                                        RetrofitUtil.appServerBaseUrl = appServerBaseUrl;
                                        RetrofitUtil.appServerRetrofit = null;
                                        RetrofitUtil.appApi();
                                    }
                                }

                                // secretKey is the one required field: without it init counts as
                                // failed even if the URLs above were already updated, and refresh
                                // repeats the whole request.
                                if (TextUtils.isEmpty(secretKey)) {
                                    networkDialog("初始化失败，请刷新重试");
                                } else {
                                    // Keys go both into static fields for this process and into
                                    // Sharedp storage; saveKBPublicKey is skipped when passKey is
                                    // empty, so nothing is written for it then.
                                    RSAUtil.publicKeyString = secretKey;
                                    RSAUtil.publicHitString = discoverHoder;
                                    Sharedp.saveRSApubilcKey(MainApplication.getIns(), secretKey);
                                    Sharedp.saveDiscoverHoder(MainApplication.getIns(), discoverHoder);
                                    if (!TextUtils.isEmpty(passKey)) {
                                        Sharedp.saveKBPublicKey(MainApplication.getIns(), passKey);
                                    }

                                    MyLog.i("-----------------GuidePagerActivity0");
                                    // Returning users go straight to LoadingActivity;
                                    // overridePendingTransition(0, 0) after finish suppresses the
                                    // switch animation.
                                    if(!isFirstLaunch) {
                                        MyLog.i("-----------------GuidePagerActivity1");
                                        Intent intent = new Intent(GuidePagerActivity.this, LoadingActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(0, 0);
                                    } else {
                                        MyLog.i("-----------------GuidePagerActivity3");
                                        // The version is recorded only here, after a successful
                                        // init, so a first launch that fails or is abandoned shows
                                        // the privacy dialog again next time; commit writes
                                        // synchronously before the pager is built.
                                        final SharedPreferences.Editor editor = new SecurePreferences(GuidePagerActivity.this, "PREFS_PASSWORD_PLACEHOLDER", Constant.FIRST_INSTALL_SP_FILE).edit();
                                        editor.putString(Constant.FIRST_INSTALL, MainApplication.getIns().getVersionName());
                                        editor.commit();
                                        initViewPager();
                                    }
                                }
                            } else {
                                networkDialog("初始化失败，请刷新重试");
                            }
                        }
                    }

                    @Override
                    public void onError(JSONObject resultModel) {
                        // Every reported error shows the same dialog, whose refresh button repeats
                        // requestInitApp.
                        networkDialog("初始化失败，请刷新重试");
                    }
                });
    }

    private void getPermission() {
        new RxPermissions(this).requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (permission.granted) {
                        try {
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            MainApplication.IMEI = tm.getDeviceId();
                            MainApplication.IMSI = tm.getSubscriberId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.i("-----------------GuidePagerActivity" + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.i("-----------------GuidePagerActivity" + " onDestroy");
    }

    // 初始化引导图列表
    private void initViewPager() {
        MyLog.i("-----------------GuidePagerActivity4");
        // One full-size ImageView per entry in pics, three in all; FIT_XY stretches each image to
        // the pager's bounds regardless of aspect ratio.
        vp = findViewById(R.id.viewpager);
        List<View> views=new ArrayList<View>();
        LinearLayout.LayoutParams mParams =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for(int i=0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
            // Only the last page leads on: tapping it opens MainActivity with no animation and
            // finishes this activity.
            if(i==pics.length-1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuidePagerActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });
            } else {
                // The empty listener still marks the image clickable, so taps on earlier pages are
                // consumed and do nothing.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        // 设置数据

        vpAdapter=new ViewPagerAdapter(views);
        vp.setAdapter(vpAdapter);
    }

    // 实现 PagerAdapter 的一个简单派生类
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Holds the pre-built page views; pages are added to and removed from the pager by
         * position and never recreated.
         */
        private List<View> views;

        public ViewPagerAdapter (List<View> views){
            this.views = views;
        }

        /**
         * Removes the same view instantiateItem added, so the page can be added again when it
         * scrolls back into range.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        /**
         * Returns the page View itself as the key object, which is why isViewFromObject can
         * compare by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No pager state is saved or restored; the pages come only from pics each time
         * initViewPager runs.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Opens the page at StaticParam.yinsizhengce through PageSkipUtil with login not required and
     * the close button hidden, without dismissing the consent dialog.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            PageParam pageParam = PageParam.newInstance().url(StaticParam.yinsizhengce).needLogin(false).isShowClose(false);
            PageSkipUtil.pageSkip(GuidePagerActivity.this, pageParam);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // super keeps the default link styling, then the colour is forced to blue and the
            // underline removed.
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }
}
