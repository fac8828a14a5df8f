// Stand-in for the CircleDialog library (com.mylhyl.circledialog); no registry serves it.
// A rounded prompt dialog (a DialogFragment) with an optional title, a text and up to two buttons
// (negative on the left, positive on the right). A button press closes the dialog and then calls
// the button's listener. After the activity is recreated the dialog is not shown again.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;

public class CircleDialog {

    public static class Builder {
        private FragmentActivity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String title;
        private String text;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private ConfigText configText;
        private ConfigButton configNegative;
        private ConfigButton configPositive;

        /** For show(FragmentManager). */
        public Builder() {
        }

        /** For show(). */
        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder configText(ConfigText config) {
            configText = config;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            configNegative = config;
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            configPositive = config;
            return this;
        }

        public DialogFragment show() {
            if (activity == null) {
                throw new IllegalStateException("CircleDialog.Builder() without an activity needs show(FragmentManager)");
            }
            return show(activity.getSupportFragmentManager());
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialogFragment fragment = new CircleDialogFragment();
            fragment.builder = this;
            fragment.setCancelable(cancelable);
            fragment.show(manager, "CircleDialog");
            return fragment;
        }
    }

    public static class CircleDialogFragment extends DialogFragment {
        Builder builder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                // Restored by the system: the texts and listeners are gone.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(makeView());
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private View makeView() {
            LinearLayout root = new LinearLayout(requireContext());
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(12));
            root.setBackground(background);

            if (builder.title != null) {
                TextView title = textView(builder.title, 0xFF000000, 18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setPadding(dp(20), dp(20), dp(20), 0);
                root.addView(title);
            }
            TextParams textParams = new TextParams();
            textParams.padding = new int[]{dp(20), dp(20), dp(20), dp(20)};
            if (builder.configText != null) {
                builder.configText.onConfig(textParams);
            }
            TextView text = textView(builder.text, textParams.textColor, 16);
            text.setMinHeight(textParams.height);
            text.setPadding(textParams.padding[0], textParams.padding[1], textParams.padding[2], textParams.padding[3]);
            root.addView(text);

            LinearLayout buttons = new LinearLayout(requireContext());
            addButton(buttons, builder.negativeText, builder.negativeListener, builder.configNegative);
            addButton(buttons, builder.positiveText, builder.positiveListener, builder.configPositive);
            if (buttons.getChildCount() > 0) {
                root.addView(line(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                root.addView(buttons);
            }
            return root;
        }

        private void addButton(LinearLayout buttons, String label, final View.OnClickListener listener, ConfigButton config) {
            if (label == null) {
                return;
            }
            ButtonParams params = new ButtonParams();
            if (config != null) {
                config.onConfig(params);
            }
            if (buttons.getChildCount() > 0) {
                buttons.addView(line(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = textView(label, params.textColor, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1));
        }

        private TextView textView(String text, int color, int sizeSp) {
            TextView view = new TextView(requireContext());
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        private View line(int width, int height) {
            View line = new View(requireContext());
            line.setBackgroundColor(0xFFE0E0E0);
            line.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            return line;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
