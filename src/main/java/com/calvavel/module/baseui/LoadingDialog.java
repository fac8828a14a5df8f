/*
 * A centred waiting dialog that plays a frame animation with optional text. The text can be set
 * before or after the dialog is created: setmText stores it and updates the view if the view
 * already exists, and onCreate applies any stored value. setDismiss and setActivityHighlight
 * adjust the closing time and background dimming after construction.
 */
package com.calvavel.module.baseui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ecton.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog{
    private TextView mTextView = null;
    private String mText = null;
    private ImageView mAnimImageView = null;
    private AnimationDrawable mAnim = null;

    /**
     * Defaults to the WaitDialog theme.
     */
    public LoadingDialog(@NonNull Context context) {
        super(context,R.style.WaitDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);

        findViewById(R.id.rootView).setAlpha(1.0f);

        mAnimImageView = findViewById(R.id.dialog_waiting_anim);
        // The cast requires the image's background in the layout to be an AnimationDrawable.
        mAnim = (AnimationDrawable) mAnimImageView.getBackground();

        mTextView = findViewById(R.id.dialog_nobutton_text);
        if (mText != null) {
            mTextView.setText(mText);
        }

        mAnim.start();
    }

    public void setmText(String mText) {
        this.mText = mText;
        if (this.mText != null && this.mTextView != null) {
            this.mTextView.setText(this.mText);
        }
    }

    /**
     * Stops the animation and dismisses the given dialog after duration ms on a Timer thread;
     * mAnim is set only in onCreate, so the dialog must be shown before then.
     */
    public void setDismiss(final LoadingDialog dialog,final int duration){
        Timer timer = new Timer();
        // A new Timer is created on each call, so repeated calls schedule independent dismissals.
        timer.schedule(new TimerTask(){
            @Override
            public void run(){
                mAnim.stop();
                dialog.dismiss();
            }
        }, duration);
    }

    public void setActivityHighlight(boolean flag) {
        // Passing false leaves the theme's dim amount unchanged rather than restoring it; true
        // removes dimming of the window behind.
        if (flag) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }
}
