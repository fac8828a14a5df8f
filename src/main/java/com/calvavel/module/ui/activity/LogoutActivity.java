/*
 * Shows a screen after logout that the user can leave only through its button. On open it shows
 * the "tip" extra and sends a risk report through getRiskInfo. The button clears the user info,
 * cookies and session id, posts Constant.LOGOUT, starts MainActivity with the logout extra and
 * sends a Constant.ACTION_LOGIC broadcast.
 */
package com.calvavel.module.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.DateUtils;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PhoneMessage;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.requset.manager.HttpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：注销后 跳转的界面
 */
public class LogoutActivity extends Activity {
    private TextView message01;
    private TextView confirmButton01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        message01 = findViewById(R.id.message01);
        Intent data = getIntent();
        String tip = data.getStringExtra("tip");
        // A missing tip extra is shown as the text "null" because of the "" prefix.
        message01.setText("" + tip);

        // The risk report is sent as the screen opens, before the button is bound, and its answer
        // is only logged.
        getRiskInfo();
        confirmButton01 = findViewById(R.id.confirmButton01);
        confirmButton01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.getIns().setUserInfo(null);
                EventBus.getDefault().post(Constant.LOGOUT);
                // The session id and cookie on RetrofitUtil are blanked along with HttpManager's
                // cookie store, so later requests do not carry the old session values.
                RetrofitUtil.Cookie = "";
                RetrofitUtil.ectonSessionId = "";
                HttpManager.getManager().clearCookies();
                Intent intent = new Intent(LogoutActivity.this, MainActivity.class);
                intent.putExtra(Constant.LOGOUT_KEY, Constant.LOGOUT_VALUE);
                startActivity(intent);
                MainApplication.getIns().sendBroadcast(new Intent(Constant.ACTION_LOGIC));//发送广播

            }
        });
        // Together with onKeyDown, this stops outside touches and the back key from dismissing the
        // screen, leaving the button as the only way out.
        setFinishOnTouchOutside(false);
    }

    //屏蔽返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getRiskInfo() {
        // Only riskTime, phoneNumber and phoneType carry values. The other nine keys are sent as
        // empty strings.
        CmccNewMap map = CmccNewMap.getInstance()
                .setKeyValue("riskTime", DateUtils.getDate())//riskTime
                .setKeyValue("phoneNumber", MainApplication.getIns().getMainAppMobile())//phoneNumber
                .setKeyValue("phoneType", PhoneMessage.getPhoneModel())//phoneType
                .setKeyValue("sysUserName", "")//sysUserName
                .setKeyValue("loginCity", "")//loginCity
                .setKeyValue("ipAddress", "")//ipAddress
                .setKeyValue("phoneChange", "")//phoneChange
                .setKeyValue("locationChange", "")//locationChange
                .setKeyValue("rootRun", "")//rootRun
                .setKeyValue("escapePrison", "")//escapePrison
                .setKeyValue("virusExist", "")
                .setKeyValue("netEnvChange", "").generateSign();

        // Unlike the login requests, no context is added to the observer parameters. Errors get
        // only GeneralObserver's default handling.
        RetrofitUtil.appApi().getRiskInfo(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GeneralObserver(new ObserverParam().loadingDialog(false).singleLoginEnable(false)) {
            @Override
            public void onSuccess(JSONObject resultObj) {
                MyLog.i(resultObj.toString());
            }

            @Override
            public void onError(JSONObject resultObj) {
                super.onError(resultObj);
            }
        });
    }
}
