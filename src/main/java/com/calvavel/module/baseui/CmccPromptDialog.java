/*
 * Shows blocking prompt dialogs built with CircleDialog: one with a negative and a positive
 * button, and one with only a positive button. Both return without showing anything when the
 * activity is null or the tip text is empty. Neither can be closed by tapping outside or by the
 * back key. Each reports the tapped button to an optional listener as Negative or Positive, and
 * button labels fall back to the default confirm and cancel strings unless exactly the expected
 * number of overrides is passed.
 */
package com.calvavel.module.baseui;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ecton.app.R;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;

public class CmccPromptDialog {
    /**
     * Button indices handed to PromptDialogNormalListener.dialogClick: Negative is 0 and Positive
     * is 1.
     */
    public static final int Negative = 0;
    public static final int Positive = 1;

    public interface PromptDialogNormalListener {
        void dialogClick(int buttonIndex);
    }

    public static void normalNegativePositiveDialog(BaseActivity activity, String tipStr, PromptDialogNormalListener listener, String... buttonTexts) {
        if (activity == null || TextUtils.isEmpty(tipStr)) return;
        String positiveText = "确定", negativeText = "取消";
        // Overrides apply only when exactly two are given, and in positive-then-negative order, so
        // passing "Yes", "No" labels the positive button "Yes". Passing one or three labels leaves
        // both defaults in place.
        if (buttonTexts != null && buttonTexts.length == 2) {
            positiveText = buttonTexts[0];
            negativeText = buttonTexts[1];
        }

        new CircleDialog.Builder(activity)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        // Height and colour come from shared resources, so both prompt styles
                        // render their message the same way.
                        params.height = activity.getResources().getDimensionPixelSize(R.dimen.default_tip_dialog_height);
                        params.textColor = ContextCompat.getColor(activity, R.color.dialog_cancle_color);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setText(tipStr)
                .setNegative(negativeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener means the tap is simply not reported to the caller.
                        if (listener != null)
                            listener.dialogClick(Negative);
                    }
                })
                .setPositive(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.dialogClick(Positive);
                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ContextCompat.getColor(activity, R.color.dialog_cancle_color);
                    }
                })
                .show();

    }

    public static void positiveDialog(BaseActivity activity, String tipStr, PromptDialogNormalListener listener, String... buttonTexts) {
        if (activity == null || TextUtils.isEmpty(tipStr)) return;
        String positiveText = "确定";
        // A single override replaces the positive label; any other count keeps the default.
        if (buttonTexts != null && buttonTexts.length == 1) {
            positiveText = buttonTexts[0];
        }

        new CircleDialog.Builder(activity)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.height = activity.getResources().getDimensionPixelSize(R.dimen.default_tip_dialog_height);
                        params.textColor = ContextCompat.getColor(activity, R.color.dialog_cancle_color);
                        // Unlike the two-button prompt, this one sets the message padding array to
                        // ui_10_dip in its first and third slots and zero in the other two.
                        int px = activity.getResources().getDimensionPixelSize(R.dimen.ui_10_dip);
                        params.padding = new int[]{px, 0, px, 0};
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setText(tipStr)
                .setPositive(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.dialogClick(Positive);
                    }
                })
                .show();
    }
}
