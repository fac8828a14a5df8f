/*
 * Sends the app's session requests to the server through RetrofitUtil.appApi(): the push-token
 * upload after login, a heartbeat, the key request, logout, plus a purely local sign-out cleanup.
 * Each request body is a CmccNewMap that ends with generateSign(), runs with subscribeOn and
 * observeOn on new threads, and is handled by a GeneralObserver subclass, so callbacks never run
 * on the main thread. The push upload waits for a vendor push token that the broadcast receivers
 * store in static fields. The key request writes its answer into the static publicKey and aesKey
 * fields.
 */
package com.calvavel.module.common;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.broadcast.CmccXiaoMiBroadcastReceiver;
import com.calvavel.module.broadcast.HwForSdcmccReceiver;
import com.calvavel.module.broadcast.UmengBroadcast;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.requset.manager.HttpManager;
import com.calvavel.module.utils.baiDuVoice.Rom;
import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AsyncRequestManager {

    private static AsyncRequestManager instance;
    public static String publicKey; //公钥
    public static String aesKey; //AES 加密密钥

    private AsyncRequestManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AsyncRequestManager getInstance() {
        if (instance == null) {
            instance = new AsyncRequestManager();
        }
        return instance;
    }

    /**
     * Only starts the push-token upload.
     */
    public void ReqeustAfterLoginSucceed() {
        sendPushRegisterToken();
    }

    private void sendPushRegisterToken() {
        // Emits ticks 0 to 59, one per second, starting at once, so tokens are checked for about a
        // minute. Ticks where the filter finds no token are dropped; if no token ever shows up,
        // the stream completes and nothing is sent.
        Observable
                .intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // A tick passes if any one channel has a token: Huawei on a matching
                        // Huawei device, the MIUI register id on MIUI, or the Umeng device token
                        // on any device.
                        if (PhoneMessage.isMatchingHuawei() && !TextUtils.isEmpty(HwForSdcmccReceiver.HUAWEI_PUSH_TOKEN)) {
                            return true;
                        }
                        if (Rom.isMiui() && !TextUtils.isEmpty(CmccXiaoMiBroadcastReceiver.registerId)) {
                            return true;
                        }
                        return !TextUtils.isEmpty(UmengBroadcast.deviceToken);
                    }
                }).subscribe(new Observer<Long>() {
            Disposable d;

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onNext can stop the interval once the token has been sent.
                this.d = d;
            }

            @Override
            public void onNext(Long aLong) {
                MLog.i("上传成功");
                String accessToken = "";
                String pushType = "";
                // The channel is picked by device in the same order as the filter. Example: a
                // Huawei device whose Umeng token arrived first passes the filter, but accessToken
                // here is the still-empty Huawei token, so nothing is sent and the next tick tries
                // again.
                if (PhoneMessage.isMatchingHuawei()) {
                    accessToken = HwForSdcmccReceiver.HUAWEI_PUSH_TOKEN;
                    pushType = "huawei";
                } else if (Rom.isMiui()) {
                    accessToken = CmccXiaoMiBroadcastReceiver.registerId;
                    pushType = "xiaomi";
                } else {
                    accessToken = UmengBroadcast.deviceToken;
                    pushType = "umeng";
                }
                if (!TextUtils.isEmpty(pushType) && !TextUtils.isEmpty(accessToken)) {
                    requestPushToken(pushType, accessToken, "1");
                    // Disposing ends the interval, so each call uploads the token at most once.
                    d.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传推送token给服务器
     *
     * @param pushType             推送类型（例如：xiaomi）
     * @param accessToken          推送token
     * @param notificationEnable   开启关闭通知栏 （0：表关闭通知栏  1：打开通知栏）
     */
    private void requestPushToken(String pushType, String accessToken, String notificationEnable) {
        // If any argument is empty, the method returns without sending a request.
        if (TextUtils.isEmpty(pushType) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(notificationEnable)) {
            return;
        }
        CmccNewMap generateSign = CmccNewMap.getInstance().generateSign();
        generateSign.setKeyValue("pushType", pushType);
        generateSign.setKeyValue("accessToken", accessToken);
        generateSign.setKeyValue("notificationEnable", notificationEnable);

        CmccNewMap cmccNewMap = CmccNewMap.getInstance()
                .setKeyValue("pushType", pushType)
                .setKeyValue("accessToken", accessToken)
                .setKeyValue("notificationEnable", "1")
                .generateSign();
        RetrofitUtil.appApi().savePushToken(cmccNewMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new GeneralObserver(new ObserverParam().restApi(true)) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        //{"resultFlag":"1","resultObj":{},"resultCode":0,"resultMsg":"OK"}
                        JSONObject resultObj = result.getJSONObject("resultObj");
                        // A reply without resultObj ends the handler with no further work.
                        if (resultObj == null) {
                            return;
                        }
                        resultObj.toJSONString();
                    }

                    @Override
                    public void onError(JSONObject result) {
                        MyLog.i("requestPushToken result=" + result.toJSONString());
                    }
                });
    }

    /**
     * Sends nothing unless the user is logged in and the activity is a BaseActivity, which
     * GeneralObserver receives as its context. retry(1) resubscribes once after a failure before
     * onError is called.
     */
    public void heartbeat(Activity activity) {
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        RetrofitUtil.appApi().heartbeat(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext((BaseActivity) activity).loadingDialog(false).singleLoginEnable(true)) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        //{"resultFlag":"1","resultObj":{},"resultCode":0,"resultMsg":"OK"}
                        if (result != null) {
                            MyLog.i(result.toString());
                        }
                    }

                    @Override
                    public void onError(JSONObject result) {
                        super.onError(result);
                        if (result != null) {
                            MyLog.i(result.toString());
                        }
                    }
                });
    }

    /**
     * 密钥获取和注册（请求参数 首先请求获取密钥参数是rn_code）
     */
    public void requestObtainingKey() {
        // Sends EncryptUtil.mKeyAES as rn_code. If the reply has no resultObj, publicKey and
        // aesKey keep their previous values, which are null until a request first succeeds.
        RetrofitUtil.appApi()
                .obtainingKey(CmccNewMap.getInstance().setKeyValue("rn_code", EncryptUtil.mKeyAES).generateSign())
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().loadingDialog(false)) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        MyLog.i(result.toString());
                        JSONObject resultObj = result.getJSONObject("resultObj");
                        if (resultObj == null) {
                            return;
                        }
                        // 服务器返回的公钥
                        publicKey = resultObj.getString("publicKey");
                        // 服务器返回的AES加密密钥
                        aesKey = resultObj.getString("publicKey");
                    }

                    @Override
                    public void onError(JSONObject result) {
                        MyLog.i(result.toString());
                    }
                });
    }

    /**
     * 注销登录
     */
    public void logout() {
        // The cookies are cleared on both success and error, so the local cookie store ends up
        // empty whatever the server answers.
        RetrofitUtil.appApi()
                .logout(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().loadingDialog(false)) {
                    // The session cookies are dropped once the server has answered, so that this
                    // request itself still carries the session it ends.
                    @Override
                    public void onSuccess(JSONObject result) {
                        MyLog.i(result.toString());
                        HttpManager.getManager().clearCookies();
                    }

                    @Override
                    public void onError(JSONObject result) {
                        MyLog.i(result.toString());
                        HttpManager.getManager().clearCookies();
                    }
                });
    }

    /**
     * Works locally only and sends no server request. It clears the user info and posts the
     * Constant.LOGOUT string on the default EventBus for subscribers. It then empties the Retrofit
     * cookie and session strings and clears the HttpManager cookies.
     */
    public void clearLocalUserInfo() {
        MainApplication.getIns().setUserInfo(null);
        EventBus.getDefault().post(Constant.LOGOUT);
        RetrofitUtil.Cookie = "";
        RetrofitUtil.ectonSessionId = "";
        HttpManager.getManager().clearCookies();
    }

}
