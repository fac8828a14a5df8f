/*
 * Parses a flat JSON push payload in which type, androidUrl and contentId sit at the top level.
 * All the work starts from the constructor. The message opens an app-scheme link, a
 * system-resolved URL, or WebViewActivity, depending on the foreground state, the scheme and the
 * type. It then reports a non-empty contentId to the server and posts the returned count over
 * EventBus. The routing rules match the click handling of the Xiaomi receiver, but without the
 * nested "content" object.
 */
package com.calvavel.module.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.module.EventBusEntity;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.utils.SystemUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class PushMessagePaser {

    /**
     * Both fields must be assigned before paserMessage runs, so the constructor sets them first.
     */
    Context context;
    String content;

    /**
     * Creating an instance immediately starts navigation and the network report. Callers do not
     * need to keep the object.
     */
    public PushMessagePaser(Context context,  String content) {
        this.context = context;
        this.content = content;

        paserMessage();
    }

    private void paserMessage(){
        // Returns on null, empty or whitespace-only content.
        if (content==null || "".equals(content.trim())){
            return;
        }

        // The check uses the untrimmed string. For example, " {...}" with a leading space, or a
        // JSON array "[...]", is ignored.
        if (content.startsWith("{")&&content.endsWith("}")){
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject == null){
                return;
            }else {

                String type = jsonObject.getString("type");
                String androidUrl = jsonObject.getString("androidUrl");

                String contentId = jsonObject.getString("contentId");

                if (SystemUtils.isAppOnForeground()) {
                    // 如果APP在前台
                    MyLog.i("----------onNotificationMessageClicked-------------- isAppOnForeground");

                    // In the foreground, a payload without type or androidUrl opens nothing and
                    // also skips the contentId report.
                    if (type == null || androidUrl == null) {
                        return;
                    }
                    // A URL already in the app's custom scheme is opened directly, whatever the
                    // type.
                    if (androidUrl.startsWith("ecton://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the Context passed in is not
                        // guaranteed to be an Activity.
                        context.startActivity(intent);
                    } else {
                        // Type "2" lets the system resolve the URL. Types other than "1" and "2"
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
                            String encodedUrl;
                            try {
                                encodedUrl = URLEncoder.encode(androidUrl, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                // The encoded value falls back to "" if the encoding is rejected.
                                encodedUrl = "";
                            }
                            if (encodedUrl == null && encodedUrl.equals("")) {
                                Uri uri = Uri.parse("ecton://com.ecton.app");
                            } else {
                                Uri uri = Uri.parse("ecton://com.ecton.app/openWeb?url=" + encodedUrl);
                            }
                            // WebViewActivity receives the raw androidUrl, not the encoded form.
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", androidUrl);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }else {
                    // 如果APP没在前台
                    MyLog.i("----------onNotificationMessageClicked-------------- not isAppOnForeground");

                    // In the background, a payload without type or androidUrl launches the app's
                    // scheme root.
                    if (type == null || androidUrl == null) {
                        //如果url为空，直接打开首页
                        Uri uri = Uri.parse("ecton://com.ecton.app");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // The same routing as the foreground branch applies from here on.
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
                                    Uri uri = Uri.parse("ecton://com.ecton.app");
                                } else {
                                    Uri uri = Uri.parse("ecton://com.ecton.app/openWeb?url=" + encodedUrl);
                                }
                                // As in the foreground branch, the unencoded URL goes to
                                // WebViewActivity.
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", androidUrl);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                }

                //拉起业务的消息，反馈统计
                if (!TextUtils.isEmpty(contentId)){
                    // Reached for every path that does not return early, when contentId is
                    // non-empty. Results are observed on the io scheduler, and retry(1) allows at
                    // most two attempts.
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
                                    // resultInfo is posted as the message count only when it is
                                    // non-empty.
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
        }
    }

    /**
     * Wraps the count in an EventBusEntity and posts it on the default bus from the io thread.
     */
    private void postMsgNum(String msgNum) {
        EventBusEntity event = new EventBusEntity();
        event.setMsgNum(msgNum);
        EventBus.getDefault().post(event);
    }
}
