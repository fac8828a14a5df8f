// Stand-in for the addapp AndroidPicker library (cn.addapp.pickers); no registry serves it.
// The common part of its pickers: a dialog at the bottom of the screen with a top bar holding
// 取消 (cancel), the title and 确定 (submit), a line, and the picker's own view below.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Setters only store values that show() reads, except setTitleText, which also retitles the last
 * dialog shown. Each show() builds a new dialog and calls makeCenterView again, and 确定 closes the
 * dialog before onSubmit runs.
 */
abstract class ConfirmPicker {
    protected final Activity activity;
    protected boolean canLoop = true;
    private CharSequence titleText = "";
    private TextView titleView;
    private int topBackgroundColor = 0xFFFFFFFF;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private int titleTextColor = 0xFF000000;
    private int titleTextSize = 14;
    private int cancelTextColor = 0xFF0288CE;
    private int cancelTextSize = 14;
    private int submitTextColor = 0xFF0288CE;
    private int submitTextSize = 14;
    private int backgroundColor = 0xFFFFFFFF;

    ConfirmPicker(Activity activity) {
        this.activity = activity;
    }

    /** The picker's own view, built when the dialog is shown. */
    protected abstract View makeCenterView();

    /** Called after 确定 closed the dialog. */
    protected abstract void onSubmit();

    /** Shown between the buttons; may be changed while the dialog is open. */
    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /** In sp. */
    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    /** In dp. */
    public void setTopHeight(int height) {
        topHeight = height;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** In dp. */
    public void setTopLineHeight(int height) {
        topLineHeight = height;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    /** In sp. */
    public void setCancelTextSize(int size) {
        cancelTextSize = size;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    /** In sp. */
    public void setSubmitTextSize(int size) {
        submitTextSize = size;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Whether a wheel goes round from its last value to its first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** The stand-in draws flat wheels only; the curved wheel mode has no counterpart. */
    public void setWheelModeEnable(boolean enable) {
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", cancelTextColor, cancelTextSize);
        titleView = new TextView(activity);
        titleView.setText(titleText);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = button("确定", submitTextColor, submitTextSize);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int color, int size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
