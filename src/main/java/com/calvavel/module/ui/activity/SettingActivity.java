/*
 * A settings screen whose rows open web pages through PageSkipUtil, open the version update
 * screen, clear the local cache or log the user out. The activity is the single click listener for
 * every row, and onClick picks the action by view id. Logout clears session state held in several
 * places, then returns to MainActivity.
 */
package com.calvavel.module.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.AsyncRequestManager;
import com.calvavel.module.common.CacheUtil;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.network.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each of these views is registered in init with this activity as its listener, and onClick
     * tells them apart by id.
     */
    private RelativeLayout gyykt_layout , yinsi_layout ,  syxy_layout , mmgl_layout , qkhc_layout , yjfk_layout , bbgx_layout ;
    private Button logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }
    /**
     * Must run after setContentView, because findViewById searches the inflated layout; called
     * earlier, it would return null and the setOnClickListener calls would throw.
     */
    void init() {
        initToolbar("设置");
        gyykt_layout = findViewById(R.id.gyykt_layout);
        bbgx_layout = findViewById(R.id.bbgx_layout);
        mmgl_layout = findViewById(R.id.mmgl_layout);
        syxy_layout = findViewById(R.id.syxy_layout);
        qkhc_layout = findViewById(R.id.qkhc_layout);
        yjfk_layout = findViewById(R.id.yjfk_layout);
        yinsi_layout = findViewById(R.id.yinsi_layout);
        logout = findViewById(R.id.logout);

        gyykt_layout.setOnClickListener(this);
        bbgx_layout.setOnClickListener(this);
        mmgl_layout.setOnClickListener(this);
        syxy_layout.setOnClickListener(this);
        qkhc_layout.setOnClickListener(this);
        yjfk_layout.setOnClickListener(this);
        yinsi_layout.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case fall to default and are ignored.
        switch (v.getId()) {
            case R.id.bbgx_layout:
                startActivity(new Intent(this, UpdateVersionActivity.class));
                break;
            case R.id.gyykt_layout:
                // The web rows differ only in the title and the URL from StaticParam they pass in
                // PageParam.
                PageSkipUtil.pageSkip(this, PageParam
                        .newInstance().needLogin(true)
                        .title("关于我们")
                        .url(StaticParam.guanyuyikatong));
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.mmgl_layout:
                PageSkipUtil.pageSkip(this, PageParam
                        .newInstance().needLogin(true)
                        .title("密码管理")
                        .url(StaticParam.mimaguanli));
                break;
            case R.id.qkhc_layout:
                clearCacheClick();
                break;
            case R.id.syxy_layout:
                PageSkipUtil.pageSkip(this, PageParam
                        .newInstance().needLogin(true)
                        .title("使用协议")
                        .url(StaticParam.shiyongxieyi));
                break;
            case R.id.yinsi_layout:
                // Unlike the other web rows, this one sets neither needLogin nor a title, so
                // PageParam keeps its own defaults for both.
                PageSkipUtil.pageSkip(this, PageParam
                        .newInstance()
                        .url(StaticParam.yinsizhengce));
                break;
            case R.id.yjfk_layout:
                PageSkipUtil.pageSkip(this, PageParam
                        .newInstance().needLogin(true)
                        .title("意见反馈")
                        .url(StaticParam.yijianfankui));
                break;
            default:
                break;
        }
    }

    /**
     *  清理本地缓存回调
     */
    private void clearCacheClick() {
        // The toast is shown whatever clearAllCache does, because nothing from the call is
        // checked.
        CacheUtil.clearAllCache(this);
        toast("缓存已清理");
    }

    /**
     *  退出登录 回调
     */
    private void logout() {
        // The server logout is requested before the local cookie and session values below are
        // blanked.
        AsyncRequestManager.getInstance().logout();

        // User info is set to null before LOGOUT is posted, so subscribers handling the event
        // already see no user.
        MainApplication.getIns().setUserInfo(null);
        EventBus.getDefault().post(Constant.LOGOUT);

        RetrofitUtil.Cookie = "";
        RetrofitUtil.ectonSessionId = "";
        // The null callback means the cookie removal runs with no notice of when it finishes.
        CookieManager.getInstance().removeAllCookies(null);
        Sharedp.dealCleanLoginInfo(this);

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it, this
        // one included. SINGLE_TOP then hands the intent to the existing instance instead of
        // creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(StaticParam.FragmentIndex, 0);
        startActivity(intent);
    }

}
