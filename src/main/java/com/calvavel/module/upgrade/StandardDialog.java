/*
 * Builds a styled dialog from one of three layouts (two buttons, one button, or a progress bar)
 * and offers setters for title, content, progress and button labels. The class itself is a Dialog,
 * but show, dismiss and setKeyListener act on an inner Dialog created by the chosen init method.
 * One init method must therefore run before any setter or show. Button clicks go through fixed
 * handlers that look up the listener fields when clicked, so listeners may be set after the dialog
 * is shown.
 */
package com.calvavel.module.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ecton.app.R;

/**
 * 通用对话框
 */

public class StandardDialog extends Dialog {

    private Context context;
    /**
     * Inner dialog that is actually displayed. Every init call replaces it, which drops any key
     * listener set before.
     */
    private Dialog dialog;
    /**
     * These views come from whichever layout was inflated last. A field that layout lacks keeps
     * its earlier value or stays null; for example, initProgressBarDialog sets no content view.
     */
    private TextView titleTv,contentTv,cancleBtnTv,confirmBtnTv;
    private View.OnClickListener confirmBtnClickListener,cancleBtnClickListener;
    private DialogInterface.OnKeyListener onKeyListener;
    private ProgressBar progressBar ;

    /**
     * The context is kept for building the inner dialog and inflating layouts in the init methods.
     */
    public StandardDialog(Context context){
        super(context);
        this.context = context;
    }

    /**初始化对话框*/
    public void initTwoBtnDialog(){
        dialog = new Dialog(context, R.style.standard_dialog);
        View standardDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_standard_layout, null);
        titleTv = standardDialogView.findViewById(R.id.title_text);
        contentTv = standardDialogView.findViewById(R.id.content_text);
        cancleBtnTv = standardDialogView.findViewById(R.id.cancle_text);
        confirmBtnTv = standardDialogView.findViewById(R.id.confirm_text);
        // The handler reads cancleBtnClickListener at click time and does nothing while it is
        // null.
        cancleBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != cancleBtnClickListener){
                    cancleBtnClickListener.onClick(cancleBtnTv);
                }
            }
        });
        confirmBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != confirmBtnClickListener){
                    confirmBtnClickListener.onClick(confirmBtnTv);
                }
            }
        });
        // The animation is applied to the inner dialog's window before the view is attached, the
        // same in all three init methods.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setContentView(standardDialogView);
    }

    /**
     * Built like initTwoBtnDialog but with no cancel view, so setCancleBtn only works if an
     * earlier two-button init on the same object set that view.
     */
    public void initSingleBtnDialog(){
        dialog = new Dialog(context, R.style.standard_dialog);
        View singleDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_single_btn_layout, null);
        titleTv = singleDialogView.findViewById(R.id.title_text);
        contentTv = singleDialogView.findViewById(R.id.content_text);
        confirmBtnTv = singleDialogView.findViewById(R.id.confirm_text);
        confirmBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != confirmBtnClickListener){
                    confirmBtnClickListener.onClick(confirmBtnTv);
                }
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setContentView(singleDialogView);
    }

    /**
     * Used for download progress. The title and bar are later set through setTitleTv and
     * setProgressBar; no content text view is looked up here.
     */
    public void initProgressBarDialog(){
        dialog = new Dialog(context, R.style.standard_dialog);
        View singleDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ver_update_layout, null);
        titleTv = singleDialogView.findViewById(R.id.title_text);
        progressBar = singleDialogView.findViewById(R.id.pro_bar);

        confirmBtnTv = singleDialogView.findViewById(R.id.confirm_text);
        confirmBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != confirmBtnClickListener){
                    confirmBtnClickListener.onClick(confirmBtnTv);
                }
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setContentView(singleDialogView);
    }

    /***
     * 设置标题
     * @param title 标题
     */
    public void setTitleTv(String title) {
        titleTv.setText(title);
    }

    /***
     * 设置显示内容
     * @param content 显示内容
     */
    public void setContentTV(String content,boolean isCenter) {
        contentTv.setText(content);
        if(isCenter){
            // Above JELLY_BEAN, text alignment centers the text; older versions fall back to
            // setGravity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                contentTv.setGravity(4);
            }
        }
    }

    /***
     * 设置进度
     * @param progress 进度
     */
    public void setProgressBar(int progress) {
        // Requires initProgressBarDialog first, since only that method assigns progressBar.
        progressBar.setProgress(progress);
    }

    /***
     * 设置取消按钮
     * @param cancleBtnText   取消按钮文字
     * @param cancleBtnClickListener 取消按钮点击事件
     */
    public void setCancleBtn(String cancleBtnText, View.OnClickListener cancleBtnClickListener) {
        cancleBtnTv.setText(cancleBtnText);
        // The listener is stored rather than attached directly, so replacing it later takes effect
        // on the next click.
        this.cancleBtnClickListener = cancleBtnClickListener;
    }

    /***
     * 设置取消按钮
     * @param cancleBtnText  取消按钮文字
     */
    public void setCancleBtn(String cancleBtnText) {
        cancleBtnTv.setText(cancleBtnText);
    }

    /***
     * 设置确认按钮
     * @param confirmBtnText  确认按钮文字
     * @param confirmBtnClickListener 确认按钮点击事件
     */
    public void setConfirmBtn(String confirmBtnText, View.OnClickListener confirmBtnClickListener) {
        confirmBtnTv.setText(confirmBtnText);
        this.confirmBtnClickListener = confirmBtnClickListener;
    }

    /***
     * 设置确认按钮
     * @param confirmBtnText  确认按钮文字
     */
    public void setConfirmBtn(String confirmBtnText) {
        confirmBtnTv.setText(confirmBtnText);
    }


    /**
     * Does nothing before an init method has created the inner dialog.
     */
    public void setKeyListener(DialogInterface.OnKeyListener onKeyListener){
        if(null == dialog){
            return;
        }
        dialog.setOnKeyListener(onKeyListener);
    }

    /**
     * 显示对话框
     */
    @Override
    public void show(){
        // Before any init call this does nothing, rather than showing the empty outer dialog.
        if(null == dialog){
            return;
        }
        dialog.show();
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss(){
        // Also does nothing before init. After init it closes only the inner dialog.
        if(null == dialog){
            return;
        }
        dialog.dismiss();
    }
}
