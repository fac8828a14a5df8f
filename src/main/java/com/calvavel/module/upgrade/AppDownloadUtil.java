/*
 * Drives an in-app upgrade from a SoftUpdateBean. It prompts the user, makes sure storage
 * read/write permission is held, and creates a local APK file named after the last path segment of
 * the download URL. It then downloads that file through HttpDownManager while a progress dialog
 * tracks the percentage, and hands the file to PackageUtil for installation. One shared instance
 * keeps apkFile, proDialog, manager and info between calls, so a download's callbacks and the next
 * attempt see the same state. Calls run from a prompt to appUpdate, then to loadUpdateVersion,
 * which builds the dialog and DownInfo before starting the download.
 */
package com.calvavel.module.upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.FileUtil;
import com.calvavel.module.common.PackageUtil;
import com.calvavel.module.common.Utils;
import com.calvavel.module.upgrade.common.DownInfo;
import com.calvavel.module.upgrade.common.HttpDownManager;
import com.calvavel.module.upgrade.common.HttpProgressOnNextListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * app更新类
 */

public class AppDownloadUtil {
    /**
     * The shared instance, created lazily by newInstance and returned on every later call.
     */
    public static AppDownloadUtil instance;

    private HttpDownManager manager;
    private DownInfo info;
    /**
     * Target file of the current download. loadUpdateVersion sets it, and initDownloadInfo,
     * downApk and the completion callback that installs it all read it.
     */
    private File apkFile = null;
    /**
     * Progress dialog of the running download. It is set to null when a download completes or
     * fails, so the next run builds a fresh one.
     */
    private StandardDialog proDialog;
    private boolean isClickDialog;
    /**
     * Returns the same object once it exists, so download state survives between prompts.
     */
    public static AppDownloadUtil newInstance() {
        if (instance == null) {
            instance = new AppDownloadUtil();
        }
        return instance;
    }
    private StandardDialog updateDialog;
    /**
     * 新版本更新，提示弹框
     */
    public void dealVerUpdate(final SoftUpdateBean softUpdateBean, final Activity activity){
        // Only a bean whose type is the string "2" gets this optional prompt; a null bean shows
        // nothing.
        if(null == softUpdateBean || !softUpdateBean.getType().equals("2")){
            return;
        }
        String updateStr = softUpdateBean.getUpdateInfo();
        if(TextUtils.isEmpty(updateStr)){
            updateStr = "APP当前有新版本,您需要升级吗?";
        }
        // The regex matches a literal backslash followed by n. Text sent as "Fix A\nFix B" with an
        // escaped break is therefore shown on two lines.
        updateStr = updateStr.replaceAll("\\\\n", "\n");
        final StandardDialog dialog = new StandardDialog(activity);
        dialog.initTwoBtnDialog();
        dialog.setTitleTv("新版本");
        dialog.setContentTV(updateStr,true);
        // Showing the dialog before its buttons are set works, because StandardDialog's click
        // handlers read the listener fields at click time.
        dialog.show();
        dialog.setConfirmBtn("确定",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming goes through the permission check before any file is created or
                // download started.
                appUpdate(softUpdateBean,activity);
            }
        });
        dialog.setCancleBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 强制更新，提示弹框
     * @param softUpdateBean
     * @param activity
     */
    public void dealCoerceUpdate(final SoftUpdateBean softUpdateBean, final Activity activity) {
        // Unlike dealVerUpdate, this method has no null or type check, so the caller must pass a
        // non-null bean and decide when this prompt applies.
        String updateStr = softUpdateBean.getUpdateInfo();
        if(TextUtils.isEmpty(updateStr)){
            updateStr = "APP当前有新版本,您需要升级吗?";
        }
        updateStr = updateStr.replaceAll("\\\\n", "\n");
        updateDialog = new StandardDialog(activity);
        // Only a confirm button is offered, and the key listener below turns the back key into
        // leaving the activity rather than closing the prompt.
        updateDialog.initSingleBtnDialog();
        updateDialog.setTitleTv("新版本");
        updateDialog.setContentTV(updateStr,true);
        updateDialog.show();
        updateDialog.setConfirmBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                appUpdate(softUpdateBean,activity);
            }
        });
        updateDialog.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back consumes the event by returning true and finishes the activity. If a
                // progress dialog from an earlier run is still held, it is shown first.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(null != proDialog){
                        proDialog.show();
                    }
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
    }

    public void appUpdate(final SoftUpdateBean softUpdateBean, final Activity activity){
        // When the application-wide flag says permission is already held, the download starts at
        // once. Otherwise RxPermissions asks for both storage permissions and emits one Boolean,
        // which is true only when all are granted.
        if(MainApplication.getIns().hasRWPermission){//读写权限
            loadUpdateVersion(softUpdateBean,activity);
        }else{
            new RxPermissions(activity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                loadUpdateVersion(softUpdateBean,activity);
                            } else {
                                // On denial, the user gets a dialog whose confirm button opens
                                // this app's system settings page through startActivityForResult
                                // with Utils.PERMISSION_REQUEST_CODE. Cancel just closes the
                                // dialog.
                                final StandardDialog dialog = new StandardDialog(activity);
                                dialog.initTwoBtnDialog();
                                dialog.setTitleTv("提示");
                                dialog.setContentTV(MainApplication.getIns().getResources().getString(R.string.write_permission)
                                        +MainApplication.getIns().getResources().getString(R.string.permission),false);
                                dialog.setConfirmBtn(MainApplication.getIns().getResources().getString(R.string.dialog_open_text),new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent appInfoIntentIns  = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        appInfoIntentIns.setData(Uri.fromParts("package", activity.getPackageName(), null));

                                        activity.startActivityForResult(appInfoIntentIns, Utils.PERMISSION_REQUEST_CODE);
                                    }
                                });
                                dialog.setCancleBtn(MainApplication.getIns().getString(R.string.dialog_cancle_text), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
        }
    }

    private void loadUpdateVersion(SoftUpdateBean softUpdateBean, Activity activity) {
        if(null != softUpdateBean && null != softUpdateBean.getApkUrl()){
            //取出文件名
            String fileName = getApkFileName(softUpdateBean.getApkUrl());
            if(TextUtils.isEmpty(fileName)){
                return;
            }
            // File creation needs mounted external storage. Without it the user is told, and the
            // activity is closed when the bean type is "3".
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                apkFile = FileUtil.createRetrofitApkFile(fileName);
                if (null == apkFile) {
                    MainApplication.getIns().tip("创建下载文件失败,请检查应用是否具有读写权限");
                    return;
                }
                // Order matters: the dialog and DownInfo must exist before downApk, which starts
                // only when both manager and info are set.
                initVerUpdateDialog(softUpdateBean,activity);
                initDownloadInfo(softUpdateBean,activity);
                downApk(softUpdateBean);
            } else {
                //当前手机未检测到SD卡
                MainApplication.getIns().tip("未检测到SD卡，请插入SD卡");
                if("3".equals(softUpdateBean.getType())){
                    activity.finish();
                }
            }
        }
    }

    /***
     * 获取apk文件名
     * @param url
     * @return
     */
    private String getApkFileName(String url) {
        // Takes everything after the last slash, so "a/b/app.apk" yields "app.apk". Null or empty
        // input returns null.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        if(url.contains("/")){
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * 版本更新下载中对话框
     */
    private void initVerUpdateDialog(final SoftUpdateBean softUpdateBean, final Activity activity) {
        if(null == softUpdateBean){
            return;
        }
        // A dialog object still held is reused, but initProgressBarDialog rebuilds its inner
        // window each time, which resets the bar.
        if(null == proDialog){
            proDialog = new StandardDialog(activity);
        }
        proDialog.initProgressBarDialog();
        proDialog.setTitleTv(activity.getString(R.string.download_text) + "0%");
        // Any exception from showing the dialog is swallowed, so the download still goes ahead
        // when the dialog cannot appear.
        try {
            proDialog.show();
            // Consuming the back key keeps the progress dialog open for the whole download.
            proDialog.setKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        return true;
                    }
                    return false;
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * 根据下载地址,存储文件并获取下载信息
     */
    private void initDownloadInfo(final SoftUpdateBean softUpdateBean, final Activity activity) {
        // Without a file, bean or URL, nothing is prepared and an open progress dialog is closed
        // instead.
        if(null != apkFile && null != softUpdateBean && null != softUpdateBean.getApkUrl()) {
            if(null == manager){
                manager =  HttpDownManager.getInstance();
            }
            // An existing info is kept. Its callbacks still refer to the bean and activity of the
            // call that created it until completion or error clears it.
            if (null == info) {
                info = new DownInfo(softUpdateBean.getApkUrl(), new HttpProgressOnNextListener() {
                    @Override
                    public void onNext(Object object) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                        // The next run builds its own info and dialog, for its address and activity.
                        info = null;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Installation is posted to the activity's UI thread, using the
                                // file set by loadUpdateVersion.
                                PackageUtil.getInstance().installApkFile(activity, apkFile);
                            }
                        });
                        try {
                            if (null != proDialog) {
                                proDialog.setProgressBar(100);
                            }
                            if (null != proDialog) {
                                proDialog.setTitleTv(activity.getString(R.string.download_text) + "100%");
                            }
                            proDialog.dismiss();
                            proDialog = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateProgress(long readLength, long countLength) {
                        // The multiplication is done in long before dividing, so large sizes do
                        // not overflow int. For example, 512 of 2048 bytes gives 51200 / 2048 = 25
                        // percent.
                        int currentProgress = (int) (readLength * 100 / countLength);
                        if (null != proDialog) {
                            proDialog.setProgressBar(currentProgress);
                        }
                        if (null != proDialog) {
                            proDialog.setTitleTv(activity.getString(R.string.download_text) + currentProgress + "%");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing info and the dialog lets a later attempt start from scratch.
                        // When the bean type is "3", the activity is closed after the message.
                        info = null;
                        proDialog.dismiss();
                        proDialog = null;
                        MainApplication.getIns().tip("网络异常,下载取消!");
                        if("3".equals(softUpdateBean.getType())){
                            activity.finish();
                        }
                    }
                });
                // Points the DownInfo at the absolute path of the file created in
                // loadUpdateVersion.
                info.setSavePath(apkFile.getAbsolutePath());
            }
        }else{
            if(null != proDialog && proDialog.isShowing()){
                proDialog.dismiss();
            }
        }
    }

    /**
     * 开始下载apk
     */
    private void downApk(SoftUpdateBean softUpdateBean) {
        // Same guard as initDownloadInfo. When it fails, the progress dialog is closed so it does
        // not stay on screen.
        if(null == apkFile || null == softUpdateBean || null == softUpdateBean.getApkUrl()) {
            if (null != proDialog && proDialog.isShowing()) {
                proDialog.dismiss();
            }
            return;
        }
        // The download starts only when both manager and info exist, which initDownloadInfo
        // arranges for valid input.
        if(null!=manager&&info!=null){
            manager.startDown(info);
        }
    }
}
