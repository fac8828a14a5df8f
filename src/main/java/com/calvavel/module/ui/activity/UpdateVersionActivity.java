/*
 * Shows the installed version name and asks the server whether an update exists. When the reply's
 * resultObj has code "1" and a non-empty url, the update row is shown, the tip is hidden, and
 * softUpdateBean is filled from the reply. Tapping the row hands that bean to AppDownloadUtil. The
 * bean is only filled inside onSuccess, so it holds the server data only after a successful reply.
 */
package com.calvavel.module.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.upgrade.AppDownloadUtil;
import com.calvavel.module.upgrade.SoftUpdateBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateVersionActivity extends BaseActivity implements View.OnClickListener  {

    private TextView version_name,version_tip;

    private RelativeLayout version_update_layout;

    private LinearLayout register_layout;

    /**
     * Created in onCreate and filled only by onSuccess in requestUpdate.
     */
    SoftUpdateBean softUpdateBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);
        init();
        softUpdateBean = new SoftUpdateBean();
        requestUpdate();
    }
    private void init(){
        initToolbar("版本更新");
        version_name = findViewById(R.id.version_name);
        version_tip = findViewById(R.id.version_tip);
        version_update_layout = findViewById(R.id.version_update_layout);

        // Appends the "版" suffix to the name from MainApplication.
        version_name.setText(MainApplication.getIns().getVersionName()+"版");
        version_update_layout.setOnClickListener(this);
    }

    private void requestUpdate() {
        // The request runs on a new thread while the callbacks run on the main thread, so they can
        // change views. retry(1) resubscribes once after an error, so onError follows only if both
        // attempts fail.
        RetrofitUtil.appApi()
                .versionUpdate(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(false)) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        MyLog.i(response.toString());
                        JSONObject resultObj = response.getJSONObject("resultObj");
                        // If resultObj is missing, nothing on screen changes.
                        if (resultObj == null) return;
                        // Comparing from the literal side gives false rather than an exception
                        // when code is absent.
                        if ("1".equals(resultObj.getString("code"))) {
                            String url = resultObj.getString("url");
                            // A code of "1" with no url still shows nothing.
                            if (!TextUtils.isEmpty(url)) {
                                version_update_layout.setVisibility(View.VISIBLE);
                                version_tip.setVisibility(View.GONE);
                                softUpdateBean.setApkUrl(url);
                                softUpdateBean.setType("2");
                                // Concatenating with "" turns a missing value into the text
                                // "null". For example, a reply with no message stores "null" as
                                // the update info.
                                softUpdateBean.setUpdateInfo(""+resultObj.getString("message"));
                                softUpdateBean.setSuggestVersion(""+resultObj.getString("version"));
                            }
                        }
                    }
                    @Override
                    public void onError(JSONObject data) {
                        // The parent handling runs first, then the error payload is logged.
                        super.onError(data);
                        MyLog.i(data.toString());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.version_update_layout:
                // dealVerUpdate receives the bean in whatever state onSuccess left it, with this
                // activity as context.
                AppDownloadUtil.newInstance().dealVerUpdate(softUpdateBean,this);
                break;
        }
    }
}
