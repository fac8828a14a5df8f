/*
 * Runs a phone-number sign-up screen: the user enters a mobile number, a password typed twice into
 * PassGuardEdit fields, an SMS code, and ticks the protocol box, and the submit click checks these
 * in a fixed order before sending the register request. A separate click asks the server for the
 * SMS code and, on success, starts a 60-second countdown on that button. The register request
 * sends the PassGuardEdit AES ciphertexts, each passed again through EncryptUtil.EncryptAutoring
 * along with the phone. On success it hands the phone back to the caller as the "mobile" extra
 * with RESULT_OK. The layout has two step panels, and currentStep decides whether the toolbar back
 * arrow closes the screen or returns to step one.
 */
package com.calvavel.module.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.passguard.PassGuardEdit;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.SafeKeyBoardUtil;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.common.Util;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Reacts only to gaining focus, and only for the password field: it scrolls the root scroll
     * view to that field's top offset in its parent plus 200 px, so a field at top 600 scrolls to
     * y 800.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }
            switch (v.getId()) {
                case R.id.passwd:
                    rootView.smoothScrollTo(0, v.getTop() + 200);
                    break;
            }
        }
    };

    private TextView to_login;
    private NestedScrollView rootView;
    private LinearLayout step_one;
    private LinearLayout step_two;
    private EditText phonenumber;
    private PassGuardEdit passwd;
    private PassGuardEdit passwd_again;
    private EditText random_code;
    private EditText pay_passwd;
    private EditText pay_passwd_again;
    private Button submit;
    private Button submit_regisger;
    private TextView get_random_code_btn;

    /**
     * Starts at One, matching the panels made visible in init; only gotoStep changes it, and the
     * toolbar back handler reads it.
     */
    private Step currentStep = Step.One;
    private TextView protocol_1;
    private TextView protocol_2;
    private CheckBox checkbox_login_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Blocks screen capture while the screen is in front; onStop turns it back on, so the two
        // calls are meant to stay paired.
        Utils.closeScreenShot(this);
        // Both password fields are emptied on every resume, so coming back from the protocol pages
        // or from the background means typing both again.
        passwd.clear();
        passwd_again.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.openScreenShot(this);
    }

    public enum Step {
        One, Two
    }

    /**
     * Called once from onCreate after the layout is set. The activity itself is the TextWatcher
     * for all six inputs and the click listener for the buttons, panels and protocol links, so
     * onClick tells them apart by view id.
     */
    private void init() {
        initToolbar("注册", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On step one the arrow closes the screen; on step two it only swaps back to step
                // one and keeps the activity open.
                if (currentStep == Step.One) {
                    finish();
                } else {
                    gotoStep(Step.One);
                }
            }
        });
        step_one = findViewById(R.id.step_one);
        step_two = findViewById(R.id.step_two);
        step_one.setVisibility(View.VISIBLE);
        step_two.setVisibility(View.GONE);


        phonenumber = findViewById(R.id.phonenumber);
        passwd = findViewById(R.id.passwd);
        passwd_again = findViewById(R.id.passwd_again);
        random_code = findViewById(R.id.random_code);
        pay_passwd = findViewById(R.id.pay_passwd);
        pay_passwd_again = findViewById(R.id.pay_passwd_again);

        to_login = findViewById(R.id.to_login);
        get_random_code_btn = findViewById(R.id.get_random_code_btn);
        submit = findViewById(R.id.submit);
        submit_regisger = findViewById(R.id.submit_regisger);
        rootView = findViewById(R.id.rootView);

        phonenumber.addTextChangedListener(this);
        passwd.addTextChangedListener(this);
        passwd_again.addTextChangedListener(this);
        random_code.addTextChangedListener(this);
        get_random_code_btn.setOnClickListener(this);
        pay_passwd.addTextChangedListener(this);
        pay_passwd_again.addTextChangedListener(this);

        submit.setOnClickListener(this);
        to_login.setOnClickListener(this);
        step_one.setOnClickListener(this);
        step_two.setOnClickListener(this);
        submit_regisger.setOnClickListener(this);

        protocol_1 = findViewById(R.id.protocol_1);
        protocol_2 = findViewById(R.id.protocol_2);
        // Underlines the two protocol links so they read as tappable; their clicks open the
        // agreement pages in onClick.
        protocol_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol_1.setOnClickListener(this);
        protocol_2.setOnClickListener(this);
        checkbox_login_protocol = findViewById(R.id.checkbox_login_protocol);

        // The box's checked state is read only when submit is clicked; this change callback does
        // nothing.
        checkbox_login_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Submit starts enabled, so all input checking happens in the click handler rather than by
        // greying the button out.
        setSubmitButtonEnable();

        // Attaches the PassGuard keyboard to both password fields; requestRegister later reads
        // their ciphertext from the same fields.
        SafeKeyBoardUtil.initPassGuard(this, passwd);
        SafeKeyBoardUtil.initPassGuard(this, passwd_again);
    }

    /**
     * Sets the button enabled with the blue rounded background unconditionally; no text state is
     * consulted.
     */
    private void setSubmitButtonEnable() {
        submit.setEnabled(true);
        submit.setBackgroundResource(R.drawable.solid_1c84d7_radius_5_shape);
    }

    private void setSubmitRegisterButtonEnable() {
        submit_regisger.setEnabled(true);
        submit_regisger.setBackgroundResource(R.drawable.solid_1c84d7_radius_5_shape);
    }

    /**
     * The three TextWatcher callbacks registered on every input are empty, so typing never changes
     * button state.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideInputMethod();
    }

    /**
     * Each case is chosen by the clicked view's id; a failed check shows a toast and returns
     * without sending anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step_one:
                hideInputMethod();
                break;
            case R.id.submit:
                // Checks run in this order and stop at the first failure: empty or short mobile,
                // empty or short password, protocol unticked, passwords differ, empty code.
                // Example: mobile "1381234" (7 chars) fails the length test before the password is
                // looked at.
                String mobile = phonenumber.getText().toString();
                String password = passwd.getText().toString();
                String passwordAgain = passwd_again.getText().toString();
                String randomCode = random_code.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    toast("请输入正确的手机号码");
                    return;
                }
                // Only a minimum of 11 characters is enforced here; a 12-digit entry passes this
                // check.
                if (mobile.length() < 11) {
                    toast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    toast("请输入8-20位字母加数字的组合密码");
                    return;
                }
                if (password.length() < 8) {
                    toast("请输入8-20位字母加数字的组合密码");
                    return;
                }
                if (!checkbox_login_protocol.isChecked()) {
                    toast("请阅读并同意《用户使用协议》、《用户隐私政策》");
                    return;
                }
                // Compares the plain text of the two PassGuardEdit fields, while the request
                // itself sends their AES ciphertexts.
                if (!passwd.getText().toString().equals(passwd_again.getText().toString())) {
                    toast("两次密码输入不一致");
                    return;
                }
                if (TextUtils.isEmpty(randomCode)) {
                    toast("请输入验证码");
                    return;
                }
                hideInputMethod();
                requestRegister();
                break;
            case R.id.to_login:
                finish();
                break;
            case R.id.protocol_1:
                // Both agreement pages open without requiring login, since the user has no account
                // yet.
                PageSkipUtil.pageSkip(this, PageParam.newInstance().url(StaticParam.shiyongxieyi).needLogin(false));
                break;
            case R.id.protocol_2:
                PageSkipUtil.pageSkip(this, PageParam.newInstance().url(StaticParam.yinsizhengce).needLogin(false));
                break;
            case R.id.get_random_code_btn:
                String phone_number = phonenumber.getText().toString();
                // The SMS request uses Util.isValidMobile instead of the length test used on
                // submit.
                if (TextUtils.isEmpty(phone_number) || !Util.isValidMobile(phone_number)) {
                    toast("请输入正确的手机号码");
                    return;
                }
                requestGetIdCode(phone_number);
                break;
            case R.id.submit_regisger:
                // Compares the two pay-password inputs, then calls the same requestRegister, whose
                // request sends the pay-password keys as empty strings.
                if (!pay_passwd.getText().toString().equals(pay_passwd_again.getText().toString())) {
                    toast("两次支付密码输入不一致，请重新输入");
                    return;
                }
                requestRegister();
                break;
        }
    }

    private void hideInputMethod() {
        // Uses the decor view's window token so the keyboard is hidden whichever field has focus;
        // a null service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Swaps panel visibility and currentStep together so the back arrow's choice always matches
     * what is on screen.
     */
    private void gotoStep(Step step) {
        if (step == Step.One) {
            step_two.setVisibility(View.GONE);
            step_one.setVisibility(View.VISIBLE);
            currentStep = Step.One;
        } else {
            step_one.setVisibility(View.GONE);
            step_two.setVisibility(View.VISIBLE);
            currentStep = Step.Two;
        }
    }

    private void requestRegister() {
        // Phone and code are read as plain text, but both passwords come from getAESCiphertext, so
        // the server receives ciphertext that EncryptAutoring wraps again. rn_code carries
        // EncryptUtil.mKeyAES, and keyboardFlag is added only after generateSign has run.
        String phone = this.phonenumber.getText().toString();
        String password = this.passwd.getAESCiphertext();
        String passwdAgain = this.passwd_again.getAESCiphertext();
        String randomCode = this.random_code.getText().toString();
        CmccNewMap map = CmccNewMap.getInstance()
                .setKeyValue("telNum", EncryptUtil.EncryptAutoring(phone))
                .setKeyValue("password", EncryptUtil.EncryptAutoring(password))
                .setKeyValue("repeatPassword", EncryptUtil.EncryptAutoring(passwdAgain))
                .setKeyValue("verificationCode", randomCode)
                .setKeyValue("payPassword", "")
                .setKeyValue("repeatPayPassword", "")
                .setKeyValue("rn_code", EncryptUtil.mKeyAES)
                .generateSign()
                .setKeyValue("keyboardFlag", "1");
        // The call runs on a new thread and delivers on the main thread; retry(1) resubscribes
        // once after an error, so a failing register may be sent twice. A loading dialog is shown
        // through ObserverParam.
        RetrofitUtil.appApi()
                .register(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i(jsonObject.toString());
                        // Prefixing "" turns a missing resultMessage into the text "null" instead
                        // of failing.
                        toast("" + jsonObject.getString("resultMessage"));
                        Intent result = new Intent();
                        // The caller receives the phone number that was registered and can prefill
                        // its login field with it.
                        result.putExtra("mobile", phone);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        // On failure the pay-password inputs are emptied and the screen returns to
                        // step one, after the server message is shown.
                        super.onError(jsonObject);
                        MyLog.i(jsonObject.toString());
                        toast("" + jsonObject.getString("resultMessage"));
                        pay_passwd.setText("");
                        pay_passwd_again.setText("");
                        gotoStep(Step.One);
                    }
                });
    }

    private void requestGetIdCode(String phone) {
        // An empty phone sends nothing; the click handler has already checked it, so this guards
        // other callers.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The code request tags itself with origin "register" and the app version name, and the
        // phone is encrypted as in requestRegister.
        CmccNewMap map = CmccNewMap.getInstance()
                .setKeyValue("telNum", EncryptUtil.EncryptAutoring(phone))
                .setKeyValue("origin", "register")
                .setKeyValue("version", MainApplication.getIns().getVersionName())
                .generateSign();
        RetrofitUtil.appApi()
                .getIdentifyingCode(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        MyLog.i(jsonObject.toString());
                        toast("" + jsonObject.getString("resultMessage"));
                        // Runs 60 s, ticking each second. The label shows whole seconds left by
                        // integer division, so 59,400 ms shows 59. Each tick keeps the button
                        // disabled, and onFinish restores the label and enables it.
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                get_random_code_btn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                                get_random_code_btn.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                get_random_code_btn.setText("获取短信密码");
                                get_random_code_btn.setEnabled(true);
                            }
                        }.start();
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        // Failures are only logged here, beyond whatever the base observer does.
                        super.onError(jsonObject);
                        MyLog.i(jsonObject.toString());
                    }
                });
    }
}
