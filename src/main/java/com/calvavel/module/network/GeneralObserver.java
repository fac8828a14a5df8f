package com.calvavel.module.network;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.MainApplication;
import com.calvavel.module.services.SessionStatusBroadcastReceiver;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one API answer. resultCode 0 goes to onSuccess, any other answer to onError, both with
 * the whole envelope. A failed call reaches onError as an envelope too: resultCode -501 when the
 * server could not be reached or the connection broke, -500 for anything else (an HTTP error, an
 * answer that is not JSON).
 */
public class GeneralObserver implements Observer<JSONObject> {

    /** resultCode of an answer whose session is gone: it expired, or the account logged in elsewhere. */
    public static final int SESSION_INVALID = 2;
    public static final int NETWORK_ERROR = -501;
    public static final int OTHER_ERROR = -500;

    private final ObserverParam param;

    public GeneralObserver(ObserverParam param) {
        this.param = param;
    }

    public void onSuccess(JSONObject jsonObject) {
    }

    public void onError(JSONObject jsonObject) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (param.loadingDialog && param.context != null) {
            param.context.showNetWaitingDialog(false);
        }
    }

    @Override
    public void onNext(JSONObject jsonObject) {
        dismissDialog();
        Integer resultCode = jsonObject.getInteger("resultCode");
        if (resultCode != null && resultCode == 0) {
            onSuccess(jsonObject);
            return;
        }
        if (param.singleLoginEnable && resultCode != null && resultCode == SESSION_INVALID) {
            Intent intent = new Intent(MainApplication.getIns(), SessionStatusBroadcastReceiver.class);
            intent.putExtra("tip", jsonObject.getString("resultMessage"));
            MainApplication.getIns().sendBroadcast(intent);
        }
        onError(jsonObject);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        dismissDialog();
        boolean network = e instanceof IOException;
        String message = network ? "网络连接失败，请检查网络后重试" : "服务异常，请稍后重试";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("resultCode", network ? NETWORK_ERROR : OTHER_ERROR);
        jsonObject.put("resultMessage", message);
        jsonObject.put("errorMessage", message);
        onError(jsonObject);
    }

    @Override
    public void onComplete() {
    }

    private void dismissDialog() {
        if (param.loadingDialog && param.context != null) {
            param.context.dismissNetWaitingDialog(false);
        }
    }
}
