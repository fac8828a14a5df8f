/*
 * Turns a PageParam url into navigation from the calling Activity. The public pageSkip(Activity,
 * PageParam) checks its inputs and the network, then picks a path by the shape of the url. Urls in
 * the app's own scheme go to dealSchemePageSkip, which tries the routes that need no login first
 * and hands anything unhandled to needLoginPageSkip. Web and scheme-less urls go to classPageSkip,
 * which builds an Intent for param.cls. Both the class path and the login-only scheme routes start
 * LoginActivity for a result when the user is logged out, and carry on only after an OK result.
 */
package com.calvavel.module.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.listener.PageSkipCallbackListener;
import com.calvavel.module.module.IntercepteOp;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.ui.activity.LoginActivity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.ui.activity.RealNameAuthenticationStateActivity;
import com.calvavel.module.ui.activity.SettingActivity;
import com.calvavel.module.ui.activity.UpdateVersionActivity;
import com.calvavel.module.ui.activity.UserInfoActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Routes a PageParam url to a screen. The app's own scheme is dispatched in-app. http/https and
 * scheme-less urls open param.cls, if set. Any other scheme is handed to the system via ACTION_VIEW.
 */
public class PageSkipUtil {
    /** 页面跳转（外链跳转）
     * @param activity
     * @param param
     */
    public static void pageSkip(final Activity activity, PageParam param){
        // A null param, an empty url or a null activity make the call a no-op.
        if (param == null || TextUtils.isEmpty(param.url) || activity == null){
            return;
        }
        // Without a network nothing opens; only a BaseActivity caller shows the network toast, any
        // other Activity returns silently.
        if (!HttpUtil.isNetOk(activity)){
            if(activity instanceof BaseActivity){
                ((BaseActivity)activity).toast("请检查网络连接", false);
            }
            return;
        }
        // The app scheme must be tested before the generic "://" branch below, or its urls would
        // be handed to the system as ACTION_VIEW.
        if (param.url.startsWith("ecton://")){ //执行本地跳转
            dealSchemePageSkip(activity, param);
        } else if (param.url.startsWith("http://") || param.url.startsWith("https://")) { //普通的http/https跳转
            // A web url with no target class is dropped; there is no browser fallback here.
            if (param.cls == null){
                return;
            }
            classPageSkip(activity, param);
        } else if (param.url.contains("://")){ //有scheme 包含scheme 并且跳转
            // Parse failures and an ActivityNotFoundException, thrown when no installed app
            // handles the scheme, are caught and only printed.
            try {
                Uri uri = Uri.parse(param.url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (param.cls != null) {  //无scheme 直接跳转到param.cls
            // A scheme-less url reaches here only with a target class; with cls null the call does
            // nothing.
            classPageSkip(activity, param);
        }
    }

    /**
     * Sends a heartbeat, then builds the Intent with the url, isShowClose and an optional title,
     * and starts it either for a result or through the login-gated pageSkip.
     */
    private static void classPageSkip(Activity activity, PageParam param){
        AsyncRequestManager.getInstance().heartbeat(activity);
        Intent intent = new Intent(activity, param.cls);
        intent.putExtra("url", param.url);
        intent.putExtra("isShowClose", param.isShowClose);
        // Both a null title and the literal text "null" are skipped, so the target never receives
        // the title extra in either case.
        if (!TextUtils.isEmpty(param.title) &&
                !"null".equals(param.title)){
            intent.putExtra("title", ""+param.title);
        }
        //是否登陆的校验
        final PageSkipCallbackListener comeback = param.skipCallbackListener;
        // The result-listening path is taken only when a listener exists and login is either not
        // needed or already done. A page that needs login while the user is logged out goes
        // through pageSkip instead, and its listener is not notified.
        if (comeback != null && (!param.needLogin || MainApplication.getIns().isLogin())) {
            // The come-back listener hears when the opened page returns, with what it returned.
            RxActivityResult.startActivityForResult(activity, intent, Constant.RequestCodeRefreshWhenComingBack)
                    .subscribe(new Consumer<ActivityResult>() {
                        @Override
                        public void accept(ActivityResult result) {
                            comeback.pageSkipComeback(result.getData());
                        }
                    });
            // Returning here keeps the Intent from being started a second time by pageSkip below.
            return;
        }
        pageSkip(activity, intent, param.needLogin);
    }

    /**
     * 页面跳转并且判断是否需要校验登陆
     * @param context
     * @param intent
     * @param isNeedLogin 是否需要验证登陆
     */
    public static void pageSkip(final Activity context, final Intent intent, boolean isNeedLogin){
        // When login is required but missing, LoginActivity is started for a result, and the
        // original Intent opens only if that result is OK. Backing out of login drops the
        // navigation.
        if (isNeedLogin && !MainApplication.getIns().isLogin()){
            RxActivityResult.startActivityForResult(context, new Intent(context, LoginActivity.class), Constant.RequestCodeLoginActivity)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ActivityResult>() {
                        // Keeps the subscription so it can be disposed after the first matching
                        // result.
                        Disposable d;
                        @Override
                        public void onSubscribe(Disposable d) {
                            this.d = d;
                        }

                        @Override
                        public void onNext(ActivityResult result) {
                            // Results for other request codes are ignored and the observer keeps
                            // listening.
                            if(result.getRequestCode() != Constant.RequestCodeLoginActivity){
                                return;
                            }
                            // Disposing after the login result stops any later result from
                            // starting the Intent again.
                            if(!d.isDisposed()){
                                d.dispose();
                            }
                            if (result.isOk()) {
                                context.startActivity(intent);
                            }
                        }

                        // An error from the result stream is swallowed, so the target simply never
                        // opens.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // The user is logged in or no login is needed, so the Intent opens at once.
            context.startActivity(intent);
        }
    }

    /**
     * Returns true when it handled the uri, false when needLoginPageSkip should try it. Only the
     * app's own scheme and host, compared after trimming, are accepted.
     */
    private static boolean needlessLoginPageSkip(Activity activity, Uri schemeUri, PageParam pageParam){
        String scheme = schemeUri.getScheme();
        String host = schemeUri.getHost();
        String path = schemeUri.getPath();

        if(host != null &&
                scheme != null &&
                scheme.trim().equals("ecton") &&
                host.trim().equals("com.ecton.app")){

            // An empty path returns false, so needLoginPageSkip receives it.
            if (TextUtils.isEmpty(path)){
                return false;
            } else if ("/login".equals(path)){
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return true;
            } else if ("/upgrade".equals(path)){
                activity.startActivity(new Intent(activity, UpdateVersionActivity.class));
                return true;
            } else if ("/main".equals(path)) {
                MyLog.i(schemeUri.getQueryParameter("tab"));
                int position = -1;
                String tab = schemeUri.getQueryParameter("tab");
                // Only the exact strings "0" to "4" map to a tab. For example tab=2 gives position
                // 2, while tab=5, tab=02 or a missing tab leave it at -1.
                if (tab != null) {
                    switch (tab) {
                        case "0":
                            position = 0;
                            break;
                        case "1":
                            position = 1;
                            break;
                        case "2":
                            position = 2;
                            break;
                        case "3":
                            position = 3;
                            break;
                        case "4":
                            position = 4;
                            break;
                    }
                }
                // Without a valid tab MainActivity is not started, yet the method still returns
                // true, so the url is consumed and never reaches the login-only routes.
                if(position >= 0 && position <= 4){
                    Intent intent = new Intent();
                    // The Intent targets the application context's MainActivity with
                    // FLAG_ACTIVITY_NEW_TASK, and the tab index travels under
                    // StaticParam.FragmentIndex.
                    intent.setClass(MainApplication.getIns(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(StaticParam.FragmentIndex, position);
                    activity.startActivity(intent);
                }
                return true;
            }
        }
        // Another scheme or host, or an unknown path, returns false.
        return false;
    }

    /**
     * Routes that need a logged-in user. When the user is logged out it starts login first, then
     * calls itself again with the same uri and param so the path is dispatched once login
     * succeeds.
     */
    private static void needLoginPageSkip(final Activity mContext,final Uri schemeUri,final PageParam pageParam){
        String scheme = schemeUri.getScheme();
        String host = schemeUri.getHost();
        String path = schemeUri.getPath();

        if(host != null &&
                scheme != null &&
                scheme.trim().equals("ecton") &&
                host.trim().equals("com.ecton.app")){
            if (!MainApplication.getIns().isLogin()){
                RxActivityResult.startActivityForResult(mContext, new Intent(mContext, LoginActivity.class), Constant.RequestCodeLoginActivity)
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
                                if(result.getRequestCode() != Constant.RequestCodeLoginActivity){
                                    return;
                                }
                                if(!d.isDisposed()){
                                    d.dispose();
                                }
                                if (result.isOk()) {
                                    // The re-entry runs the login check again before dispatching
                                    // the path below.
                                    needLoginPageSkip(mContext, schemeUri, pageParam);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                // Returning here keeps any page from opening before login finishes.
                return;
            }
            if ("/setting".equals(path)){
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
            } else if ("/identify".equals(path)){
                // A defray status other than "0" on a BaseActivity is handed to the AuthIdentify
                // interceptor. Status "0", or a caller that is not a BaseActivity, opens the
                // authentication state page.
                if(!"0".equals(MainApplication.getUserInfo().getDefrayStatus()) && mContext instanceof BaseActivity){
                    ((BaseActivity)mContext).onInterceptorAction(IntercepteOp.AuthIdentify, null);
                } else {
                    Intent intent = new Intent(mContext, RealNameAuthenticationStateActivity.class);
                    // The extra is passed only when it is non-empty.
                    if (pageParam != null && !TextUtils.isEmpty(pageParam.extra)){
                        intent.putExtra("extra", pageParam.extra);
                    }
                    mContext.startActivity(intent);
                }
            } else if ("/userInfo".equals(path)){
                mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
            } else if ("/sys".equals(path)){
                // "/sys" requires mContext to be a BaseActivity; otherwise the cast throws
                // ClassCastException. Unknown paths open nothing.
                Utils.dealCamera((BaseActivity) mContext);
            }
        }
    }

    /** 处理自定义scheme的跳转
     * @param activity
     * @param param
     */
    public static void dealSchemePageSkip(Activity activity, PageParam param) {
        // The url is parsed once, and the same Uri is shared by both route tables.
        Uri schemeUri = Uri.parse(param.url);
        if (needlessLoginPageSkip(activity, schemeUri, param)){//不需要登陆的跳转
            return;
        }
        needLoginPageSkip(activity, schemeUri, param);
    }
}
