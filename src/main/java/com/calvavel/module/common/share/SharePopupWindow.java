/*
 * Shows a bottom popup that shares the JSON set through data() to QQ, WeChat or WeChat Moments,
 * either as a link-style share built by ShareData and ShareManager or as a poster image decoded
 * from the base64 data URI in "shareImg". data() must be called before show(), because show()
 * reads sharecontent at once. Tapping the poster entry decodes the image, reveals the poster and
 * save controls, and sets isImageShare, so later platform taps share a saved JPEG instead.
 * savePicture writes files under DCIM/ectonShare and records the latest one in imgFile, which
 * imageShare reuses. Share results from ShareSDK come back to this window's listener methods,
 * which only log them.
 */
package com.calvavel.module.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.common.MyLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    private LinearLayout qq;
    private LinearLayout wechat;
    private LinearLayout wechatMoment;
    private LinearLayout save_layout;  // 保存海报菜单
    private LinearLayout img;  // 海报分享菜单
    private RelativeLayout shareImgLayout; // 包裹要截图的海报内容的布局
    private LinearLayout pop_layout; // 整个PopupWindow的布局
    private RelativeLayout shareTips;  // 分享提示
    private TextView      shareTipsTv;  // 分享提示
    private ImageView imageView;  // 分享海报画面
    private Bitmap imageBitmap;  // 保存的海报bitmap
    private TextView  nameTv;  // 文字分享
    private ImageView shutDownIv;  // 关闭分享
    /**
     * Must be a BaseActivity, because the waiting-dialog calls cast it to that type.
     */
    private Activity context;
    /**
     * Expected to hold "shareImg", a data URI, and "shareString", the caption shown under the
     * poster.
     */
    JSONObject sharecontent;
    /**
     * Stays false until the poster has been generated; it then switches all three platforms in
     * doShare to image sharing.
     */
    private boolean isImageShare = false;
    /**
     * Holds the latest target file of savePicture; imageShare saves anew only while it is null and
     * otherwise reuses this file.
     */
    private File imgFile; // 保存的海报文件

    public SharePopupWindow(Activity context) {
        this.context = context;
    }

    /**
     * "shareImg" must be present in sharecontent, since its value is read without a null check.
     */
    public void show(View view) {
        View popView = LayoutInflater.from(context).inflate(R.layout.share_popup_window, null);
        img = popView.findViewById(R.id.img_layout);

        // Only values like "data:image/png;base64,AAAA" keep the poster entry visible, because the
        // click handler decodes the part after the first comma.
        if (!sharecontent.getString("shareImg").startsWith("data:image")) {
            img.setVisibility(View.GONE);
        }
        qq = popView.findViewById(R.id.qq_layout);
        wechat = popView.findViewById(R.id.wechat_layout);
        wechatMoment = popView.findViewById(R.id.wechat_moment_layout);
        save_layout = popView.findViewById(R.id.save_layout);
        shareImgLayout = popView.findViewById(R.id.shareImgLayout);
        pop_layout = popView.findViewById(R.id.pop_layout);
        shareTips = popView.findViewById(R.id.shareTips);
        shareTipsTv = popView.findViewById(R.id.shareTipsTv);
        imageView = popView.findViewById(R.id.image);
        nameTv = popView.findViewById(R.id.name);
        shutDownIv = popView.findViewById(R.id.shutdownPopWindow);
        // All six controls route to onClick, which tells them apart by view id.
        img.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        wechatMoment.setOnClickListener(this);
        save_layout.setOnClickListener(this);
        shutDownIv.setOnClickListener(this);
        //设置弹出窗体的View
        this.setContentView(popView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.ImageSelectorDialogWindowAnimStyle);
        // The anchor view only supplies the window token; the popup sits at the screen bottom,
        // full width.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shutdownPopWindow:  // 关闭PopWindow
                dismiss();
                break;
            case R.id.qq_layout:  // QQ分享


                // The share is started before the window closes, so the popup's state, including
                // isImageShare, is still read as set.
                doShare(PlatformType._QQ);
                dismiss();
                break;
            case R.id.wechat_layout: // 微信分享


                doShare(PlatformType._WeChat);
                dismiss();
                break;
            case R.id.wechat_moment_layout:  // 微信朋友圈

                doShare(PlatformType._WechatMoments);
                dismiss();
                break;
            case R.id.img_layout: //海报分享
                if (sharecontent == null) {

                    return;
                }
                // Created on the UI thread, so the delayed Runnable already runs there and
                // runOnUiThread executes it directly; the 1000 ms delay lets the waiting dialog
                // show before the decode.
                final Handler handler = new Handler();
                ((BaseActivity) context).showNetWaitingDialog(false, "图片生成中");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                String imageBase64 = sharecontent.getString("shareImg");
                                String shareString = sharecontent.getString("shareString");
                                // For "data:image/png;base64,iVBO" the split gives
                                // ["data:image/png;base64", "iVBO"], so index 1 is the base64
                                // payload.
                                byte[] decode = Base64.decode(imageBase64.split(",")[1], Base64.DEFAULT);
                                // decodeByteArray yields null for bytes it cannot decode;
                                // savePicture then returns false and nothing is written.
                                imageBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                imageView.setImageBitmap(imageBitmap);
                                save_layout.setVisibility(View.VISIBLE);
                                shareImgLayout.setVisibility(View.VISIBLE);
                                shareTips.setVisibility(View.VISIBLE);
                                pop_layout.setBackgroundColor(Color.parseColor("#8f000000"));
                                nameTv.setText(shareString);
                                // The poster entry is hidden once used, so the decode runs once
                                // per popup.
                                img.setVisibility(View.GONE);
                                shareTipsTv.setText("分享海报给好友");
                                ((BaseActivity) context).dismissNetWaitingDialog(false);
                                // Set last, after the views are filled, so platform taps switch to
                                // image sharing only once the poster exists.
                                isImageShare = true;
                            }
                        });
                    }
                }, 1000);
                break;

            case R.id.save_layout:
                // Each tap uses a new millisecond timestamp, so repeated saves create separate
                // files and move imgFile to the newest.
                savePicture(imageBitmap, "ectonShare" + System.currentTimeMillis() + ".jpg", true);

                break;
        }
    }

    private void doShare(PlatformType platformType) {

        // Without data() nothing is shared, though the caller in onClick still dismisses the
        // window.
        if (sharecontent == null) {

            return;
        }

        switch (platformType) {
            case _WeChat:
                if (isImageShare) {
                    imageShare(Wechat.NAME);
                } else {

                    // Link-style share: ShareData turns the JSON into fields for the given
                    // platform and ShareManager reports back through this window.
                    ShareData newShareData = ShareData.newInstance().fromJsonData(sharecontent, PlatformType._WeChat);
                    ShareManager.getInstance().shareData(newShareData, this);
                }
                break;

            case _QQ:
                if (isImageShare) {
                    imageShare(QQ.NAME);
                } else {
                    ShareData newShareData = ShareData.newInstance().fromJsonData(sharecontent, PlatformType._QQ);
                    ShareManager.getInstance().shareData(newShareData, this);
                }
                break;
            case _WechatMoments:
                if (isImageShare) {
                    imageShare(WechatMoments.NAME);
                } else {
                    ShareData newShareData = ShareData.newInstance().fromJsonData(sharecontent, PlatformType._WechatMoments);
                    ShareManager.getInstance().shareData(newShareData, this);
                }

                break;
        }
    }


    /**
     * The first call saves the poster without a toast; later calls reuse imgFile, including a file
     * saved earlier with the save button.
     */
    private void imageShare(String platform) {

        if (imgFile == null) {
            // savePicture sets imgFile as a side effect, which is why imgFile can be read below
            // once it returns true.
            boolean isSaved = savePicture(imageBitmap, "ectonShare" + System.currentTimeMillis() + ".jpg", false);
            if (!isSaved) {
                return;
            }
        }

        String imagePath = imgFile.getAbsolutePath();
        if (imagePath == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(null); //分享的标题

        sp.setText(null);//text是分享的内容
        sp.setImagePath(imagePath);
        // SHARE_IMAGE makes the platform send only the local image at imagePath, with no title or
        // text.
        sp.setShareType(Platform.SHARE_IMAGE);//分享类型

        Platform sharePlatform = ShareSDK.getPlatform(platform);//指定某个平台
        // Results arrive at this window's onComplete, onError and onCancel.
        sharePlatform.setPlatformActionListener(this);//设置回调监听

        sharePlatform.share(sp);
    }

    /**
     * Fluent setter, so callers can chain data(json).show(anchor).
     */
    public SharePopupWindow data(JSONObject sharecontent) {
        this.sharecontent = sharecontent;
        return this;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void setBgAlpha(float bgAlpha) {// bgAlpha:0.0透明~1.0不透明
        // Values outside 0 to 1 are ignored; 0.5, for example, sets the activity window to half
        // opacity.
        if (bgAlpha < 0 || bgAlpha > 1) {
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // FLAG_DIM_BEHIND is added so the changed window attributes apply together with a dim
        // layer.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {
        MyLog.i("onComplete");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {

        // Only the throwable's message is logged; the user sees no message here.
        MyLog.i("onError"+" "+throwable.getMessage ());
    }

    @Override
    public void onCancel(Platform platform, int i) {

        MyLog.i("onCancel ");
    }

    /**
     * Renders shareImgLayout into a bitmap one second later and saves it with the "saved" toast,
     * showing a waiting dialog meanwhile.
     */
    private void getShareImg() {
        shareImgLayout.setDrawingCacheEnabled(true);
        shareImgLayout.buildDrawingCache();
        final Handler handler;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Bitmap bitmap = shareImgLayout.getDrawingCache();
                // Without a drawing cache, the layout is drawn by hand into an ARGB_8888 bitmap
                // the size of its current width and height.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(shareImgLayout.getWidth(), shareImgLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // On API 11 and later, getX and getY exist, so the layout is measured exactly
                    // at its current size and laid out at its current place; older versions
                    // measure unconstrained and lay out at the origin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        shareImgLayout.measure(View.MeasureSpec.makeMeasureSpec(shareImgLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shareImgLayout.getHeight(), View.MeasureSpec.EXACTLY));
                        shareImgLayout.layout((int) shareImgLayout.getX(), (int) shareImgLayout.getY(), (int) shareImgLayout.getX() + shareImgLayout.getMeasuredWidth(), (int) shareImgLayout.getY() + shareImgLayout.getMeasuredHeight());
                    } else {
                        shareImgLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        shareImgLayout.layout(0, 0, shareImgLayout.getMeasuredWidth(), shareImgLayout.getMeasuredHeight());
                    }
                    shareImgLayout.draw(canvas);
                }

                savePicture(bitmap, "ectonShare" + System.currentTimeMillis() + ".jpg", true);

                // Frees the cache once the bitmap has been written.
                shareImgLayout.destroyDrawingCache();
            }
        }, 1000);
        ((BaseActivity) context).showNetWaitingDialog(false, "正在保存海报");

    }

    public void saveImageUrlToColum(String imageUrl) {
        // ImageUtil does the fetch and save on a new thread; the result is observed on the main
        // thread so the toast can be shown.
        Observable.just(imageUrl).flatMap(new Function<String, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(String url) throws Exception {
                if (TextUtils.isEmpty(url)) {

                    return Observable.just(null);
                } else {
                    File file = ImageUtil.saveUrlImageToColum(url, context);
                    return Observable.just(file);
                }

            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onNext(File file) {

                // A null file means nothing was saved, so no toast is shown.
                if (file == null) {

                    return;
                }
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            // Errors, including any from an empty URL, end the stream with no message to the user.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * 保存图片到相册
     *
     * @param backbitmap  要保存的图片
     * @param pictureName 保存的文件名
     * @param isShowToast 是否提示保存成功
     * @return 是否保存成功
     */
    public boolean savePicture(Bitmap backbitmap, String pictureName, boolean isShowToast) {
        // A null bitmap, for example from a failed decode, returns false before any file is
        // touched.
        if (backbitmap == null) {
            return false;
        }
        String savePath = "";

        savePath = Environment.getExternalStorageDirectory() + "/DCIM/";
        File filePath = new File(savePath, "ectonShare");

        if (!filePath.exists()) //若不存在，创建目录，可以在应用启动的时候创建
        {
            // mkdir creates only the last folder, so DCIM must already exist on external storage.
            filePath.mkdir();
        }
        // Assigned before writing, so imageShare can read the path straight after a true return.
        imgFile = new File(filePath, pictureName);

        try {

            FileOutputStream fos = new FileOutputStream(imgFile);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
            backbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ((BaseActivity) context).dismissNetWaitingDialog(false);
            if (isShowToast) {
                Toast.makeText(context, "海报已保存到相册", Toast.LENGTH_SHORT).show();
            }
            // The media scanner broadcast lets the gallery list the new file without a rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imgFile);
            intent.setData(uri);
            context.sendBroadcast(intent);

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Unlike the private overload, it passes imgPath as an image URL, saves nothing, and uses its
     * own listener that shows a toast on error or cancel.
     */
    public void imageShare(String platform, String imgPath) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(null); //分享的标题
        sp.setText(null);//text是分享的内容
        sp.setImageUrl(imgPath);
        sp.setShareType(Platform.SHARE_IMAGE);//分享类型
        Platform sharePlatform = ShareSDK.getPlatform(platform);//指定某个平台
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

                Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
            }
        });//设置回调监听
        sharePlatform.share(sp);
    }
}
