/*
 * Builds and shows the app's standard dialogs from layout resources: one- and two-button message
 * dialogs, a permission prompt and a selectable address list. Each builder starts from
 * initializeDialog, which fixes the theme, a width inset from the screen edges and no cancel on
 * outside touch, then fills the views from a DialogParams. The builders store the created dialog
 * back into that DialogParams, so button listeners set on it can close the dialog later with
 * params.dismiss(). Building another dialog with the same DialogParams replaces that stored
 * reference.
 */
package com.calvavel.module.baseui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.listener.AddressListSelectListener;

public class DialogKit {

    /**
     * Width is the screen width minus 30 density-independent pixels on each side, rounded. For
     * example, a 1080 px screen at density 3 gives 1080 - 2*30*3 = 900 px.
     */
    public static Dialog initializeDialog(Context context, int contentView) {
        Dialog dialog = new Dialog(context, R.style.dialogKitStyle);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.round(MainApplication.getIns().getScreenWidth() - (2 * 30 * MainApplication.getIns()
                .getDensity()));
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Works like the two-argument form, except that alignBottom equal to 0 pins the window to the
     * bottom edge at full screen width. Null or any other value gives the inset width.
     */
    public static Dialog initializeDialog(Context context, int contentView, Integer alignBottom, Boolean isNeedpending) {
        Dialog dialog = new Dialog(context, R.style.dialogKitStyle);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        int screenWidth = MainApplication.getIns().getScreenWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (null != alignBottom && alignBottom == 0) {
            window.setGravity(Gravity.BOTTOM);
            lp.width = screenWidth;
        } else {
            lp.width = Math.round(screenWidth - (2 * 30 * MainApplication.getIns().getDensity()));
        }
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static Dialog initializeOneButtonDialog(Context context, final DialogParams params) {
        // The title row is made visible first and hidden again only when isTitleVisible is false.
        // An empty title keeps whatever text the layout already has.
        Dialog dialog = initializeDialog(context, R.layout.dialog_kit_one_button);

        LinearLayout linearLayout = dialog.findViewById(R.id.ll_one_title);
        linearLayout.setVisibility(View.VISIBLE);

        if (params.isTitleVisible) {
            TextView title = dialog.findViewById(R.id.d_one_title_tv);
            if (!TextUtils.isEmpty(params.title)) {
                title.setText(params.title);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        TextView messageText = dialog.findViewById(R.id.message01);
        messageText.setText(params.messageText);

        TextView confirmButton = dialog.findViewById(R.id.confirmButton01);
        // Without a confirm listener the button gets none, so closing the dialog from the button
        // is left to the listener, which can call params.dismiss().
        if (params.confirmListener != null) {
            confirmButton.setOnClickListener(params.confirmListener);
        }
        // The dialog is stored so DialogParams.dismiss() can close it later. The key listener may
        // be null, in which case key handling stays at the dialog's default.
        params.dialog = dialog;
        dialog.setOnKeyListener(params.onKeyListener);
        return dialog;
    }

    private static Dialog initializeTwoButtonDialog(Context context, final DialogParams params) {
        Dialog dialog = initializeDialog(context, R.layout.dialog_kit_two_button);

        LinearLayout linearLayout = dialog.findViewById(R.id.ll_two_title);
        linearLayout.setVisibility(View.VISIBLE);

        if (params.isTitleVisible) {
            TextView title = dialog.findViewById(R.id.d_two_title_tv);
            if (!TextUtils.isEmpty(params.title)) {
                title.setText(params.title);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        View view = dialog.findViewById(R.id.two_button_layout);
        view.setVisibility(View.VISIBLE);
        TextView confirmButton = dialog.findViewById(R.id.confirmButton);
        TextView cancelButton = dialog.findViewById(R.id.cancelButton);
        confirmButton.setText(params.confirmButtonText);
        cancelButton.setText(params.cancelButtonText);

        TextView messageText = dialog.findViewById(R.id.message);
        messageText.setText(params.messageText);
        // Text alignment is available from API 17, so older versions fall back to horizontal
        // gravity; both centre the message horizontally.
        if (params.isMessageAlignCenter) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                messageText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
        if (params.confirmListener != null) {
            confirmButton.setOnClickListener(params.confirmListener);
        }
        if (params.cancelListener != null) {
            cancelButton.setOnClickListener(params.cancelListener);
        }
        params.dialog = dialog;
        dialog.setOnKeyListener(params.onKeyListener);
        return dialog;
    }

    public static Dialog showOneButtonDialog(Context context, final DialogParams params) {
        // Returns null without building anything when context or params is missing.
        if (context == null || params == null) {
            return null;
        }
        Dialog dialog = initializeOneButtonDialog(context, params);
        // A failure while showing is only printed, and the dialog is still returned so the caller
        // keeps a reference to it.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static Dialog showTwoButtonDialog(Context context, DialogParams params) {
        if (context == null || params == null) {
            return null;
        }
        Dialog dialog = initializeTwoButtonDialog(context, params);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Builds the permission prompt but, unlike the other show methods, does not call show(), so
     * the caller must show the returned dialog. The title flag and title text are not applied
     * here.
     */
    public static Dialog showPermissionDialog(Context context, final DialogParams params) {
        if (context == null || params == null) {
            return null;
        }
        Dialog dialog = initializeDialog(context, R.layout.dialog_kit_permission_tip);

        TextView messageText = dialog.findViewById(R.id.dialog_content);
        TextView cancelButton = dialog.findViewById(R.id.dialog_cancle);
        TextView confirmButton = dialog.findViewById(R.id.dialog_open);
        messageText.setText(params.messageText);
        confirmButton.setText(params.confirmButtonText);
        cancelButton.setText(params.cancelButtonText);

        if (params.isMessageAlignCenter) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                messageText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
        if (params.confirmListener != null) {
            confirmButton.setOnClickListener(params.confirmListener);
        }
        if (params.cancelListener != null) {
            cancelButton.setOnClickListener(params.cancelListener);
        }
        params.dialog = dialog;
        dialog.setOnKeyListener(params.onKeyListener);
        return dialog;
    }

    /**
     * Null and already hidden dialogs are ignored, and any exception from dismiss is swallowed, so
     * this can be called repeatedly.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static Dialog createAddressListDialog(Context context, ListAdapter adapter, final AddressListSelectListener selectListener) {
        // Passing 1 as alignBottom selects the inset width, not the bottom-aligned layout. This
        // dialog is shown before it is returned.
        final Dialog dialog = initializeDialog(context, R.layout.dialog_layout_address_list, 1, false);
        Button closeButton = dialog.findViewById(R.id.dialog_button_close);
        ListView listView = dialog.findViewById(R.id.option_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and a close reports (false,
                // -1, null).
                dialog.dismiss();
                if (null != selectListener) {
                    selectListener.onSelectedClicked(false, -1, null);
                }
            }
        });
        listView.setSelector(R.color.white_light_gray);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (null != selectListener) {
                    // A row tap reports (true, position, item), with the item read from the same
                    // adapter the list displays.
                    selectListener.onSelectedClicked(true, position, adapter.getItem(position));
                }
            }
        });
        listView.setAdapter(adapter);
        dialog.show();

        return dialog;
    }


    /**
     * Carries the texts, flags and listeners for one dialog, plus the dialog itself once a
     * DialogKit builder has created it.
     */
    public static class DialogParams {
        private boolean isTitleVisible = true;

        /**
         * dialog message
         */
        private String messageText;
        /**
         * cancel button
         */
        private String cancelButtonText;

        /**
         * confirm button
         */
        private String confirmButtonText;

        /**
         * dialog title
         */
        private String title;

        /**
         * is message align center
         */
        private boolean isMessageAlignCenter;

        /**
         * Filled in by the DialogKit builders. It stays null until then, which makes dismiss() do
         * nothing.
         */
        private Dialog dialog;

        private View.OnClickListener confirmListener;

        private View.OnClickListener cancelListener;

        /**
         * Passed to Dialog.setOnKeyListener when a builder runs, so it must be set before
         * building; later changes do not reach an existing dialog.
         */
        private DialogInterface.OnKeyListener onKeyListener;

        public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
            onKeyListener = keyListener;
        }

        // texts: message, cancel button, confirm button, title; missing trailing texts stay unset
        public DialogParams(boolean isTitleVisible, String... texts) {
            // Fewer than four texts throw ArrayIndexOutOfBoundsException at the first missing
            // index, and the catch stops assignment there. For example, new DialogParams(true,
            // "msg", "No") sets the message and cancel text and leaves the confirm text and title
            // null.
            try {
                this.isTitleVisible = isTitleVisible;
                this.messageText = texts[0];
                this.cancelButtonText = texts[1];
                this.confirmButtonText = texts[2];
                this.title = texts[3];
            } catch (Exception e) {
            }
        }

        /**
         * Uses the same text order as the constructor above, plus the alignment flag. That flag is
         * assigned before any text, so a short texts array cannot skip it.
         */
        public DialogParams(boolean isTitleVisible, boolean isMessageAlignCenter, String... texts) {
            try {
                this.isTitleVisible = isTitleVisible;
                this.isMessageAlignCenter = isMessageAlignCenter;
                this.messageText = texts[0];
                this.cancelButtonText = texts[1];
                this.confirmButtonText = texts[2];
                this.title = texts[3];
            } catch (Exception e) {
            }
        }

        /**
         * Title visibility is forced on; the texts follow the same order and the same short-array
         * behaviour.
         */
        public DialogParams(String... texts) {
            try {
                this.isTitleVisible = true;
                this.messageText = texts[0];
                this.cancelButtonText = texts[1];
                this.confirmButtonText = texts[2];
                this.title = texts[3];
            } catch (Exception e) {
            }
        }

        public void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        public void setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        public DialogParams() {

        }

        public void dismiss() {
            DialogKit.dismiss(dialog);
        }

        /**
         * setMsg, setMessageAlignCenter and setTitle return this for chaining. Like the other
         * setters, they only affect dialogs built afterwards, because the builders copy values at
         * build time.
         */
        public DialogParams setMsg(String msg) {
            this.messageText = msg;
            return this;
        }

        public DialogParams setMessageAlignCenter(boolean messageAlignCenter) {
            isMessageAlignCenter = messageAlignCenter;
            return this;
        }

        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
