/*
 * Hosts a WebViewFragment for the URL passed in the intent, with a toolbar carrying a title, a
 * close control and a refresh item. Toolbar navigation and the hardware back key both go through
 * backEvent. That method walks back through web history, asks for confirmation on a ticket payment
 * page, or finishes when no history is left. Activity results are forwarded to the fragment, and
 * an AuthIdentify interceptor action prompts the user to set a payment password in a new instance
 * of this activity.
 */
package com.calvavel.module.baseui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.ecton.app.R;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.dialog.DialogUtil;
import com.calvavel.module.module.IntercepteOp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WebViewActivity extends BaseActivity implements BaseFragment.FragmentListener{
    FragmentManager fragmentManager;
    WebViewFragment webViewFragment;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also handed to the fragment's onDeliverResult once the fragment exists.
        if (webViewFragment != null) {
            webViewFragment.onDeliverResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Refresh is hidden on pages whose URL contains "cardPage" and shown otherwise. Nothing
        // changes while the menu lacks the item or the page has no URL yet, and returning true
        // keeps the menu displayed.
        if (((BaseActivity) webViewFragment.getActivity()).toolbar.getMenu().findItem(R.id.Refresh) != null
                && webViewFragment.webView.getUrl() != null) {
            if (webViewFragment.webView.getUrl().contains("cardPage")) {
                ((BaseActivity) webViewFragment.getActivity()).toolbar.getMenu().findItem(R.id.Refresh).setVisible(false);
            } else {
                ((BaseActivity) webViewFragment.getActivity()).toolbar.getMenu().findItem(R.id.Refresh).setVisible(true);
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Of the extras, "url" is required, "title" is optional, and "isShowClose" defaults to
        // true, so the close control shows unless a caller passes false.
        final String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        boolean isShowClose = getIntent().getBooleanExtra("isShowClose", true);
        // An empty URL ends the activity before any fragment is created, and the return stops the
        // rest of setup from running.
        if (TextUtils.isEmpty(url)) {
            toast("无法识别的链接");
            finish();
            return;
        }
        webViewFragment = WebViewFragment.newInstance(url);
        // The navigation click goes through backEvent, the same path as the back key.
        initToolbar(webViewFragment.webView, "", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            setToolBarTitle(title);
        }

        if (isShowClose) {
            closeAll.setVisibility(View.VISIBLE);
        } else {
            closeAll.setVisibility(View.GONE);
        }

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The fragment is added under the tag "webViewFragment" into R.id.fragment. The rest of
        // the activity reaches it through the field, not the tag.
        fragmentManager.beginTransaction().add(R.id.fragment, webViewFragment, "webViewFragment").show(webViewFragment).commit();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.Refresh:
                        if (webViewFragment != null) {
                            // On URLs containing "/salecard/" the refresh is swallowed, and
                            // elsewhere the page reloads. The click is consumed in every case,
                            // including when no fragment exists.
                            if (webViewFragment.webView != null && webViewFragment.webView.getUrl() != null && webViewFragment.webView.getUrl().contains("/salecard/")) {
                                return true;
                            } else {
                                webViewFragment.reload();
                                return true;
                            }
                        }
                        return true;
                }
                // Other menu items are left unhandled.
                return false;
            }
        });
    }

    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's window token is used, so no specific focused view is needed to
            // close the keyboard.
            View view = getWindow().getDecorView();
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.toolbar_menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void backEvent(){
        // The keyboard is hidden before any navigation or finish.
        hideKeyboard();
        if (webViewFragment != null && webViewFragment.webView != null && webViewFragment.webView.canGoBack()) {
            // This applies only while web history exists. A URL containing both "/ticketpay" and
            // "merchantId" asks before leaving, and other pages go back one step; with no history
            // the activity finishes.
            if(webViewFragment.currentUrl.contains("/ticketpay") && webViewFragment.currentUrl.contains("merchantId")){
                leaveRemindDialog();
            }else {
                webViewFragment.webView.goBack();
            }
        } else {
            finish();
        }
    }

    private void leaveRemindDialog(){
        final Dialog dialog = DialogUtil.initializeDialog(this, R.layout.dialog_layout_leave_cash);
        dialog.show();
        TextView leave = dialog.findViewById(R.id.tv_leave);
        TextView stay = dialog.findViewById(R.id.tv_stay);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving goes back one page in the web view, not out of the activity.
                webViewFragment.webView.goBack();
                dialog.dismiss();
            }
        });
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the default finish does not run; backEvent decides between
        // going back and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void fragmentCallback(int callType, Fragment fragment, Object data) {
    }

    @Override
    public void onInterceptorAction(IntercepteOp interceptorType, Object data) {
        // The superclass handles the action first; only AuthIdentify gets extra handling here.
        super.onInterceptorAction(interceptorType, data);
        switch (interceptorType) {
            case AuthIdentify:
                showSettingPayPasswordDialog();
                break;
        }
    }

    public void setToolbarVisible(int type) {
        // A type of 0 hides the app bar, 1 shows it, and any other value leaves it as it is.
        if (type == 0) {
            findViewById(R.id.appbar).setVisibility(View.GONE);
        } else if (type == 1) {
            findViewById(R.id.appbar).setVisibility(View.VISIBLE);
        }
    }

    public void showSettingPayPasswordDialog() {
        new CircleDialog.Builder(this)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.height = getResources().getDimensionPixelSize(R.dimen.default_tip_dialog_height);
                        params.textColor = ContextCompat.getColor(WebViewActivity.this, R.color.dialog_cancle_color);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setText("您尚未设置支付密码\n\n是否前往设置？")
                .setNegative("下次吧", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositive("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the pay-password setup page in a new WebViewActivity with request
                        // code 100 through RxActivityResult.
                        Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                        intent.putExtra("url", StaticParam.settingPayPassword);
                        RxActivityResult.startActivityForResult(WebViewActivity.this, intent, 100)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ActivityResult>() {
                                    Disposable d;
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        this.d = d;
                                    }
                                    @Override
                                    public void onNext(ActivityResult activityResult) {
                                        // Results with other request codes are ignored. The first
                                        // result for 100 disposes the subscription so no later
                                        // emissions arrive, and errors and completion are ignored.
                                        if (activityResult.getRequestCode() != 100) {
                                            return;
                                        }
                                        if (!d.isDisposed()) {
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
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(WebViewActivity.this, R.color.color_f46264);
                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(WebViewActivity.this, R.color.color_999999);
                    }
                })
                .show();
    }
}
