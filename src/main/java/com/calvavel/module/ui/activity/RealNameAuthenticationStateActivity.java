/*
 * Shows how far the user's real-name verification has gone and moves it forward. getAuthStatus
 * runs on create and on every restart, and stores the server's status "0", "1" or "2" in
 * currentStatus. That value decides which rows open their step screens and what the submit button
 * does. The two step screens return data into shared fields: name, ID number and occupation from
 * step one, photo paths and scan info from step two. These results set nameIdValid and picValid,
 * which gate the submit button in status "0". After a successful upload, or in status "1", the
 * user goes to the H5 page in WebViewActivity, and an OK result from that page finishes this
 * activity.
 */
package com.calvavel.module.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.jaeger.library.StatusBarUtil;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the click listener itself, so one onClick handles the submit button, both row layouts
 * and the back button by view id.
 */
public class RealNameAuthenticationStateActivity extends BaseActivity implements View.OnClickListener {
    private Button submit;
    //姓名
    String name;
    //身份证号
    String idCardNo;
    //职业
    String occupation;
    //职业对应的id
    String occupationId;
    //姓名身份证回显
    String serverName;
    /**
     * Set from every getAuthStatus response. When status is not "0" they are passed to step one in
     * place of the locally entered name and ID number.
     */
    String serverIdno;
    //当前认证状态
    private String currentStatus;
    //H5认证地址
    String url;
    /**
     * Container that settingTipLayoutChildren fills with one TextView per entry of tipList.
     */
    private LinearLayout thi_layout;
    private List<String> tipList;
    /**
     * Text taken from the launching intent. gotoAuthIdentifyH5 appends it to the H5 url as query
     * text.
     */
    private String extra;
    //姓名身份证及职业信息是否合法
    boolean nameIdValid;
    //身份证照片是否合法
    boolean picValid;
    //身份证照片
    String imagePath;
    /**
     * Back photo path, filled with imagePath from the step two result. picValid is set only when
     * both paths are non-empty.
     */
    String imageBackPath;
    //扫脸json串接口
    String idInfoString;
    private TextView tv_2_r;
    private TextView tv_3_r;
    private TextView process_tv;
    private TextView user_name;
    private TextView mobile;
    private CircleImageView user_image;
    private ImageView back_btn;
    /**
     * Copy of the occupation returned by step one. getAuthStatus overwrites occupation but never
     * this field, so the user's choice survives a status refresh. authenIdentify also requires
     * this field.
     */
    String infoOccupation;
    RelativeLayout name_id_layout;
    RelativeLayout to_pic_layout;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the status again whenever the activity comes back from being stopped, so labels
        // reflect changes made on other screens.
        getAuthStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authen_success);
        extra = getIntent().getStringExtra("extra");
        name_id_layout = findViewById(R.id.name_id_layout);
        to_pic_layout = findViewById(R.id.to_pic_layout);
        tv_2_r = findViewById(R.id.tv_2_r);
        tv_3_r = findViewById(R.id.tv_3_r);
        process_tv = findViewById(R.id.process_tv);
        user_name = findViewById(R.id.user_name);
        mobile = findViewById(R.id.mobile);
        submit = findViewById(R.id.submit);
        thi_layout = findViewById(R.id.thi_layout);
        user_image = findViewById(R.id.user_image);
        back_btn = findViewById(R.id.back_btn);
        submit.setOnClickListener(this);
        name_id_layout.setOnClickListener(this);
        to_pic_layout.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // The request is asynchronous, so the disable on the next line takes effect before the
        // response arrives. onSuccess then sets the button's state for the returned status.
        getAuthStatus();
        submit.setEnabled(false);

        UserInfoModel userInfo = MainApplication.getUserInfo();
        if (userInfo != null) {
            user_name.setText(userInfo.getNickName());
            mobile.setText(userInfo.getMobile());
            // The avatar is loaded only when its URL is non-empty. The default avatar shows as a
            // placeholder while Picasso loads it.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {

                Picasso.with(this).load(userInfo.getAvatar())
                        .placeholder(ContextCompat.getDrawable(this, R.drawable.default_avatar))
                        .into(user_image);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so it is applied again after returning from
        // other screens.
        Utils.closeScreenShot(this);
    }

    /**
     * 获取实名认证状态
     */
    public void getAuthStatus() {
        // The request carries the signature from the shared CmccNewMap instance. It runs on a new
        // thread and delivers results on the main thread. retry(1) resubscribes once on error, so
        // the request can be sent up to twice.
        RetrofitUtil.appApi().getIdentityStatus(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1).subscribe(new GeneralObserver(
                new ObserverParam().addContext(this).loadingDialog(true)) {
            @Override
            public void onSuccess(JSONObject model) {
                // An empty response or one without resultObj leaves the screen as it was.
                if (model != null && model.size() != 0) {
                    JSONObject resultObj = model.getJSONObject("resultObj");
                    if (resultObj == null) {
                        return;
                    }
                    //status 0未认证,1已填写,2已认证
                    String status = resultObj.getString("status");
                    // These fields are overwritten on every call. An unknown status leaves the
                    // button and labels untouched, but url and the tips are still updated below.
                    serverName = resultObj.getString("name");
                    occupation = resultObj.getString("occupation");
                    serverIdno = resultObj.getString("idno");
                    currentStatus = status;
                    if ("0".equals(currentStatus)) {
                        submit.setVisibility(View.VISIBLE);
                        // Recomputed from the flags, so step results collected before a refresh
                        // still count.
                        setSubmitButtonEnable(nameIdValid && picValid);
                        process_tv.setText("实名认证完成程度0%");
                    } else if ("1".equals(currentStatus)) {
                        submit.setVisibility(View.VISIBLE);
                        // In status "1" the button is enabled regardless of the flags, and a click
                        // opens the H5 page.
                        setSubmitButtonEnable(true);
                        tv_2_r.setText("已填写");
                        tv_3_r.setText("已拍照");
                        process_tv.setText("实名认证完成程度50%");
                    } else if ("2".equals(currentStatus)) {
                        //认证已经成功，将隐藏提交按钮，资料不可修改
                        submit.setVisibility(View.GONE);
                        // The name is passed through Utils.replaceNameX before it is shown, and
                        // only when the server returned one.
                        if (!TextUtils.isEmpty(serverName)) {
                            tv_2_r.setText(Utils.replaceNameX(serverName));
                        }
                        tv_3_r.setText("已认证");
                        process_tv.setText("实名认证完成程度100%");
                    }
                    String urlStr = resultObj.getString("url");
                    // Replaced only when non-empty, so an earlier url survives a response that
                    // omits it.
                    if (!TextUtils.isEmpty(urlStr)) {
                        url = urlStr;
                    }
                    // rightsdetail holds a JSON array of strings, one tip per line. A parse
                    // failure is printed and ignored, and the tips already shown stay.
                    String rightsToListStr = resultObj.getString("rightsdetail");
                    if (!TextUtils.isEmpty(rightsToListStr)) {
                        try {
                            tipList = JSON.parseArray(rightsToListStr, String.class);
                            settingTipLayoutChildren();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(JSONObject obj) {
                super.onError(obj);
            }
        });
    }

    /**
     * Does nothing when the list is null or empty, which leaves any rows already shown. Otherwise
     * it clears old rows first, so repeated refreshes never duplicate them. Only rows after the
     * first get the ui_10_dip left and top margins. With three tips, row 0 has no margins and rows
     * 1 and 2 get both.
     */
    private void settingTipLayoutChildren() {
        if (tipList != null && tipList.size() > 0 && thi_layout != null) {
            thi_layout.removeAllViews();
            int marHorizontal = getResources().getDimensionPixelSize(R.dimen.ui_10_dip);
            for (int i = 0; i < tipList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(tipList.get(i));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                if (i != 0) {
                    params.leftMargin = marHorizontal;
                    params.topMargin = marHorizontal;
                }
                textView.setLayoutParams(params);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                thi_layout.addView(textView);
            }
        }
    }

    /**
     * 设置全透明沉侵模式
     */
    @Override
    public void setLightStatusBar() {
        // Overrides the BaseActivity method to set the status bar to the transparent color
        // resource with alpha 0.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.transparent), 0);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    /**
     * Keeps the background drawable in step with the enabled state. Every change after the plain
     * disable in onCreate goes through here.
     */
    private void setSubmitButtonEnable(boolean enable) {
        submit.setEnabled(enable);
        if (enable) {
            submit.setBackgroundResource(R.drawable.solid_f46264_radius_5_shape);
        } else {
            submit.setBackgroundResource(R.drawable.solid_bbbbbb_radius_5_shape);
        }
    }

    /**
     * Nothing is appended when url is null, extra is empty, or url already contains extra. With
     * url "page?x=1" and extra "k=v" the result is "page?x=1&k=v". Without a "?", "page" becomes
     * "page?k=v".
     */
    public void gotoAuthIdentifyH5(String url) {
        if (url != null && !TextUtils.isEmpty(extra) && !url.contains(extra)) {
            if (url.contains("?")) {
                url += "&" + extra;
            } else {
                url += "?" + extra;
            }
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        // Opens the web page with request code 201. The result arrives through RxActivityResult
        // rather than onActivityResult.
        RxActivityResult.startActivityForResult(this, intent, 201)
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
                        // Ignores results that belong to other request codes.
                        if (result.getRequestCode() != 201) {
                            return;
                        }
                        // Disposes after the first matching result, so this observer handles only
                        // one result.
                        if (!d.isDisposed()) {
                            d.dispose();
                        }
                        // An OK result from the web page closes this screen. Any other result
                        // leaves it open.
                        if (result != null && result.isOk()) {
                            finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.submit:
                // In status "0" the collected data is uploaded, and in status "1" the user goes to
                // the H5 page. Status "2" does nothing, and the button is hidden in that state
                // anyway.
                if ("0".equals(currentStatus)) {
                    authenIdentify();
                } else if ("1".equals(currentStatus)) {
                    gotoAuthIdentifyH5(url);
                }else if ("2".equals(currentStatus)) {

                }
                break;
            case R.id.name_id_layout:
                Intent stepOneIntent = new Intent(this, RealNameAuthenticationStep1_1Activity.class);
                stepOneIntent.putExtra("currentStatus", currentStatus);
                // In status "0" the locally entered values are passed, which are null before step
                // one has returned. Otherwise the values from the server are passed.
                stepOneIntent.putExtra("serverName", "0".equals(currentStatus) ? name : serverName);
                stepOneIntent.putExtra("serverIdno", "0".equals(currentStatus) ? idCardNo : serverIdno);
                stepOneIntent.putExtra("occupationIndex", occupationId);
                // The occupation passed depends only on whether infoOccupation is empty: the
                // step-one choice if set, otherwise the occupation from the server.
                if (TextUtils.isEmpty(infoOccupation)) {
                    stepOneIntent.putExtra("occupationInfo", "0".equals(currentStatus) ? occupation : occupation);
                } else {
                    stepOneIntent.putExtra("occupationInfo", "0".equals(currentStatus) ? infoOccupation : infoOccupation);
                }
                RxActivityResult.startActivityForResult(this, stepOneIntent, Constant.RequestCodeAuthIdentify_1)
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
                                if (result.getRequestCode() != Constant.RequestCodeAuthIdentify_1) {
                                    return;
                                }
                                if (!d.isDisposed()) {
                                    d.dispose();
                                }
                                // nameIdValid becomes true only when name, ID number and
                                // occupation are all non-empty. It is never reset to false here,
                                // but the fields are overwritten on every OK result.
                                if (result.isOk() && result.getData() != null) {
                                    Intent data = result.getData();
                                    name = data.getStringExtra("name");
                                    idCardNo = data.getStringExtra("idcard");
                                    occupation = data.getStringExtra("occupation_info");
                                    occupationId = data.getStringExtra("occupation_edit");
                                    infoOccupation = occupation;
                                    if (!TextUtils.isEmpty(idCardNo) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(occupation)) {
                                        nameIdValid = true;
                                        tv_2_r.setText("已填写");
                                    }
                                }
                                // Recomputed after every result, including canceled ones.
                                setSubmitButtonEnable(nameIdValid && picValid);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.to_pic_layout:
                // The photo step opens only when the status is neither "1" nor "2". This includes
                // a null status before the first response.
                if (!"1".equals(currentStatus) && !"2".equals(currentStatus)) {
                    Intent intent = new Intent(this, RealNameAuthenticationStep2_1Activity.class);
                    // Passes the name and ID number from step one. They are null if step one has
                    // not returned yet.
                    intent.putExtra("name", name);
                    intent.putExtra("idcard", idCardNo);
                    RxActivityResult.startActivityForResult(this, intent, Constant.RequestCodeAuthIdentify_2)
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
                                    if (result.getRequestCode() != Constant.RequestCodeAuthIdentify_2) {
                                        return;
                                    }
                                    if (!d.isDisposed()) {
                                        d.dispose();
                                    }
                                    if (result.isOk() && result.getData() != null) {
                                        Intent data = result.getData();
                                        imagePath = data.getStringExtra("imagePath");
                                        imageBackPath = data.getStringExtra("imageBackPath");
                                        idInfoString = data.getStringExtra("idInfoString");
                                        // picValid needs both photo paths. idInfoString is stored
                                        // whatever its value.
                                        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imageBackPath)) {
                                            picValid = true;
                                            tv_3_r.setText("已拍照");
                                        }
                                    }
                                    setSubmitButtonEnable(nameIdValid && picValid);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 用户信息认证
     */
    @SuppressLint("CheckResult")
    private void authenIdentify() {
        // All three step-one values are required, and a toast asks the user to complete them. The
        // checks below that follow return silently.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNo) || TextUtils.isEmpty(infoOccupation)) {
            toast("请先完成实名资料填写");
            return;
        }
        UserInfoModel userInfo = MainApplication.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Stops only when both photo paths are empty.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageBackPath)) {
            return;
        }
        // Fills the shared CmccNewMap instance with name, scan info and ID number, each passed
        // through EncryptUtil.EncryptAutoring, plus the plain occupation id. It then generates the
        // signature. Every entry becomes a form field below.
        CmccNewMap cmccNewMap = CmccNewMap.getInstance();
        cmccNewMap.setKeyValue("actnm", EncryptUtil.EncryptAutoring(name));
        cmccNewMap.setKeyValue("sdkScanInfo", EncryptUtil.EncryptAutoring(idInfoString));
        cmccNewMap.setKeyValue("idno", EncryptUtil.EncryptAutoring(idCardNo));
        cmccNewMap.setKeyValue("occupation", occupationId).generateSign();
        // Lazy: nothing here runs until blockingFirst is called inside the next mapping. It then
        // builds a body with the front photo under "headImage" and one form field per map entry.
        Observable<MultipartBody.Builder> imagePathObservable = Observable.just(imagePath)
                .map(new Function<String, MultipartBody.Builder>() {
                    @Override
                    public MultipartBody.Builder apply(String imagePath) throws Exception {
                        try {
                            MediaType mediaType = MediaType.parse("image/jpg");
                            MultipartBody.Builder builder = new MultipartBody.Builder()
                                    .addFormDataPart("headImage", imagePath,
                                            RequestBody.create(mediaType, new File(imagePath)));
                            for (Map.Entry<String, String> stringStringEntry : cmccNewMap.entrySet()) {
                                builder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
                            }
                            return builder;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });

        // Adds the back photo from imageBackPath, also under the part name "headImage", to the
        // body imagePathObservable builds with the front photo and every entry in cmccNewMap.
        Observable.just(imageBackPath)
                .map(new Function<String, MultipartBody.Builder>() {
                    @Override
                    public MultipartBody.Builder apply(String imagePath) throws Exception {
                        try {
                            MediaType mediaType = MediaType.parse("image/jpg");
                            // blockingFirst runs the first mapping synchronously on this thread.
                            // So the front photo and the form fields are already in the builder
                            // when the back photo is added.
                            return imagePathObservable.blockingFirst()
                                    .addFormDataPart("headImage", imagePath,
                                            RequestBody.create(mediaType, new File(imagePath)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MultipartBody.Builder>() {
            @Override
            public void accept(MultipartBody.Builder builder) throws Exception {
                if (builder == null) {
                    return;
                }
                try {
                    // Posts the multipart body built from both photos and the signed fields, with
                    // a loading dialog.
                    RetrofitUtil.appApi().authIdentify(builder.build())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new GeneralObserver(new ObserverParam(RealNameAuthenticationStateActivity.this)
                                    .loadingDialog(true)) {
                                @Override
                                public void onSuccess(JSONObject model) {
                                    super.onSuccess(model);
                                    if (model == null) {
                                        return;
                                    }
                                    MyLog.i("-------------" + model.toJSONString());
                                    JSONObject resultObj = model.getJSONObject("resultObj");
                                    if (resultObj == null) {
                                        return;
                                    }
                                    // The response's url is passed on as it is. If it is empty,
                                    // gotoAuthIdentifyH5 appends nothing.
                                    String url = resultObj.getString("url");
                                    tv_3_r.setText("已认证");
                                    // Shows the same 50% progress that getAuthStatus shows for
                                    // status "1".
                                    process_tv.setText("实名认证完成程度50%");
                                    gotoAuthIdentifyH5(url);
                                }

                                @Override
                                public void onError(JSONObject obj) {
                                    super.onError(obj);
                                    // On a failure with a body, its resultMessage is shown as a
                                    // toast.
                                    if (obj == null) {
                                        return;
                                    }
                                    toast(obj.getString("resultMessage"));
                                    MyLog.i("-------------" + obj.toJSONString());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
