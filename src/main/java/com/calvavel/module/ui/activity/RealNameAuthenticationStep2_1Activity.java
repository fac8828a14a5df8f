/*
 * Runs the second real-name step, in which the user scans both sides of an ID card in the
 * card-scan SDK screen and the results go back to the calling screen. Each camera tile first asks
 * for storage and camera permission. It then launches the scanner and handles that one result in
 * its own subscriber on the main thread. Both scan handlers share idObj, idInfoString and the two
 * side flags: a front scan fills the personal fields, a back scan fills issueAuthority and
 * validity, and each accepted scan re-serialises idObj. Submit returns the two image paths and the
 * JSON through setResult, then finishes.
 */
package com.calvavel.module.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.intsig.idcardscan.sdk.ResultData;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Collects the front and back ID card scans and returns their image paths plus a JSON string of
 * the recognised fields to the caller. Submit is enabled only after the front scan (frontValid)
 * and the back scan (backValid) have both been accepted.
 */
public class RealNameAuthenticationStep2_1Activity extends BaseActivity implements View.OnClickListener {
    Button submit;
    String idInfoString;
    /**
     * Built once, when the class loads, from the external storage root plus "/idcardscan/". Both
     * scan launches pass it to the scanner as the folder where it saves card images.
     */
    public static final String DIR_IMG_RESULT = Environment.getExternalStorageDirectory() + "/idcardscan/";
    ImageView idCamera;
    ImageView idBackCamera;
    ImageView idCardImg;
    ImageView idBackCardImg;
    /**
     * These hold paths only from scans that passed the side check. A rejected scan leaves the
     * earlier accepted path in place.
     */
    String imagePath,imageBackPath;
    String userName;
    String idCard;
    /**
     * Set by the front scan, backValid by the back scan; both start false.
     */
    boolean frontValid;
    boolean backValid;
    TextView tips1,tips2;
    /**
     * Shared by both scan handlers, which write separate keys into it. Its serialised form is
     * cached in idInfoString after every accepted scan.
     */
    JSONObject idObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authen_step2_1);
        userName=getIntent().getStringExtra("name");
        idCard=getIntent().getStringExtra("idcard");
        init();
        // Created after init(), but every use is in a scan callback, and those can only run after
        // a tap.
        idObj = new JSONObject();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so it runs again each time the scanner screen closes and this
        // activity comes back to the front.
        Utils.closeScreenShot(this);
    }

    private void init() {
        initToolbar("证件照片");
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        idCamera = findViewById(R.id.idCamera);
        idBackCamera = findViewById(R.id.idBackCamera);
        idCardImg = findViewById(R.id.idCardImg);
        idBackCardImg = findViewById(R.id.idBackCardImg);
        tips1 = findViewById(R.id.tips1);
        tips2 = findViewById(R.id.tips2);
        idCamera.setOnClickListener(this);
        idBackCamera.setOnClickListener(this);

        // frontValid is still its default false here, so submit always starts disabled.
        setSubmitButtonEnable(frontValid);
    }

    /**
     * 根据路径读取图片
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            // RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory a full card
            // photo needs.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;// 设置色彩模式
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The enabled state and the background always change together: the first drawable is used when
     * the button is enabled and the second when it is disabled.
     */
    private void setSubmitButtonEnable(boolean isEnable) {
        submit.setEnabled(isEnable);
        if (isEnable) {
            submit.setBackgroundResource(R.drawable.solid_f46264_radius_5_shape);
        } else {
            submit.setBackgroundResource(R.drawable.solid_bbbbbb_radius_5_shape);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idCamera:
                // With rxpermissions2, request() for several permissions emits a single true only
                // when all three are granted. If any one is refused, the user sees the dialog
                // instead of the scanner.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    scanner();
                                } else {
                                    showPermissionDialog(getResources().getString(R.string.camera_permission) + getResources().getString(R.string.permission),
                                            getResources().getString(R.string.dialog_cancle_text),
                                            getResources().getString(R.string.dialog_open_text), "");
                                }
                            }
                        });
                break;
            case R.id.idBackCamera:
                // Same permission flow as the front tile; only the launched scan differs.
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            scannerBack();
                        } else {
                            showPermissionDialog(getResources().getString(R.string.camera_permission) + getResources().getString(R.string.permission),
                                    getResources().getString(R.string.dialog_cancle_text),
                                    getResources().getString(R.string.dialog_open_text), "");
                        }
                    }
                });
                break;
            case R.id.submit:
                // The button is only enabled once both flags are true, but this guard still checks
                // only the front path. A null back path or JSON would still be passed on.
                if(TextUtils.isEmpty(imagePath)) return;
                // The result intent carries file paths and a JSON string, not bitmaps, so the
                // caller reads the images from DIR_IMG_RESULT itself.
                Intent intent = new Intent();
                intent.putExtra("imagePath",imagePath);
                intent.putExtra("imageBackPath",imageBackPath);
                intent.putExtra("idInfoString",idInfoString);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Starts a front-side scan. This uses the same request code as scannerBack, so each scan
     * is told apart by its own subscriber and not by the code.
     */
    private void scanner() {
        Intent intent = new Intent(this, ISCardScanActivity.class);
        // 横向识别
        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");

        // 显示图片底下的关闭按钮
        intent.putExtra("EXTRA_KEY_SHOW_CLOSE", true);

        // 保存图片的目录
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_IMG_RESULT);
        // 边框匹配的颜色
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xFF2A7DF3);
        // 边框未匹配的颜色
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xFF01D2FF);
        // 授权验证需要的app key
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
        // 蒙板提示的内容
        intent.putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别");

        // 录入全卡图
        intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);
        // The launch is subscribed on a new thread, but results are observed on the main thread.
        // That is required because onNext updates ImageViews, TextViews and the button.
        RxActivityResult.startActivityForResult(RealNameAuthenticationStep2_1Activity.this, intent, Constant.RequestCodeREQ_CODE_CAPTURE).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityResult>() {
                    Disposable d;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(ActivityResult activityResult) {
                        Intent data = null;
                        switch (activityResult.getRequestCode()) {
                            case Constant.RequestCodeREQ_CODE_CAPTURE:
                                // Disposing on the first matching result means this subscriber
                                // handles exactly one scan. A later launch from either tile, which
                                // uses the same request code, is then handled only by its own new
                                // subscriber.
                                if(!d.isDisposed()) d.dispose();
                                // If the scanner is cancelled or returns not-OK, both flags and
                                // idObj stay unchanged. The button is still re-evaluated below
                                // with the existing flags.
                                if (activityResult != null && activityResult.isOk()) {
                                    data = activityResult.getData();
                                    // 身份证图片路径
                                    String imagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                                    // The preview is set before the side check, so it shows the
                                    // latest scan even when that scan is rejected, while the
                                    // imagePath field keeps the last accepted path.
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        Bitmap cardImage = loadBitmap(imagePath);
                                        if (cardImage != null){
                                            idCardImg.setImageBitmap(cardImage);
                                        }
                                    }
                                    // 身份证信息数据，为ResultData对象
                                    ResultData resultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                                    // A back-side result here is rejected, with its picture. It
                                    // also clears frontValid, so a previously accepted front no
                                    // longer counts.
                                    if (resultData != null &&  resultData.isFront()) {
                                        frontValid = true;
                                        // The local imagePath shadows the field, so the field has
                                        // to be written through the qualified outer this.
                                        RealNameAuthenticationStep2_1Activity.this.imagePath = imagePath;
                                        tips1.setVisibility(View.GONE);
                                        idObj.put("idNo",resultData.getId());
                                        idObj.put("name",resultData.getName());
                                        idObj.put("sex",resultData.getSex());
                                        idObj.put("national",resultData.getNational());
                                        // Once a back side is accepted, its authority and validity stay.
                                        idObj.put("issueAuthority",backValid ? idObj.get("issueAuthority") : resultData.getIssueauthority());
                                        idObj.put("validity",backValid ? idObj.get("validity") : resultData.getValidity());
                                        // For example, scanning the back first and then the front
                                        // keeps the back's authority and validity. Scanning the
                                        // front first and then the back lets the back overwrite
                                        // the front's values for those two keys.
                                        idObj.put("address",resultData.getAddress());
                                        idObj.put("birthday",resultData.getBirthday());
                                        // Re-serialised here so that idInfoString always matches
                                        // idObj after a front scan, whichever side was scanned
                                        // first.
                                        idInfoString = idObj.toJSONString();
                                    } else {
                                        toast("请上传身份证图片正面照");
                                        // The tip hidden on an earlier success is not shown again
                                        // here; only the flag and the button state reflect the
                                        // rejection.
                                        frontValid = false;
                                    }
                                }
                                break;
                            default:
                                // A result for any other request code returns before the button
                                // update, so it leaves the button exactly as it was.
                                return;
                        }
                        // A later rejected scan clears its flag and disables the button again.
                        setSubmitButtonEnable(frontValid && backValid);
                    }

                    // An error from the result stream ends the subscription silently, and the
                    // flags, views and button keep their last state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the same scanner intent as scanner(), with the same options and the same request
     * code. Only the result handling below differs.
     */
    private void scannerBack() {
        Intent intent = new Intent(this, ISCardScanActivity.class);
        // 横向识别
        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");

        // 显示图片底下的关闭按钮
        intent.putExtra("EXTRA_KEY_SHOW_CLOSE", true);

        // 保存图片的目录
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_IMG_RESULT);
        // 边框匹配的颜色
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xFF2A7DF3);
        // 边框未匹配的颜色
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xFF01D2FF);
        // 授权验证需要的app key
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
        // 蒙板提示的内容
        intent.putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别");

        // 录入全卡图
        intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);
        // Threading and subscription are the same as for the front scan, so views are updated on
        // the main thread.
        RxActivityResult.startActivityForResult(RealNameAuthenticationStep2_1Activity.this, intent, Constant.RequestCodeREQ_CODE_CAPTURE).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityResult>() {
                    Disposable d;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(ActivityResult activityResult) {
                        Intent data = null;
                        switch (activityResult.getRequestCode()) {
                            case Constant.RequestCodeREQ_CODE_CAPTURE:
                                // This subscriber is done after one result, just like the front
                                // one, so the two launches never share a handler.
                                if(!d.isDisposed()) d.dispose();
                                if (activityResult != null && activityResult.isOk()) {
                                    data = activityResult.getData();
                                    // 身份证图片路径
                                    String imagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                                    // As on the front side, the back preview changes before the
                                    // side check, so a wrong-side scan still shows in
                                    // idBackCardImg.
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        Bitmap cardImage = loadBitmap(imagePath);
                                        if (cardImage != null){
                                            idBackCardImg.setImageBitmap(cardImage);
                                        }
                                    }
                                    // 身份证信息数据，为ResultData对象
                                    ResultData resultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                                    // Only a back-side result is accepted, with its picture. From
                                    // it, only issueAuthority and validity are copied into idObj.
                                    if (resultData != null && !resultData.isFront()) {
                                        backValid = true;
                                        imageBackPath = imagePath;
                                        // The back side's own fields overwrite any issueAuthority
                                        // and validity copied earlier from a front scan. The
                                        // personal fields set by the front scan stay untouched.
                                        idObj.put("issueAuthority",resultData.getIssueauthority());
                                        idObj.put("validity",resultData.getValidity());
                                        // Re-serialised here too, so the JSON returned on submit
                                        // includes the back fields whichever order the scans came
                                        // in.
                                        idInfoString = idObj.toJSONString();
                                        tips2.setVisibility(View.GONE);
                                    } else {
                                        toast("请上传身份证图片反面照");
                                        // A front-side result here clears backValid and disables
                                        // submit, even if a back scan was accepted earlier. Its
                                        // values remain in idObj, though.
                                        backValid = false;
                                    }
                                }
                                break;
                            default:
                                return;
                        }
                        // Evaluated after every handled result, cancelled ones included. Submit
                        // therefore becomes usable only when the latest outcome for each side was
                        // an accepted scan of that side.
                        setSubmitButtonEnable(frontValid && backValid);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
