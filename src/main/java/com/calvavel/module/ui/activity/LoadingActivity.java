/*
 * Splash screen that restores the saved login, asks the server for a welcome image and then hands
 * off to MainActivity. onCreate wires the views, starts the image request and arms a 2 s fallback.
 * A successful answer with an image URL sets receivedEventData, shows the skip button and starts a
 * 5 s countdown; the end of that countdown, or a tap on the skip button, opens the home screen. A
 * tap on the image instead opens its link on top of the home screen, going through LoginActivity
 * first when no user is logged in. The shared timer field is cancelled and cleared before a tap
 * navigates, and again in onDestroy.
 */
package com.calvavel.module.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.DateUtils;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.module.WelcomeEntity;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.wave.CircleTextProgressbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 加载界面
 */
public class LoadingActivity extends AppCompatActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private ImageView mWelImgView;
    /**
     * Set only when a welcome answer with a non-empty image URL arrives; while it stays null, taps
     * on the image are ignored.
     */
    private WelcomeEntity mWelcomeEntity;
    private RelativeLayout welBg;
    private CircleTextProgressbar mTvSkip;//跳过
    private LinearLayout skip_layout;

    /**
     * Holds the running countdown. Every cancel site sets it back to null, so later sites can test
     * for null and skip a second cancel.
     */
    private CountDownTimer timer;
    /**
     * Countdown length in milliseconds, counted down in one-second ticks.
     */
    private int waitTime = 5000;
    private final int EventDataReceivedMessageWhat = 100;
    /**
     * Set by loadingData when an image is accepted; the 2 s fallback in onCreate reads it and
     * stands aside when it is true.
     */
    private boolean receivedEventData = false;
    private boolean onCreateFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // Restores the user saved by an earlier login, so MainApplication already reports a
        // logged-in state before the image can be tapped.
        UserInfoModel userInfo = Sharedp.getLoginInfo(LoadingActivity.this);
        if (userInfo != null) {
            MainApplication.setUserInfo(userInfo);
        }
        initView();
        initData();

        // Fallback: if no welcome image countdown has started within 2 s, go straight to the home
        // screen. Once it has started, only the countdown or a tap navigates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (receivedEventData) {
                    return;
                }
                startHomeActivity();
            }
        }, 2000);
    }

    private void initView() {
        welBg = findViewById(R.id.welBg);
        skip_layout = findViewById(R.id.skip_layout);

        mWelImgView = findViewById(R.id.id_wel_img_welLogo);
        mTvSkip = findViewById(R.id.tv_red_skip);
        // A fully transparent outline. The inner circle below is semi-transparent grey (alpha
        // AA).
        mTvSkip.setOutLineColor(Color.TRANSPARENT);
        mTvSkip.setInCircleColor(Color.parseColor("#AAC6C6C6"));
        mTvSkip.setProgressColor(Color.WHITE);
        mTvSkip.setProgressLineWidth(5);
        // Raised above the image so the skip button stays visible and tappable over it.
        welBg.bringChildToFront(skip_layout);
        mTvSkip.setOnClickListener(this);
        mWelImgView.setOnClickListener(this);
    }

    private void initData() {
        // Signed parameter map asking for the welcome image, with type set to 1.
        CmccNewMap paramsMap = CmccNewMap.getInstance().setKeyValue("type", "1").generateSign();
        // Runs on a new thread and delivers on the main thread, so loadingData can touch views. It
        // retries once without a dialog over the splash. Errors get only the base observer's
        // handling, which leaves the 2 s fallback to move on.
        RetrofitUtil.appApi()
                .welcomeImageRequest(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().loadingDialog(false).singleLoginEnable(false)) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A missing resultObj leaves the screen as it is, so the fallback takes
                        // over.
                        JSONObject resultObj = response.getJSONObject("resultObj");
                        if (resultObj == null) {
                            return;
                        }
                        loadingData(resultObj);
                    }

                    @Override
                    public void onError(JSONObject response) {
                        super.onError(response);
                    }
                });
    }

    private void loadingData(JSONObject data) {
        String imageUrl = data.getString("imageUrl");
        String subTitle = data.getString("subTitle");
        String photoTitle = data.getString("title");
        String url = data.getString("url");
        // With no image URL the skip button is not shown and no countdown starts: the 2 s fallback
        // goes on. An answer after the fallback has left starts nothing either.
        if (TextUtils.isEmpty(imageUrl) || isFinishing()) {
            return;
        } else {
            receivedEventData = true;
            mWelcomeEntity = new WelcomeEntity();
            mWelcomeEntity.setImageUrl(imageUrl);
            mWelcomeEntity.setUrl(url);
        }
        if (mWelcomeEntity != null) {
            skip_layout.setVisibility(View.VISIBLE);
            showCountDownTimer();
            if (mWelcomeEntity.getImageUrl() == null) {
                mWelImgView.setImageResource(R.drawable.start_flash);
            } else {
                ImageUtil.setGlideBgImg(mWelImgView, mWelcomeEntity.getImageUrl());
            }
        }
    }


    // 显示欢迎图片倒计时
    private void showCountDownTimer() {
        // Restarts the skip button's circular progress so it runs alongside the timer.
        mTvSkip.reStart();

        // Counts waitTime (5000 ms) down in 1000 ms steps. onTick shows the whole seconds left by
        // integer division, so 3600 ms left shows 3s.
        timer = new CountDownTimer(waitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSkip.setSeconds(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the field lets onDestroy, which follows the finish, find nothing left
                // to cancel.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startHomeActivity();
                // Stops a late tap on the image from opening a second page while the activity is
                // finishing.
                mWelImgView.setClickable(false);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the image opens its link rather than the home screen.
            case R.id.id_wel_img_welLogo:
                skipWelcomeImageView();
                break;
            case R.id.tv_red_skip:
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startHomeActivity();
                break;
        }
    }

    private void startHomeActivity() {
        // Opens the home screen and finishes, so the splash does not stay in the back stack.
        startActivityForResult(new Intent(LoadingActivity.this, MainActivity.class), 0);
        finish();
    }

    // 跳图
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void skipWelcomeImageView() {
        // Handles a tap on the image and is also declared as a sticky EventBus subscriber on the
        // main thread. A quick repeat tap, as judged by DateUtils.isFastDoubleClick, returns at
        // once, so one tap opens one page.
        if (DateUtils.isFastDoubleClick()) {
            return;
        }

        // Without a loaded entity or link the tap is ignored, and the countdown or the fallback
        // still decides where to go.
        if (mWelcomeEntity != null && mWelcomeEntity.getUrl() != null) {

            if (MainApplication.getIns().isLogin()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startClickSkip(mWelcomeEntity.getUrl());
            } else {
                // The countdown is stopped before login opens, so it cannot send the user home
                // while the login screen is up.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // The login result comes back through RxActivityResult. An OK result opens the
                // link; any other result, or an error, goes home.
                RxActivityResult.startActivityForResult(LoadingActivity.this, new Intent(LoadingActivity.this, LoginActivity.class), Constant.RequestCodeLoginActivity)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ActivityResult>() {
                            Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(ActivityResult result) {
                                // Only the result of the login request is handled. The
                                // subscription is disposed after the first one.
                                if (result.getRequestCode() != Constant.RequestCodeLoginActivity) {
                                    return;
                                }
                                if (!d.isDisposed()) {
                                    d.dispose();
                                }

                                if (result != null && result.isOk()) {
                                    startClickSkip(mWelcomeEntity.getUrl());
                                } else {
                                    startHomeActivity();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                startHomeActivity();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

    }


    /**
     * Starts the home screen first and the linked page second, so the linked page sits on top of
     * home. needLogin is false because login was already settled in skipWelcomeImageView.
     */
    private void startClickSkip(String url) {
        startActivityForResult(new Intent(LoadingActivity.this, MainActivity.class), 0);
        PageSkipUtil.pageSkip(LoadingActivity.this, PageParam.newInstance().url(url).needLogin(false));
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash before it hands off.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus and stops the countdown, so no timer remains that
        // could call startHomeActivity after the activity is gone.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
