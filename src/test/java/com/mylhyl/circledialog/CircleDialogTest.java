package com.mylhyl.circledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleDialogTest {

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void buttonClosesTheDialogAndCallsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        new CircleDialog.Builder().setCanceledOnTouchOutside(false).setCancelable(false)
                .setTitle("注意").setText("当前使用环境存在安全风险")
                .setNegative("继续使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("negative");
                    }
                })
                .setPositive("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("positive");
                    }
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xFFF46264;
                    }
                })
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        TextView positive = findText(content, "退出");
        assertEquals(0xFFF46264, positive.getCurrentTextColor());

        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[positive]", clicks.toString());
        assertFalse(dialog.isShowing());
    }
}
