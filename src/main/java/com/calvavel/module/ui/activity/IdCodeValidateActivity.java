/*
 * Lets the user request an SMS code for the phone number passed in the intent and submit it for
 * checking, reporting success back to the caller. init reads the telNum and origin extras and
 * wires the resend link and the submit button to onClick. Both requests encrypt telNum, add origin
 * and the app version, sign the map and retry once; a successful check sets RESULT_OK and
 * finishes, so the caller learns the outcome through the activity result.
 */
package com.calvavel.module.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
* 短信验证码
*/
public class IdCodeValidateActivity extends BaseActivity implements View.OnClickListener {

    private TextView logoin_sms_msg_code;
    private EditText identi_code; // 验证码
    private Button btn_logoin_msg;
    /**
     * telNum and origin come from intent extras and are null when absent; the + "" concatenation
     * used later then sends the text null instead of throwing.
     */
    private String telNum;
    private String origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcode_validate);
        init();
    }

    private void init() {
        initToolbar("短信密码验证");
        telNum = getIntent().getStringExtra("telNum");
        origin = getIntent().getStringExtra("origin");
        logoin_sms_msg_code = findViewById(R.id.logoin_sms_msg_code);
        btn_logoin_msg = findViewById(R.id.btn_logoin_msg);
        identi_code = findViewById(R.id.identi_code);
        logoin_sms_msg_code.setOnClickListener(this);
        btn_logoin_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks the server to send a new code; the link is disabled during the 60-second
            // countdown that follows a successful send.
            case R.id.logoin_sms_msg_code:
                // 重新获取验证码
                requestGetIdCode();
                break;
            case R.id.btn_logoin_msg:
                // Empty input is rejected locally with a toast and no request; any other input is
                // sent exactly as typed, with no length or format check.
                String idcode = identi_code.getText().toString();
                if (TextUtils.isEmpty(idcode)) {
                    toast("请输入验证码");
                    return;
                }
                // 短信密码验证
                validateIdCode(idcode);
                break;
        }

    }

    private void requestGetIdCode() {
        CmccNewMap map = CmccNewMap.getInstance()
            .setKeyValue("telNum", EncryptUtil.EncryptAutoring(telNum + ""))
            .setKeyValue("origin", origin + "")
            .setKeyValue("version", MainApplication.getIns().getVersionName()).generateSign();

        RetrofitUtil.appApi().getIdentifyingCode(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(1)
            .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
                @Override
                public void onSuccess(JSONObject obj) {
                    MyLog.i(obj.toString());
                    // After a successful send a 60-second timer ticks once per second; with 42,500
                    // ms left the label shows 重新获取(42), since integer division drops the fraction,
                    // and onFinish restores the label and re-enables the link.
                    toast(obj.getString("resultMessage")+"");
                    // 60s限制
                    new CountDownTimer(60 * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            logoin_sms_msg_code.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
                            logoin_sms_msg_code.setEnabled(false);
                        }
                        public void onFinish() {
                            logoin_sms_msg_code.setText("获取短信密码");
                            logoin_sms_msg_code.setEnabled(true);
                        }
                    }.start();
                }

                @Override
                public void onError(JSONObject resultModel) {
                    // The base error handling runs first, then the body is logged; no countdown
                    // starts, so the user can ask for a code again straight away.
                    super.onError(resultModel);
                    MyLog.i(resultModel.toString());
                }
            });
    }

    private void validateIdCode(String idcode) {
        CmccNewMap map = CmccNewMap.getInstance()
                .setKeyValue("telNum", EncryptUtil.EncryptAutoring(telNum+""))
                .setKeyValue("version" , MainApplication.getIns().getVersionName())
                .setKeyValue("verificationCode", idcode)
                .setKeyValue("origin", origin + "")
                .generateSign();

        RetrofitUtil.appApi().validateIdentifyingCode(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // The toast shows the server's resultMessage, or the text null if the
                        // field is missing, before RESULT_OK is set and the screen closes.
                        MyLog.i(obj.toJSONString());
                        toast(obj.getString("resultMessage")+"");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(JSONObject resultModel) {
                        // On failure the screen stays open with the entered code, so it can be
                        // corrected and submitted again.
                        super.onError(resultModel);
                        MyLog.i(resultModel.toString());
                        toast(resultModel.getString("resultMessage")+"");
                    }
                });
    }
}
