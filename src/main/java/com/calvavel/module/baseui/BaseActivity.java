/*
 * Shared base for the app's activities. onCreate makes the status bar translucent, registers the
 * activity with ActivityStackManager and EventBus, and registers a connectivity receiver;
 * onDestroy removes the EventBus and receiver registrations again. Subclasses call setContentView,
 * which tints the status bar, and then one of the initToolbar overloads, which binds the toolbar
 * views by id. The wait-dialog and toast helpers either act at once or post a message to
 * BaseHandler, which carries it out on the thread that created the activity. Both paths share the
 * lazily created loading dialog, and setDataStatus drives mBaseActivityLoadService with one reused
 * callback.
 */
package com.calvavel.module.baseui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ecton.app.R;
import com.jaeger.library.StatusBarUtil;
import com.kingja.loadsir.core.LoadService;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ActivityStackManager;
import com.calvavel.module.common.DiffBandStatusBarUtil;
import com.calvavel.module.common.PhoneMessage;
import com.calvavel.module.module.IntercepteOp;
import com.calvavel.module.services.NetWorkStateReceiver;
import com.calvavel.module.ui.activity.GuidePagerActivity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.utils.LoadExceptionalCallback.LoadCallbackListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity{

    protected Toolbar toolbar;
    protected TextView toolBarTitle;
    protected ImageView closeAll;
    /**
     * Assigned by subclasses; setDataStatus updates its callback but shows nothing while this is
     * null.
     */
    protected LoadService mBaseActivityLoadService;
    /**
     * Created on the first setDataStatus call and reused afterwards, with its code and data
     * overwritten on each call.
     */
    private LoadCallbackListener requestLoad;
    protected Dialog mDialog;
    private static final int SUCCESS_CODE = 0;
    private static final int ERROR_CODE = 1;

    //需要登录校验
    protected boolean isNeedLogin=false;

    /**
     * Passed to startActivityForResult when showPermissionDialog opens the app's system settings
     * page, so a subclass's onActivityResult can recognise the return.
     */
    protected static final int PERMISSION_REQUEST_CODE = 1020;

    /**
     * The one loading dialog used by both the direct and the handler-posted show and dismiss
     * paths; it is created the first time a show is requested.
     */
    private LoadingDialog loading;

    /**
     * Binds the toolbar, title and close views by id and keeps the given WebView for the default
     * back action. If the layout has no toolbar view it returns early, so the close view gets no
     * listener either.
     */
    protected void initToolbar(WebView webView,String title, boolean isNeedBack, final View.OnClickListener titleBarLeftClick) {
        this.webView = webView;
        toolbar = findViewById(R.id.toolbar);
        toolBarTitle = findViewById(R.id.toolbar_title);
        closeAll = findViewById(R.id.close_all);
        if (toolbar == null) {
            return;
        }

        toolbar.setTitle("");// 防止不显示toolBar

        if (toolBarTitle != null) {
            toolBarTitle.setText(title);
        }

        if (closeAll != null) {
            closeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                    // MainActivity in the task and brings it forward, so one tap leaves every page
                    // opened on top of it.
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, MainActivity.class);
                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivity(intent);
                }
            });
        }

        setSupportActionBar(toolbar);

        // A null icon hides the back arrow, but the navigation click listener below is still
        // attached.
        if( !isNeedBack ) {
            toolbar.setNavigationIcon(null);
        }else {
            toolbar.setNavigationIcon(R.drawable.ic_title_back);
        }

        // With no caller listener, back walks the WebView history first and finishes the activity
        // only when no page is left or no WebView is set.
        View.OnClickListener onClickListener = titleBarLeftClick == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView == null) {
                    finish();
                }else{
                    if (  webView.canGoBack()  ) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        } : titleBarLeftClick;
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * Same binding as the WebView overload, except that the default back action uses the webView
     * field as it already stands.
     */
    protected void initToolbar(String title, boolean isNeedBack, final View.OnClickListener titleBarLeftClick) {
        this.webView = webView;
        toolbar = findViewById(R.id.toolbar);
        toolBarTitle = findViewById(R.id.toolbar_title);
        closeAll = findViewById(R.id.close_all);
        if (toolbar == null) {
            return;
        }

        toolbar.setTitle("");// 防止不显示toolBar

        if (toolBarTitle != null) {
            toolBarTitle.setText(title);
        }

        if (closeAll != null) {
            closeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, MainActivity.class);
                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivity(intent);
                }
            });
        }

        setSupportActionBar(toolbar);

        if( !isNeedBack ) {
            toolbar.setNavigationIcon(null);
        }else {
            toolbar.setNavigationIcon(R.drawable.ic_title_back);
        }

        // Both of these listeners only write a debug log line.
        toolbar.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                Log.d("toolbar", "onCreateContextMenu: ");
            }
        });

        toolbar.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Log.d("toolbar", "onCreateContextMenu: ");
            }
        });

        View.OnClickListener onClickListener = titleBarLeftClick == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView == null) {
                    finish();
                }else{
                    if (  webView.canGoBack()  ) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }

        } : titleBarLeftClick;
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * The cast selects the WebView overload, which sets the stored WebView to null, so the default
     * back arrow simply finishes the activity.
     */
    protected void initToolbar(String title) {
        initToolbar((WebView)null,title, true, null);
    }

    /**
     * Does nothing when title is null or before initToolbar has found a toolbar_title view.
     */
    protected void setToolBarTitle(String title) {
        if( toolBarTitle != null && title != null) {
            toolBarTitle.setText("" + title);
        }
    }

    /**
     * With isSystem true, the dialog is created if needed and shown on the calling thread. With
     * false, a show request without text is posted to baseHandler.
     */
    public void showNetWaitingDialog(boolean isSystem ) {
        if (isSystem) {
            if (loading == null)
                loading = new LoadingDialog(this);

            if (!loading.isShowing())
                loading.show();
        } else {
            baseHandler.sendMessage(baseHandler.obtainMessage(baseHandlerMsgWhatShowDialog));
        }
    }

    /**
     * On the direct path the text is applied only if the dialog is not already showing, so a
     * dialog that is on screen keeps its current message.
     */
    public void showNetWaitingDialog(boolean isSystem, String msg ) {
        if ( isSystem ){
            if( loading == null) {
                loading = new LoadingDialog(this);
                loading.setmText(msg);
            }

            if( ! loading.isShowing() ) {
                loading.setmText(msg);
                loading.show();
            }
        } else {
            Message msgDialog = baseHandler.obtainMessage(baseHandlerMsgWhatShowDialog);
            msgDialog.obj = msg;
            baseHandler.sendMessage(msgDialog);
        }
    }

    /**
     * With show true, msg is displayed directly. With isCanClickBack, a key listener finishes the
     * activity on back and returns false so the dialog's own back handling still runs. The
     * listener is added only when the dialog was not already showing, and it stays on the shared
     * dialog for later shows. With show false, a dismiss is posted.
     */
    public void showWaitingDialogListener( boolean show , boolean isCanClickBack, String msg){
        if ( show == true ) {
            if( loading == null)
                loading = new LoadingDialog(this);

            if( ! loading.isShowing() ) {
                loading.show();
                loading.setmText( msg );
                if ( isCanClickBack ) {
                    loading.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if ( keyCode == KeyEvent.KEYCODE_BACK) {
                                finish();
                            }
                            return false;
                        }
                    });
                }
            }
        } else {
            Message msgDialog = baseHandler.obtainMessage(baseHandlerMsgWhatDismissDialog);
            baseHandler.sendMessage(msgDialog);
        }
    }

    /**
     * Mirrors showNetWaitingDialog: isSystem true dismisses at once and false posts a dismiss
     * message. Nothing happens if the dialog was never created or is not showing.
     */
    public void dismissNetWaitingDialog(boolean isSystem) {
        if (isSystem) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();;
            }
        } else {
            baseHandler.sendMessage(baseHandler.obtainMessage(baseHandlerMsgWhatDismissDialog));
        }

    }

    public void dismissNetWaitingDialogBipartition() {
        // The check runs 500 ms later and dismisses the dialog only if the activity window has
        // lost focus by then; while the window still has focus, the dialog stays up.
        baseHandler.sendMessageDelayed(baseHandler.obtainMessage(baseHandlerMsgWhatDismissDialogJudgeAppBipartition), 500);
    }

    /**
     * The varargs flag defaults to true, so toast(text) passes the text to tip at once, while
     * toast(text, false) posts it to baseHandler. Only the first flag is read.
     */
    public void toast(String text, boolean... isUiThread) {
        boolean onUiThread = true;
        if ( isUiThread != null && isUiThread.length > 0 ) {
            onUiThread = isUiThread[0];
        }

        if( onUiThread  ) {
            MainApplication.getIns().tip(text);
        } else {
            Message msg = baseHandler.obtainMessage(baseHandlerMsgWhatToast, text);
            baseHandler.sendMessage(msg);
        }
    }

    /**
     * Created in onCreate unless a subclass has already set one.
     */
    protected NetWorkStateReceiver netWorkStateReceiver;

    private WebView webView;

    /**
     * Built as the activity is constructed, so its messages are handled on the thread that created
     * the activity.
     */
    private BaseHandler baseHandler = new BaseHandler(this);

    /**
     * On API 23 and later, this applies the colour resource, replaces the window's system UI flags
     * with the light-status-bar flag alone, then tries the first vendor helper and falls back to
     * the second when the first returns false. On API 21 and 22 the same steps run only when
     * PhoneMessage's device check passes, and below 21 nothing changes.
     */
    public void changeStatusBar(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // Helper exceptions are caught and printed, so the colour already applied stays in
            // place.
            try {
                if (!DiffBandStatusBarUtil.MIUISetStatusBarLightMode(this, true)) {
                    DiffBandStatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);//修改魅族状态下栏的字体颜色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (PhoneMessage.isMatchingXiaoMi()) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                try {
                    if (!DiffBandStatusBarUtil.MIUISetStatusBarLightMode(this, true)) {
                        DiffBandStatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);//修改魅族状态下栏的字体颜色
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * statusbar字体颜色修改
     */
    public void setLightStatusBar() {
        // The system light flag needs API 23, but the vendor helpers below are tried on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        try {
            if (!DiffBandStatusBarUtil.MIUISetStatusBarLightMode(this, true)) {
                DiffBandStatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);//修改魅族状态下栏的字体颜色
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // 设置透明状态栏,这样才能让 ContentView 向上
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_STABLE keeps the content layout steady when system bars change, and the light
        // flag asks for dark status icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ActivityStackManager.getAppManager().addActivity(this);
        // EventBus throws on register for a class with no @Subscribe method, which is why the
        // empty catch-all subscriber below exists; onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);

        // 注册网络状态改变监听
        if ( netWorkStateReceiver == null ) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);

        // Matched by simple class name, so GuidePagerActivity never registers the receiver;
        // onDestroy uses the same test so that unregister matches register.
        if( ! getClass().getSimpleName().equals(GuidePagerActivity.class.getSimpleName())  ) {
            registerReceiver(netWorkStateReceiver, filter);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The order matters: setStatusBar tints the bar once the layout exists, the reflection
        // step clears the framework's semi-transparent status bar colour on API 24 and later, and
        // setLightStatusBar runs last so its flags are the final ones applied.
        super.setContentView(layoutResID);
        setStatusBar();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // This reads a hidden framework field by reflection, and any failure is swallowed,
                // leaving the default colour.
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }

        setLightStatusBar();

    }

    @SuppressLint("InlinedApi")
    protected void setStatusBar() {
        // Subclasses override this to change the tint applied from setContentView; the third
        // argument is the tint alpha.
        StatusBarUtil.setColor(this, ContextCompat.getColor(BaseActivity.this, R.color.white),0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if( ! getClass().getSimpleName().equals(GuidePagerActivity.class.getSimpleName())  )
            unregisterReceiver(netWorkStateReceiver);
    }

    @Override
    public Resources getResources() {
        // Runs on every getResources call. setToDefaults sets fontScale to 1, so the user's system
        // font size does not scale this app's text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //订阅 subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSubscribe(Object event) {

    }

    public void showPermissionDialog(String title, String content, String cancel, String confirm) {
        // The strings must be passed in the order title, content, cancel, confirm. Cancel and back
        // only dismiss, and the key listener returns true so the back event is consumed.
        final DialogKit.DialogParams params = new DialogKit.DialogParams(new String[]{title, content, cancel, confirm});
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
                //跳转系统权限界面
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI points the settings screen at this app; the result returns with
                // PERMISSION_REQUEST_CODE.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, PERMISSION_REQUEST_CODE);
            }
        });
        params.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ( keyCode == KeyEvent.KEYCODE_BACK) {
                    params.dismiss();
                    return true;
                }
                return false;
            }
        });
        DialogKit.showPermissionDialog(this, params).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Data is set before the code on the reused callback, which is then handed to the load
     * service's showWithConvertor.
     */
    protected void setDataStatus(int code,Object data) {
        if ( requestLoad == null ) {
            requestLoad = new LoadCallbackListener(code,data) ;
        }else {
            requestLoad.setData(data);
            requestLoad.setResultCode(code);
        }
        if ( mBaseActivityLoadService != null ) {
            mBaseActivityLoadService.showWithConvertor(requestLoad);
        }
    }

    public void onInterceptorAction(IntercepteOp intercepteOp, Object data) {
    }

    protected void onMenuCreatedComplete( MenuItem menuItem) {
    }

    /**
     * Runs the work posted by the wait-dialog, toast and delayed-dismiss helpers, and drops any
     * message once the weak reference is cleared.
     */
    private class BaseHandler extends Handler {

        private WeakReference<BaseActivity> baseActivity;

        public BaseHandler(BaseActivity activity) {
            baseActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (baseActivity.get() == null) {
                return;
            }

            switch (msg.what) {
                case baseHandlerMsgWhatShowDialog:
                    // Text is applied only when the message carries one, and a dialog that is
                    // already showing keeps its text.
                    if (loading == null) {
                        loading = new LoadingDialog(BaseActivity.this);
                        if (msg.obj != null || msg.obj instanceof String) {
                            loading.setmText((String) msg.obj);
                        }
                    }
                    if (!loading.isShowing()) {
                        if (msg.obj != null || msg.obj instanceof String) {
                            loading.setmText((String) msg.obj);
                        }
                        loading.show();
                    }
                    break;
                case baseHandlerMsgWhatDismissDialog:
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    break;
                case baseHandlerMsgWhatToast:
                    // Requires obj to be non-null, because toString is called on it; toast always
                    // sends the text as obj.
                    String text = msg.obj.toString();
                    MainApplication.getIns().tip(text);
                    break;

                case baseHandlerMsgWhatDismissDialogJudgeAppBipartition:
                    // Uses the direct dismiss path, and only while the activity window lacks
                    // focus.
                    if (!BaseActivity.this.hasWindowFocus()) {
                        dismissNetWaitingDialog(true);
                    }
                    break;
            }
        }
    }

    /**
     * Message codes for BaseHandler. Because these final fields have constant initialisers, they
     * can serve as switch case labels.
     */
    public final int baseHandlerMsgWhatShowDialog = 1;
    public final int baseHandlerMsgWhatDismissDialog = 2;
    public final int baseHandlerMsgWhatToast = 3;
    public final int baseHandlerMsgWhatDismissDialogJudgeAppBipartition = 4;
}
