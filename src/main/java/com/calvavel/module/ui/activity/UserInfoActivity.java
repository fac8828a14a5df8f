/*
 * Shows the signed-in user's profile (masked mobile, nickname, sex, birthday, avatar), lets each
 * item be changed, and submits the changes as one multipart form. onCreate first fills the views
 * from the cached MainApplication user info; requestUserInfo then overwrites them with server
 * values and keeps those values as the baseline that setSubmitButtonEnable compares against. A new
 * avatar comes by one of two routes: gallery pick, then cropAvatar (UCrop), then the
 * UCrop.REQUEST_CROP result; or camera capture (102), then the startPhotoZoom system crop (136).
 * Both routes set imagePathLocal, which uploadImageAndParams sends as headImage. A successful
 * submit calls requestUserInfo again, which clears the pending image and recomputes the button.
 */
package com.calvavel.module.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.CameraImageSelectorPopupWindow;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.Util;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.GeneralObserver;
import com.calvavel.module.network.ObserverParam;
import com.calvavel.module.network.RetrofitUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人信息和修改
 * */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    CircleImageView user_image;
    TextView mobile,nickName_edit,sex_edit,date_edit;
    Button submit;
    LinearLayout dateLayout,sexLayout,nickLayout,userImageLayout;
    ImageView unsave_img;
    /**
     * imagePathLocal holds the local file of a cropped avatar that has not been uploaded yet, and
     * empty or null means none is pending. The three server fields are the last values returned by
     * requestUserInfo and stay null until the first reply arrives.
     */
    String imagePathLocal,serveNickname,serverSex,serveDate;
    /**
     * Shared across calls and reassigned: the camera branch points it at the capture file, then
     * startPhotoZoom repoints it at Crop.jpg, and the 136 result reads the crop from there.
     */
    Uri ImageUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initToolbar("个人信息");
        init();
        // The cached profile is shown at once, and the server reply later replaces these values.
        UserInfoModel userInfo = MainApplication.getUserInfo();
        mobile.setText(Utils.setPhoneToStar(userInfo.getMobile()));
        nickName_edit.setText(userInfo.getNickName());
        if(!TextUtils.isEmpty(userInfo.getAvatar())){
            // The cached avatar string is decoded whole as Base64, unlike the server's headImage,
            // which is split at a comma first.
            Bitmap bitmap = stringToBitmap(userInfo.getAvatar());
            user_image.setImageBitmap(bitmap);
        }else{
            user_image.setImageResource(R.drawable.default_avatar);
        }
        requestUserInfo();
    }

    /**
     * 获取个人信息
     * */
    private void requestUserInfo() {
        // Signed parameters come from the shared CmccNewMap. The call runs on a new thread and
        // delivers on the main thread, and retry(1) resubscribes once on failure, so onError is
        // reached only after two failed attempts.
        RetrofitUtil.appApi().getpersonInfo(CmccNewMap.getInstance().generateSign())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new GeneralObserver(new ObserverParam().addContext(this).loadingDialog(true)) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        MyLog.i(data.toString());
                        JSONObject resultObj=data.getJSONObject("resultObj");
                        serveNickname=resultObj.getString("nickName");
                        serverSex=resultObj.getString("sex");
                        serveDate=resultObj.getString("birthday");
                        String headImage=resultObj.getString("headImage");
                        if(!TextUtils.isEmpty(headImage) && headImage.contains(",")){
                            String[]strings=headImage.split(",");
                            // headImage is expected as two parts joined by a comma, and only the
                            // second part is Base64-decoded. A value without a comma shows the
                            // default avatar.
                            String imageData = strings[1];
                            // stringToBitmap returns null when the data cannot be decoded, so the
                            // view may be given a null bitmap here.
                            Bitmap bitmap = stringToBitmap(imageData);
                            user_image.setImageBitmap(bitmap);
                        }else {
                            user_image.setImageResource(R.drawable.default_avatar);
                        }
                        // Empty server fields leave the views as they are, so cached or
                        // user-edited text can remain and still differ from the null baseline.
                        if(!TextUtils.isEmpty(serverSex)){
                            sex_edit.setText(serverSex);
                        }
                        if(!TextUtils.isEmpty(serveNickname)){
                            nickName_edit.setText(serveNickname);
                        }
                        if(!TextUtils.isEmpty(serveDate)){
                            date_edit.setText(serveDate);
                        }
                        // Reloading clears any pending avatar, hides the unsaved marker and
                        // recomputes the button. For example, with server sex null and sex_edit
                        // showing "男", the button stays enabled because "男" does not equal null.
                        unsave_img.setVisibility(View.INVISIBLE);
                        imagePathLocal="";
                        setSubmitButtonEnable();
                    }

                    @Override
                    public void onError(JSONObject data) {
                        super.onError(data);
                        MyLog.i(data.toString());
                    }
                });
    }

    /**
     * 字符串转化出图片
     * @param string 图片字符串
     */
    public static Bitmap stringToBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap=null;
        // Any exception from decoding is caught, and the method returns null. BitmapFactory also
        // returns null when the bytes are valid Base64 but are not an image.
        try {
            byte[]bitmapArray;
            bitmapArray= Base64.decode(string,Base64.DEFAULT);
            bitmap= BitmapFactory.decodeByteArray(bitmapArray,0,bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch reads the static RxGalleryFinalApi.fileImagePath rather than the
        // returned Intent, and it only starts the crop.
        if(requestCode == 19001){
            //相册
            if(resultCode == RESULT_OK && RxGalleryFinalApi.fileImagePath!=null){
                cropAvatar(RxGalleryFinalApi.fileImagePath);//裁剪
            }
        }else if(requestCode == UCrop.REQUEST_CROP){
            if(resultCode == RESULT_OK){
                final Uri resultUri = UCrop.getOutput(data);
                // A missing or path-less crop output ends the handling without changing any
                // pending state.
                if(resultUri == null || TextUtils.isEmpty(resultUri.getPath())){
                    return;
                }
                // The assignment sits inside the condition, so the crop path is stored as the
                // pending avatar before it is checked.
                if(!TextUtils.isEmpty(this.imagePathLocal = resultUri.getPath())){
                    File file = new File(this.imagePathLocal);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(file)));
                        user_image.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The marker and the button are updated even when decoding the crop threw
                // FileNotFoundException, because imagePathLocal is already set.
                unsave_img.setVisibility(View.VISIBLE);
                setSubmitButtonEnable();
            }
        }else if (requestCode == 102) {
            // ImageUri still points at the camera capture here, and startPhotoZoom reads it as the
            // crop input before repointing the field at Crop.jpg.
            startPhotoZoom(ImageUri);
        }else if (requestCode == 136) {
            if (resultCode == RESULT_OK) {
                // The crop output is the avatar that submit uploads.
                imagePathLocal = ImageUri.getPath();
                Bitmap bitmap = null;
                try {
                    // If the crop file cannot be opened, only the stack trace is printed:
                    // imagePathLocal stays set, but the marker and the button are not updated.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(ImageUri));
                    user_image.setImageBitmap(bitmap);
                    unsave_img.setVisibility(View.VISIBLE);
                    setSubmitButtonEnable();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the views and sends every click through onClick. The nickname click listener is on the
     * TextView itself, while sex and date use their layouts.
     */
    private void init() {
        user_image=findViewById(R.id.user_image);
        mobile=findViewById(R.id.mobile);
        nickName_edit=findViewById(R.id.nickName_edit);
        sex_edit=findViewById(R.id.sex_edit);
        date_edit=findViewById(R.id.date_edit);
        submit=findViewById(R.id.submit);
        dateLayout=findViewById(R.id.dateLayout);
        sexLayout=findViewById(R.id.sexLayout);
        nickLayout=findViewById(R.id.nickLayout);
        userImageLayout=findViewById(R.id.userImageLayout);
        userImageLayout.setOnClickListener(this);
        unsave_img=findViewById(R.id.unsave_img);
        sexLayout.setOnClickListener(this);
        nickName_edit.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /*检测到更改完信息之后，需要更改下submit button的颜色和可否点击的状态*/
    private void setSubmitButtonEnable() {
        // A pending avatar always enables submit. Otherwise the fields are checked in order, and
        // the first one that is non-empty and differs from its server value enables it. For
        // example, server nickname "A" with view "B" enables the button, while an empty view is
        // never counted as a change. Before the first server reply, every baseline is null, so any
        // non-empty field enables the button.
        if (!TextUtils.isEmpty(imagePathLocal)) {
            settingButtonEnable(true);
        } else {
            String nickName = nickName_edit.getText().toString();
            if(!TextUtils.isEmpty(nickName)&&!nickName.equals(serveNickname)){
                settingButtonEnable(true);
            }else{
                String sex = sex_edit.getText().toString();
                if(!TextUtils.isEmpty(sex)&&!sex.equals(serverSex)){
                    settingButtonEnable(true);
                }else{
                    String datestr = date_edit.getText().toString();
                    if(!TextUtils.isEmpty(datestr)&&!datestr.equals(serveDate)){
                        settingButtonEnable(true);
                    }else {
                        settingButtonEnable(false);
                    }
                }
            }
        }
    }


    /*根据flag修改submit button的颜色和可否点击的状态*/
    private void settingButtonEnable(boolean enable) {
        // The enabled state and the background drawable are always set together, so the button's
        // colour matches whether it can be clicked.
        submit.setEnabled(enable);
        if(enable)
            submit.setBackgroundResource(R.drawable.solid_f46264_radius_5_shape);
        else
            submit.setBackgroundResource(R.drawable.solid_bbbbbb_radius_5_shape);
    }

    /**
     * 提交个人信息
     * */
    private void uploadImageAndParams(String imagePathLocal) {
        // Without cached user info, nothing is sent.
        final UserInfoModel userInfo = MainApplication.getUserInfo();
        if(userInfo == null) return;

        // The three text fields are written into the shared singleton map before signing, so every
        // entry the map then holds is sent, not only these three.
        final CmccNewMap map=CmccNewMap.getInstance();
        map.setKeyValue("nickName",nickName_edit.getText().toString());
        map.setKeyValue("sex",sex_edit.getText().toString());
        map.setKeyValue("birthday",date_edit.getText().toString());
        map.generateSign();
        // Observable.just does not accept null in RxJava 2, so a missing path is turned into an
        // empty string, and the empty string means "no image part".
        Observable.just((imagePathLocal == null) ? "" : imagePathLocal).map(new Function<String, MultipartBody.Builder>() {
            @Override
            public MultipartBody.Builder apply(String path) throws Exception {
                try {
                    MediaType type = MediaType.parse("image/jpg");
                    MultipartBody.Builder instance = new MultipartBody.Builder();
                    // The image part is added only when there is a path. Its filename is the full
                    // local path, and its declared type is image/jpg.
                    if(TextUtils.isEmpty(path)==false){
                        instance.addFormDataPart("headImage",path,RequestBody.create(type,new File(path)));
                    }
                    // Each map entry becomes one text form field, in the map's iteration order.
                    for(Map.Entry<String,String> entry : map.entrySet()){
                        instance.addFormDataPart(entry.getKey(),entry.getValue());
                    }
                    return instance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MultipartBody.Builder>() {
                    @Override
                    public void accept(MultipartBody.Builder builder) throws Exception {
                        if(builder == null) return;
                        try {
                            // The builder arrives on the main thread, and build() runs there,
                            // while the upload itself runs on a new thread.
                            RetrofitUtil.appApi().perInfoSubmit(builder.build())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new GeneralObserver(new ObserverParam().addContext(UserInfoActivity.this).loadingDialog(true)) {
                                        @Override
                                        public void onSuccess(JSONObject data) {
                                            super.onSuccess(data);
                                            if(data == null) return;
                                            MyLog.i("-------------"+data.toJSONString());
                                            String resultMessage = data.getString("resultMessage");
                                            if(!TextUtils.isEmpty(resultMessage)){
                                                toast(resultMessage);
                                            }
                                            // Reloading after success resets the baseline to the
                                            // saved values, which normally disables submit again.
                                            requestUserInfo();
                                        }

                                        @Override
                                        public void onError(JSONObject data) {
                                            super.onError(data);
                                            if(data == null) return;
                                            MyLog.i("-------------"+data.toJSONString());
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public void onClick(View view) {
        // Each tappable view has its own case, and submit passes the current pending avatar path,
        // which may be empty.
        switch (view.getId()) {
            case R.id.userImageLayout:
                cameraImageChooser();
                break;
            case R.id.nickName_edit:
                gotoUpdateNickName();
                break;
            case R.id.sexLayout:
                onSexPicker();
                break;
            case R.id.dateLayout:
                onYearMonthDayPicker();
                break;
            case R.id.submit:
                uploadImageAndParams(imagePathLocal);
                break;

        }
    }

    private void gotoUpdateNickName() {
        Intent intent = new Intent(this, UpdateNickNameActivity.class);
        intent.putExtra("nickName",nickName_edit.getText().toString());
        // The current nickname goes to UpdateNickNameActivity, and the edited value comes back
        // through RxActivityResult rather than onActivityResult.
        RxActivityResult.startActivityForResult(this,intent,Constant.RequestCodeUpdateNickName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityResult>() {
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ActivityResult activityResult) {
                        // Only results for the code used above are handled. The subscription
                        // is disposed after the first match, so later results are ignored.
                        if(activityResult.getRequestCode() != Constant.RequestCodeUpdateNickName){
                            return;
                        }
                        if(disposable.isDisposed() == false)   disposable.dispose();
                        if(activityResult != null && activityResult.isOk()){
                            if(activityResult.getData() != null){
                                String nickName = activityResult.getData().getStringExtra("nickName");
                                // An empty or missing result keeps the old nickname, and the
                                // button state is not recomputed.
                                if(TextUtils.isEmpty(nickName)){
                                    return;
                                }
                                nickName_edit.setText(nickName);
                                setSubmitButtonEnable();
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
    }

    //选择性别
    public void onSexPicker() {
        // Chinese labels are used only when the default locale's display language name contains
        // "中文". The picked label text itself goes into sex_edit and is what gets submitted and
        // compared with the server value.
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        String male,female,secret;
        if(isChinese){
            male="男"; female="女"; secret="保密";
        }else{
            male="Male"; female="Femal"; secret="Secret";
        }
        SinglePicker<String> picker = new SinglePicker<>(this, new String[]{male, female, secret});
        picker.setCanLoop(false);//禁用循环
        picker.setTopBackgroundColor(0xFFF5F5F5);//顶部区域背景色
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFFEEEEEE);//顶部线颜色0xFFEEEEEE
        picker.setTopLineHeight(1);

        picker.setTitleText(isChinese?"请选择":"Please pick");//设置标题
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFF232323);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        config.setColor(0xFF232323);//线颜色
        config.setAlpha(60);//线透明度

        picker.setLineConfig(config);//特殊化线的其他属性
        picker.setItemWidth(200);//Item宽
        picker.setBackgroundColor(0xFFF5F5F5);
        // Index 2 preselects the third option, the "secret" label in either language.
        picker.setSelectedIndex(2);//默认选中第3项
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                sex_edit.setText(item);
                setSubmitButtonEnable();
            }
        });
        picker.show();
    }

    //年月日选择器
    public void onYearMonthDayPicker() {

        Calendar c = Calendar.getInstance();
        // The selectable range runs from 1945-08-29 to today. Calendar.MONTH is zero-based, so one
        // is added. For example, March gives 2, which becomes 3.
        int startYear = 1945;
        int startMonth = 8;
        int startDate = 29;
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//开启循环滚动
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);

        picker.setRangeStart(startYear, startMonth, startDate);
        picker.setRangeEnd(c.get(Calendar.YEAR), (c.get(Calendar.MONTH)+1), c.get(Calendar.DAY_OF_MONTH));
        try {
            picker.setSelectedItem(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            // If selecting today throws, the wheel falls back to 2000-01-01.
            picker.setSelectedItem(2000,1,1);
            e.printStackTrace();
        }
        picker.setWeightEnable(true);
        picker.setLineColor(0xFF000000);//线颜色0xFF000000
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The stored text has the form year年month月day日, built from the picker's strings,
                // and it is compared with the server birthday as is.
                date_edit.setText(year + "年" + month + "月" + day + "日");
                setSubmitButtonEnable();
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // While scrolling, the title shows the current selection as year-month-day with
                // hyphens, taking the value that just moved and the other two from the picker.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /** 缩放照片*/
    private void startPhotoZoom(Uri uri) {
        // Crop.jpg in the external cache is deleted and recreated empty, so the crop writes a
        // fresh file, and ImageUri is repointed at it for the 136 branch.
        File file = new File(getExternalCacheDir(), "Crop.jpg");
        try{
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        }catch(IOException e){
            e.printStackTrace();
        }

        ImageUri = Uri.fromFile(file);
        // Uses the implicit system crop action and asks for a 1:1, 300x300 JPEG written to
        // EXTRA_OUTPUT instead of being returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, the input may be the camera's FileProvider content Uri, and the
            // cropping app needs read access to open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale",true);// 允许缩放
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); //输出图片大小300
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,ImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 136);

    }

    //相册类
    public void cameraImageChooser() {
        // The popup is anchored to rootView. Quit and Dismiss do nothing, the gallery item needs
        // both storage permissions, and the camera item needs CAMERA. A denied permission shows
        // the settings dialog.
        new CameraImageSelectorPopupWindow(this, new CameraImageSelectorPopupWindow.CameraImageSelectorListener() {
            @Override
            public void cameraWindowItemClick(CameraImageSelectorPopupWindow.CameraSelectorEnum selectorEnum) {
                if(selectorEnum == CameraImageSelectorPopupWindow.CameraSelectorEnum.Quit || selectorEnum == CameraImageSelectorPopupWindow.CameraSelectorEnum.Dismiss){
                    return;
                }
                if(selectorEnum == CameraImageSelectorPopupWindow.CameraSelectorEnum.ImageSelector){
                    new RxPermissions(UserInfoActivity.this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean result) throws Exception {
                                    if(!result){
                                        //没有权限
                                        String message = getResources().getString(R.string.write_permission) + getResources().getString(R.string.permission);
                                        showPermissionDialog(message,getResources().getString(R.string.dialog_cancle_text),getResources().getString(R.string.dialog_open_text),"");
                                        return;
                                    }
                                    try {
                                        // Opens a single-choice image picker with the camera entry
                                        // hidden. The chosen original file reaches cropAvatar
                                        // through the result event, not through onActivityResult.
                                        RxGalleryFinal.with(UserInfoActivity.this)
                                                .image()
                                                .radio()
                                                .imageLoader(ImageLoaderType.GLIDE)
                                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                    @Override
                                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                                        if(imageRadioResultEvent == null
                                                                || imageRadioResultEvent.getResult() == null
                                                                || TextUtils.isEmpty(imageRadioResultEvent.getResult().getOriginalPath())){
                                                            return;
                                                        }
                                                        MyLog.i("选中图片"+imageRadioResultEvent.getResult().getOriginalPath());
                                                        cropAvatar(new File(imageRadioResultEvent.getResult().getOriginalPath()));
                                                    }
                                                })
                                                .hideCamera()
                                                .openGallery();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }else if(selectorEnum == CameraImageSelectorPopupWindow.CameraSelectorEnum.Camera){
                    new RxPermissions(UserInfoActivity.this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            if(result) {
                                try {
                                    // output_image.jpg in the external cache is recreated for
                                    // every capture, so an older photo is never reused.
                                    File imagePath = new File(getExternalCacheDir(), "output_image.jpg");
                                    try {
                                        if (imagePath.exists()) {
                                            imagePath.delete();
                                        }
                                        imagePath.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    //将File对象转换成Uri对象
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                        // On N and later, a file Uri passed to another app throws
                                        // FileUriExposedException, so a FileProvider content Uri
                                        // is used. Its authority has to match the provider
                                        // declared for the app.
                                        ImageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.ecton.app.fileprovider", imagePath);
                                    } else {
                                        ImageUri = Uri.fromFile(imagePath);
                                    }

                                    //打开系统相机
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    //指定Uri图片对象的保存位置
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
                                    // The capture result comes back as request 102, which then
                                    // starts the system crop.
                                    startActivityForResult(intent, 102);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }else{
                                //没有权限
                                String message = getResources().getString(R.string.camera_permission) + getResources().getString(R.string.permission);
                                showPermissionDialog(message,getResources().getString(R.string.dialog_cancle_text),getResources().getString(R.string.dialog_open_text),"");
                            }
                        }
                    });
                }

            }
        }).show(findViewById(R.id.rootView));
    }

    /**
     * A null file, or one that Util cannot turn into a Uri, ends the flow without cropping.
     */
    private void cropAvatar(File file){
        if (file == null) return;
        Uri uriFromFile = Util.getUniversalUriFromFile(getApplicationContext(), file);
        if (uriFromFile == null) return;

        // UCrop writes cropTemp.jpg into the internal cache, so each crop overwrites the previous
        // one. The output comes back as UCrop.REQUEST_CROP and becomes imagePathLocal.
        UCrop uCrop = UCrop.of(uriFromFile, Uri.fromFile(new File(getCacheDir(), "cropTemp.jpg")));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);  //设置要保存图片的格式。
        options.setCompressionQuality(80);  //设置裁剪时候的质量，最大100
        options.setAllowedGestures(3,3,3);
        options.setHideBottomControls(true);   // 隐藏底部的控制
        options.setToolbarTitle("裁剪"); //设置toolbar的标题
        //设置toolbar的背景色
        options.setToolbarColor(ContextCompat.getColor(this, R.color.black));
        //设置状态栏的颜色
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        //设置ToolBar上文字颜色
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));

        // A fixed 1:1 ratio makes the avatar square, the same shape as the system-crop route.
        uCrop.withAspectRatio(1, 1).withOptions(options);
        uCrop.start(UserInfoActivity.this);
    }
}
