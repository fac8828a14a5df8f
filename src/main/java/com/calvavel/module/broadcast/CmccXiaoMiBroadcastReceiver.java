/*
 * Handles Xiaomi push callbacks for the app. A pass-through message is parsed as JSON, and the
 * text in its nested "content" object is spoken through TTSUtils. A notification click is routed
 * to an Activity, based on whether the app is in the foreground and on the payload's "type" and
 * "androidUrl" fields. If the click carries a contentId, it is reported to the server, and the
 * count the server returns is posted over EventBus by postMsgNum. A notification that arrives
 * while the app is foregrounded and logged in triggers an unread-count request, and a successful
 * registration stores the registration ID in the static registerId.
 */
package com.calvavel.module.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.module.EventBusEntity;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.utils.SystemUtils;
import com.calvavel.module.utils.baiDuVoice.TTSUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CmccXiaoMiBroadcastReceiver extends PushMessageReceiver {

    /**
     * Stays null until a "register" command result with code 0 arrives in onReceiveRegisterResult.
     * It is static so other code can read it without holding a receiver instance.
     */
    public static String registerId;
    private          BaseActivity baseActivity;

    //接收服务端推送的透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MyLog.i("----------onReceivePassThroughMessage--------------");
        String msg = message.getContent();
        // The payload must start with "{" and hold a nested "content" object. For example,
        // {"content":{"content":"hi","isSound":"1"}} yields an inner object whose content is "hi".
        // Text that is not JSON, or JSON without "content", gives null.
        JSONObject json = msg == null || !msg.startsWith("{") ? null : JSON.parseObject(msg).getJSONObject("content");
        if (json == null){
            // Returning here also skips the super call at the end of this method.
            return;
        }
        String content = json.getString("content");
        String isSound = json.getString("isSound");
        // 初始化TTS
        TTSUtils.getInstance().initTTs();
        // The constant is compared first, so a missing isSound field gives false and takes the
        // else branch. Any value other than "1" passes null to speak.
        if ("1".equals(isSound)){

            TTSUtils.getInstance().speak(content);
        }else {
            TTSUtils.getInstance().speak(null);
        }
        // The base class is called only after the message has been spoken.
        super.onReceivePassThroughMessage(context, message);
    }

    //推送消息被点击的通知栏时触发
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        MyLog.i("----------onNotificationMessageClicked--------------");
        MyLog.i("----------onNotificationMessageClicked--------------" + message.getContent());

        String msg = message.getContent();

        // Any content that does not start with "{" ends the method here, before routing and before
        // the statistics report.
        if (msg == null || !msg.startsWith("{")){
            return;
        }

        JSONObject jsonObject = JSON.parseObject(msg);

        if (jsonObject == null){
            return;
        }

        JSONObject content = jsonObject.getJSONObject("content");

        if (content == null){
            return;
        }

        String type = content.getString("type");
        String androidUrl = content.getString("androidUrl");

        String contentId = jsonObject.getString("contentId");

        // The two branches differ when fields are missing. In the foreground nothing is opened,
        // while in the background the app's scheme root is launched.
        if (SystemUtils.isAppOnForeground()) {
            // 如果APP在前台
            MyLog.i("----------onNotificationMessageClicked-------------- isAppOnForeground");

            // Returning here also skips the contentId report further down.
            if (type == null || androidUrl == null) {
                return;
            }
            // A URL already in the app's custom scheme is opened directly as ACTION_VIEW, whatever
            // the type.
            if (androidUrl.startsWith("ecton://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl));
                // The receiver's Context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start one from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Type "2" hands the URL to the system to resolve. Types other than "1" and "2"
                // open nothing.
                if ("2".equals(type)) {
                    MyLog.i("----------onNotificationMessageClicked-------------- isAppOnForeground 1");

                //type为1 是网页， type为2 是系统原生界面
                Uri uri = Uri.parse(androidUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                } else if ("1".equals(type)) {
                    MyLog.i("----------onNotificationMessageClicked-------------- isAppOnForeground 2");

                    //打开网页
                    String encodedUrl = null;
                    try {
                        encodedUrl = URLEncoder.encode(androidUrl, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (encodedUrl == null && encodedUrl.equals("")) {
                        Uri uri = Uri.parse("ecton://com.ecton.app/");
                    } else {
                        Uri uri = Uri.parse("ecton://com.ecton.app/openWeb?url=" + encodedUrl);
                    }
                // WebViewActivity gets the unencoded androidUrl in its "url" extra.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", androidUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                }
            }
        }else {
            // 如果APP没在前台
            MyLog.i("----------onNotificationMessageClicked-------------- not isAppOnForeground");

            // When type or androidUrl is missing in the background, the app's scheme root is
            // launched so that the app itself comes up.
            if (type == null || androidUrl == null) {
                //如果url为空，直接打开首页
                Uri uri = Uri.parse("ecton://com.ecton.app/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The same scheme check as in the foreground branch applies here.
                if (androidUrl.startsWith("ecton://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if ("2".equals(type)) {
                        MyLog.i("----------onNotificationMessageClicked-------------- not isAppOnForeground 1");
                        //type为2 打开app原生界面
                        Uri uri = Uri.parse(androidUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("1".equals(type)) {
                        MyLog.i("----------onNotificationMessageClicked-------------- not isAppOnForeground 2");

                        //打开网页
                        String encodedUrl = null;
                        try {
                            encodedUrl = URLEncoder.encode(androidUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (encodedUrl == null && encodedUrl.equals("")) {
                            Uri uri = Uri.parse("ecton://com.ecton.app/");
                        } else {
                            Uri uri = Uri.parse("ecton://com.ecton.app/" + encodedUrl);
                        }
                        // As in the foreground branch, the raw androidUrl goes to WebViewActivity.
                        Intent intent = new Intent(context , WebViewActivity.class);
                        intent.putExtra("url",androidUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        }

        //拉起业务的消息，反馈统计
        if (!TextUtils.isEmpty(contentId)){
            // Runs after routing when contentId is non-empty. The request is subscribed on a new
            // thread and observed on the io scheduler, so onSuccess does not run on the main
            // thread. retry(1) resubscribes once after an error, which allows at most two
            // attempts.
            RetrofitUtil.appApi().upDataMsgRequest(CmccNewMap.getInstance()
                    .setKeyValue("contentId",contentId)
                    .setKeyValue("type","push")
                    )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .retry(1)
                    .subscribe(new GeneralObserver(new ObserverParam()
                            .singleLoginEnable(true)
                            .restApi(true)) {
                        @Override
                        public void onSuccess(JSONObject data) {
                            super.onSuccess(data);
                            // resultInfo is treated as the message count, and an empty or absent
                            // value posts nothing.
                            String msgNum = data.getString("resultInfo");
                            if (!TextUtils.isEmpty(msgNum)){
                                postMsgNum(msgNum);
                            }
                        }

                        @Override
                        public void onError(JSONObject data) {
                            super.onError(data);
                        }
                    });
        }
    }

    //推送消息到达通知栏时触发
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The unread count is refreshed only when the app is in the foreground and the user is
        // logged in.
        super.onNotificationMessageArrived(context, message);
        MyLog.i("----------onNotificationMessageArrived--------------");
        if (SystemUtils.isAppOnForeground() && MainApplication.getIns().isLogin()) {
            messagePost();
        }
    }

    //接收服务端透传消息
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
        MyLog.i("----------onReceiveMessage--------------");
    }

    //异步返回注册、订阅、取消订阅结果状态
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        MyLog.i("----------onReceiveRegisterResult--------------");


        // cmdArg1 is the first command argument, or null when the list is null or empty. For a
        // successful register command, that argument is the registration ID.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A register result with a nonzero code leaves registerId unchanged and logs nothing.
            // The reason is logged only for commands other than "register".
            if (message.getResultCode() == 0L) {
                registerId = cmdArg1;
                MyLog.i("----------onReceive，Register" + "Result--------------mRegId=" + registerId);
            }
        } else {
            MyLog.i("----------onReceiveRegisterResult--------------" + "reason=" + message.getReason());
        }

    }

    //异步返回命令执行结果状态
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        MyLog.i("----------onCommandResult--------------");
    }

    /**
     * Wraps the count in an EventBusEntity and posts it on the default bus. It is called from the
     * io-scheduler callbacks of both network requests.
     */
    private void postMsgNum(String msgNum) {
        EventBusEntity event = new EventBusEntity();
        event.setMsgNum(msgNum);
        EventBus.getDefault().post(event);
    }

    /**
     * Requests the unread-message count with method "getUnreadMsgCount". Unlike the click report,
     * resultObj is posted without an emptiness check, so a null value still reaches postMsgNum.
     */
    private void messagePost() {
        RetrofitUtil.appApi().homeMessageRequest(CmccNewMap.getInstance().setKeyValue("method", "getUnreadMsgCount"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam()
                        .singleLoginEnable(true)
                        .restApi(true)) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        String resultObj = data.getString("resultObj");
                        postMsgNum(resultObj);
                    }
                });
    }
}
