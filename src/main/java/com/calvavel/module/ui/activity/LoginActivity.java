/*
 * Runs a phone-number and password login through a chain of calls that share this activity's
 * fields. Submit first asks for READ_PHONE_STATE and stores device identifiers on MainApplication.
 * loginLimit then checks the input and prepares the encrypted values, getLoginToken fetches a
 * login token, and requestLogin sends the credentials. On success, validIdentiCode either sends an
 * unknown number to IdCodeValidateActivity or goes straight to loginSucceed, which saves the user,
 * posts Constant.LOGIN and finishes with RESULT_OK. Because mobile, token, key and the
 * login-answer fields are written by earlier steps and read by loginSucceed, the steps must run in
 * this order.
 */
package com.calvavel.module.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;
import cn.passguard.PassGuardEdit;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.AsyncRequestManager;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.DateUtils;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.HttpUtil;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.PhoneMessage;
import com.calvavel.module.common.RSAUtil;
import com.calvavel.module.common.SafeKeyBoardUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout register_layout, scroll_inner_layout;
    private EditText phonenumber;
    private PassGuardEdit passwd;
    private Button submit, forget_password;
    private TextView xkk_text;

    /**
     * loginLimit sets these for each attempt. mobile is also read by validIdentiCode and
     * loginSucceed, so it must still hold the number that was submitted when those run.
     */
    private String secretMobile, token, key, secretKey, mobile;
    /**
     * These are filled from the login answer in requestLogin and copied into UserInfoModel by
     * loginSucceed. They stay as they were if the answer has no resultObj.
     */
    private String isAllow, nickName, defrayStatus, headImage;
    // The login answer, whose password-expiry notice is sent once the user is logged in.
    private JSONObject loginResult;

    boolean canMobileSubmit = false;
    boolean canRandomCodeSubmit = false;

    /**
     * Both handles are kept so onDestroy can dispose the safe-keyboard setup and the permission
     * request if they are still running.
     */
    private Disposable permissionDis, initDis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init binds every view, passwd included, before onResume calls passwd.clear().
        init();
        //判断是否已获取秘钥
        if (TextUtils.isEmpty(AsyncRequestManager.publicKey) || TextUtils.isEmpty(AsyncRequestManager.aesKey)) {
            //获取公钥
            AsyncRequestManager.getInstance().requestObtainingKey();
        }
    }

    /**
     * 关闭键盘事件
     */
    private void hideKeyboard(){
        // The decor view's window token covers whichever field has focus, so the keyboard closes
        // without knowing which input is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // closeScreenShot here pairs with openScreenShot in onStop, so it applies only from resume
        // until the screen stops.
        Utils.closeScreenShot(this);
        // The password field is emptied every time the screen comes back to the front, so a typed
        // password does not survive leaving it.
        passwd.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏键盘
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.openScreenShot(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A handle is null if its task never started. These checks keep dispose from running on
        // null or running twice.
        if (initDis != null && !initDis.isDisposed()) {
            initDis.dispose();
        }
        if (permissionDis != null && !permissionDis.isDisposed()) {
            permissionDis.dispose();
        }
    }

    @SuppressLint("CheckResult")
    private void init() {
        initToolbar("登录");
        register_layout = findViewById(R.id.register_layout);
        phonenumber = findViewById(R.id.phonenumber);
        scroll_inner_layout = findViewById(R.id.scroll_inner_layout);
        passwd = findViewById(R.id.passwd);
        submit = findViewById(R.id.submit);
        xkk_text = findViewById(R.id.xkk_text);
        forget_password = findViewById(R.id.forget_password);
        register_layout.setOnClickListener(this);
        scroll_inner_layout.setOnClickListener(this);
        submit.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        xkk_text.setOnClickListener(this);
        // The button starts enabled with the blue background, and nothing else in this class
        // disables it. Input checks happen in loginLimit instead.
        setSubmitButtonEnable(true);

        //安全键盘
        initDis = Observable.create(emitter -> SafeKeyBoardUtil.initPassGuard(this, passwd)).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Keeps the enabled flag and the background in step: solid_1c84d7 when enabled, solid_bbbbbb
     * when not.
     */
    private void setSubmitButtonEnable(boolean enable) {
        submit.setEnabled(enable);
        if (enable == true) {
            submit.setBackgroundResource(R.drawable.solid_1c84d7_radius_5_shape);
        } else {
            submit.setBackgroundResource(R.drawable.solid_bbbbbb_radius_5_shape);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps for which DateUtils.isFastDoubleClick returns true are dropped before any case
        // runs, so a quick double tap does not start a flow twice.
        if (DateUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.register_layout:
                // Before registration opens, the keys are fetched if missing. With no network it
                // stops here with a toast and RegisterActivity is not opened.
                if (TextUtils.isEmpty(AsyncRequestManager.publicKey) || TextUtils.isEmpty(AsyncRequestManager.aesKey)) {
                    if (!HttpUtil.isNetOk(this)) {
                        toast("请检查网络连接");
                        return;
                    }
                    //获取公钥
                    AsyncRequestManager.getInstance().requestObtainingKey();
                }

                // When registration returns OK with a non-empty mobile extra, that number is put
                // into phonenumber so the user can log in with it. Errors from the result stream
                // are ignored.
                RxActivityResult.startActivityForResult(this, new Intent(this, RegisterActivity.class), Constant.RequestCodeRegisterActivity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ActivityResult>() {
                    private Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(ActivityResult activityResult) {
                        // The result stream can deliver other request codes. Only this one is handled,
                        // and the subscription is disposed after the first match.
                        if (activityResult.getRequestCode() != Constant.RequestCodeRegisterActivity) {
                            return;
                        }
                        if (!d.isDisposed()) {
                            d.dispose();
                        }
                        if (activityResult != null && activityResult.isOk()) {
                            Intent data = activityResult.getData();
                            // An absent or empty mobile extra leaves whatever the user already
                            // typed.
                            if (data != null && !TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                                phonenumber.setText(data.getStringExtra("mobile"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
            case R.id.scroll_inner_layout:
                // Tapping empty space in the scroll content closes the keyboard, using the tapped
                // view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.submit:
                // Submit never logs in directly. getPermission asks for READ_PHONE_STATE first and
                // calls loginLimit only when it is granted.
                getPermission();
                break;
            case R.id.forget_password:
                PageSkipUtil.pageSkip(this, PageParam.newInstance().needLogin(false).title("忘记密码").url(StaticParam.wangjimima));
                break;
            case R.id.xkk_text://返回
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Each failed check shows the same "wrong username or password" tip without saying which field
     * failed. For example, "1380013" has 7 characters, fewer than 11, so the attempt stops here
     * before any request. When all checks pass, mobile, the password ciphertext and a fresh token
     * go through EncryptUtil.EncryptAESString, and the key goes through
     * RSAUtil.encryptByPublicKey.
     */
    private void loginLimit() {
        // The plain text of passwd is used only for the empty and length checks. The value sent is
        // passwd.getAESCiphertext().
        String password = "" + passwd.getText().toString();
        mobile = "" + phonenumber.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            MainApplication.getIns().tip("用户名或密码错误");
            return;
        } else if (mobile.length() < 11) {
            MainApplication.getIns().tip("用户名或密码错误");
            return;
        } else if (TextUtils.isEmpty(password)) {
            MainApplication.getIns().tip("用户名或密码错误");
            return;
        } else if (password.length() < 6) {
            MainApplication.getIns().tip("用户名或密码错误");
            return;
        } else {
            try {
                secretMobile = EncryptUtil.EncryptAESString(mobile);
                String encryptedPassword = EncryptUtil.EncryptAESString(passwd.getAESCiphertext());
                // token is a new random UUID for each attempt. loginSucceed stores the plain
                // value, while the request carries the encrypted form.
                token = PhoneMessage.getRandomUUID();
                String encryptedToken = EncryptUtil.EncryptAESString(token);
                // key is kept in plain form for loginSucceed. Only its RSA form, secretKey, is
                // sent to the server.
                key = EncryptUtil.mKeyAES;
                secretKey = RSAUtil.encryptByPublicKey(key);
                getLoginToken(secretMobile, encryptedPassword, secretKey, encryptedToken, MainApplication.getIns().getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The token request sends a signed map with no other values and is retried once on error. A
     * blank token in the answer ends the flow with no message; otherwise the token and all
     * prepared values go to requestLogin.
     */
    private void getLoginToken(String secretMobile, String encryptedPassword, String secretKey, String token, String versionName) {

        CmccNewMap map = CmccNewMap.getInstance().generateSign();

        RetrofitUtil.appApi().distributeToken(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).retry(1).subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(false).singleLoginEnable(false)) {
            @Override
            public void onSuccess(JSONObject resultObj) {
                MyLog.i("获取token");
                String loginToken = resultObj.getString("token");
                if (!TextUtils.isEmpty(loginToken)) {
                    requestLogin(secretMobile, encryptedPassword, secretKey, token, versionName, loginToken);
                }

            }

            @Override
            public void onError(JSONObject resultObj) {
                super.onError(resultObj);
                MyLog.i(resultObj.toString());
                // Server errors show the resultMessage from the answer as a tip.
                MainApplication.getIns().tip(resultObj.getString("resultMessage"));
            }
        });
    }

    /**
     * secret joins secretKey and the current time in milliseconds with "|", so secretKey "K" sent
     * at 1234567890123 gives "K|1234567890123". keyboardFlag is fixed at "1" and uniqueKey carries
     * the encrypted token. generateSign is called last, after every value is set.
     */
    private void requestLogin(String secretMobile, String encryptedPassword, String secretKey, String token, String versionName, String loginToken) {
        CmccNewMap map = CmccNewMap.getInstance()
                .setKeyValue("telNum", secretMobile)
                .setKeyValue("keyboardFlag", "1")
                .setKeyValue("password", encryptedPassword)
                .setKeyValue("secret", secretKey + "|" + System.currentTimeMillis())
                .setKeyValue("uniqueKey", token)
                .setKeyValue("version", versionName)
                .setKeyValue("loginToken", loginToken)
                .generateSign();

        // Unlike the token request, this request shows a loading dialog and is not retried.
        RetrofitUtil.appApi().login(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true).singleLoginEnable(false)) {
            @Override
            public void onSuccess(JSONObject resultObj) {
                MyLog.i(resultObj.toString());
                JSONObject jsonObject = resultObj.getJSONObject("resultObj");
                if (jsonObject != null) {
                    // When isInvalid is "4", Sharedp.delLoginedMobile runs before validIdentiCode
                    // reads Sharedp.getLoginedMobiles, so its effect applies to this same login.
                    isAllow = jsonObject.getString("isAllow");
                    if (jsonObject.getString("isInvalid").equals("4")) {
                        Sharedp.delLoginedMobile(LoginActivity.this);
                    }
                    defrayStatus = jsonObject.getString("defrayStatus");
                    nickName = jsonObject.getString("nickName");
                    headImage = jsonObject.getString("headImage");
                    loginResult = jsonObject;
                }


                // validIdentiCode runs even when resultObj is missing, and the user fields then
                // keep their earlier values.
                validIdentiCode();
            }

            @Override
            public void onError(JSONObject resultObj) {
                super.onError(resultObj);
                MyLog.i(resultObj.toString());
                // The "" prefix turns a missing resultMessage into the text "null".
                LoginActivity.this.toast("" + resultObj.getString("resultMessage"));
            }
        });

    }

    /**
     * A missing or empty saved list, or a number not in it, sends the user to
     * IdCodeValidateActivity. When that returns OK, the number is saved so later logins skip this
     * step. Any other result leaves the user on this screen without logging in.
     */
    private void validIdentiCode() {
        List<String> loginedMobiles = Sharedp.getLoginedMobiles(this);
        if (loginedMobiles == null || loginedMobiles.size() == 0 || !loginedMobiles.contains(mobile)) {
            Intent intent = new Intent(this, IdCodeValidateActivity.class);
            // telNum carries the plain number, not secretMobile.
            intent.putExtra("telNum", mobile);
            intent.putExtra("origin", "login");
            RxActivityResult.startActivityForResult(LoginActivity.this, intent, Constant.RequestCodeIdentifyCodeActivity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ActivityResult>() {
                private Disposable d;

                @Override
                public void onSubscribe(Disposable d) {
                    this.d = d;
                }

                @Override
                public void onNext(ActivityResult activityResult) {
                    // Only results for this request count. The subscription is disposed after the
                    // first match, so later results are ignored.
                    if (activityResult.getRequestCode() != Constant.RequestCodeIdentifyCodeActivity) {
                        return;
                    }

                    if (!d.isDisposed()) {
                        d.dispose();
                    }
                    if (activityResult.isOk()) {
                        //已登录过，添加到记录
                        Sharedp.saveLoginedMobile(LoginActivity.this, mobile);
                        loginSucceed();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        } else {//已登录过，不发短信
            loginSucceed();
        }
    }

    /**
     * isAllow falls back to an empty string, but the other fields may be null.
     * Utils.passwordPassDue receives loginResult, which is null if no answer held a resultObj.
     */
    private void loginSucceed() {
        toast("登录成功");
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setMobile(mobile);
        userInfoModel.setToken(token);
        userInfoModel.setSecret_key(key);
        userInfoModel.setDefrayStatus(defrayStatus);
        userInfoModel.setIsAllow(TextUtils.isEmpty(isAllow) ? "" : isAllow);
        userInfoModel.setAvatar(headImage);
        userInfoModel.setNickName(nickName);
        Sharedp.saveLoginInfo(LoginActivity.this, userInfoModel);
        MainApplication.setUserInfo(userInfoModel);
        Utils.passwordPassDue(loginResult);
        // Other screens learn of the login through Constant.LOGIN on the EventBus. setResult then
        // lets a caller waiting for a result see RESULT_OK before finish.
        EventBus.getDefault().post(Constant.LOGIN);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @SuppressLint("CheckResult")
    private void getPermission() {
        // requestEach emits one Permission per name. Only READ_PHONE_STATE is requested, and the
        // name check guards the handler. On Android Q and later, both IMEI and IMSI get
        // PhoneMessage.getDeviceId(); on earlier versions they come from TelephonyManager. An
        // exception in this block prints its stack trace and skips loginLimit.
        RxPermissions rxPermissions = new RxPermissions(this);
        permissionDis = rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(permission -> {
            if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (permission.granted) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MainApplication.IMEI = PhoneMessage.getDeviceId();
                            MainApplication.IMSI = PhoneMessage.getDeviceId();
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            MainApplication.IMEI = telephonyManager.getDeviceId();
                            MainApplication.IMSI = telephonyManager.getSubscriberId();
                        }
                        loginLimit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // If the permission is denied, a dialog says login is impossible without it,
                    // and no login is attempted.
                    showPermissionDialog("拒绝该授权后，您将无法登录示例钱包APP", getResources().getString(R.string.dialog_cancle_text), getResources().getString(R.string.dialog_open_text), "");
                }
            }
        });
    }


}
