/*
 * Builds and shows one- and two-button Android dialogs from a DialogParams holder. Callers fill a
 * DialogParams through its varargs constructors or setters, then pass it to showOneButtonDialog or
 * showTwoButtonDialog. These build the window through initializeDialog, which inflates the layout
 * and sizes it from MainApplication's screen width and density, then fill the title, message and
 * buttons and show the dialog. The built dialog is written back into the DialogParams, so
 * params.dismiss() has nothing to close until a show call has run. dismiss accepts null dialogs,
 * hidden dialogs and exceptions without failing.
 */
package com.calvavel.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;

public class DialogUtil {

    /**
     * Width is the screen width minus 30 density-scaled units on each side, rounded; e.g. a 1080
     * px screen at density 3.0 gives 1080 - 3*30*2 = 900 px. Touches outside the window do not
     * cancel the dialog.
     */
    public static Dialog initializeDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layoutId);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Math.round(
                MainApplication.getIns().getScreenWidth() -
                        MainApplication.getIns().getDensity() * 30f * 2f);
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog initializeDialog(Context context, int layoutId,Integer type,Boolean cancelAble) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layoutId);
        Window dialogWindow = dialog.getWindow();
        int screenWidth = MainApplication.getIns().getScreenWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only type 0 docks the dialog to the bottom at full screen width; null or any other type
        // gets the same inset width as the two-argument overload.
        if (type!=null&&type==0){
//            Bottom
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = screenWidth;
        }else {
            lp.width = Math.round(screenWidth -
                    MainApplication.getIns().getDensity() * 30f * 2f);
        }
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    private static Dialog initializeOneButtonDialog(Context context,
                                                     DialogParams dialogParams) {
        Dialog dialog = initializeDialog(context, R.layout.failure_dialog_layout);

        // The title row is shown unless isTitleVisible is false; when it is shown, a null or empty
        // title leaves the layout's own title text in place.
        LinearLayout includeTitle=dialog.findViewById(R.id.ll_one_title);
        includeTitle.setVisibility(View.VISIBLE);
        if (dialogParams.isTitleVisible){
            TextView title = dialog.findViewById(R.id.d_one_title_tv);
            if (!TextUtils.isEmpty(dialogParams.title)){
                title.setText(dialogParams.title);
            }
        }else {
            includeTitle.setVisibility(View.GONE);
        }

        TextView messageText01 = dialog.findViewById(R.id.message01);

        messageText01.setText(dialogParams.messageText);

        // Messages shorter than 16 characters are centred; e.g. "Saved" (5) is centred, while a
        // 20-character message keeps the layout's gravity. A null message displays as empty text
        // of length 0, so it is centred too.
        if (messageText01.getText().toString().length()<16){
            messageText01.setGravity(Gravity.CENTER);
        }

        TextView textButton = dialog.findViewById(R.id.confirmButton01);
        // Without a confirm listener nothing set here reacts to the button, and nothing in this
        // class dismisses the dialog on a click; a listener has to call DialogParams.dismiss()
        // itself.
        if (dialogParams.confirmListener != null) {
            textButton.setOnClickListener(dialogParams.confirmListener);
        }

        // The dialog is stored before it is shown so that DialogParams.dismiss() can reach it;
        // reusing one DialogParams for a second dialog replaces the earlier reference. A null key
        // listener leaves the dialog without one.
        dialogParams.dialog = dialog;
        dialog.setOnKeyListener(dialogParams.onKeyListener);
        return dialog;
    }

    private static Dialog initializeTwoButtonDialog(Context context,
                                                 DialogParams dialogParams) {

        Dialog dialog = initializeDialog(context, R.layout.dialog_layout);

        LinearLayout includeTitle=dialog.findViewById(R.id.ll_two_title);
        includeTitle.setVisibility(View.VISIBLE);
        if (dialogParams.isTitleVisible){
            TextView title = dialog.findViewById(R.id.d_two_title_tv);
            if (!TextUtils.isEmpty(dialogParams.title)){
                title.setText(dialogParams.title);
            }
        }else {
            includeTitle.setVisibility(View.GONE);
        }

        View layout = dialog.findViewById(R.id.two_button_layout);
        layout.setVisibility(View.VISIBLE);

        TextView confirmButton = dialog.findViewById(R.id.confirmButton);

        TextView cancelButton = dialog.findViewById(R.id.cancelButton);
        // Both button texts are set even when null, so a DialogParams built without button texts
        // shows empty buttons.
        confirmButton.setText(dialogParams.confirmButtonText);
        cancelButton.setText(dialogParams.cancelButtonText);

        TextView messageText = dialog.findViewById(R.id.message);

        messageText.setText(dialogParams.messageText);

        if (dialogParams.isMessageAlignCenter) {
            // Text alignment is used above API level JELLY_BEAN (16); older levels fall back to
            // horizontal gravity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                messageText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }

        if (dialogParams.confirmListener != null) {
            confirmButton.setOnClickListener(dialogParams.confirmListener);
        }

        if (dialogParams.cancelListener != null) {
            cancelButton.setOnClickListener(dialogParams.cancelListener);
        }

        dialogParams.dialog = dialog;
        dialog.setOnKeyListener(dialogParams.onKeyListener);
        return dialog;
    }

    public static Dialog showOneButtonDialog(Context context,
                                         DialogParams dialogParams) {
        // A null context or null params returns null without building anything, so callers must
        // check the result.
        if (context == null || dialogParams == null) {
            return null;
        }
        Dialog d = initializeOneButtonDialog(context, dialogParams);
        // If show() throws, the exception is printed and the unshown dialog is still returned.
        try {
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
    public static Dialog showTwoButtonDialog(Context context,
                                             DialogParams dialogParams) {
        if (context == null || dialogParams == null) {
            return null;
        }
        Dialog d = initializeTwoButtonDialog(context, dialogParams);
        try {
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Handles null and only dismisses a dialog that is showing; any exception from the check or
     * the dismissal is swallowed.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {}
    }

    /**
     * Holder passed to the show methods. The message, alignment and title setters return this for
     * chaining, while the listener setters return void and can't be chained.
     */
    public static class DialogParams {
        private Dialog dialog;
        private View.OnClickListener confirmListener, cancelListener;
        private boolean isMessageAlignCenter;
        private DialogInterface.OnKeyListener onKeyListener;
        private String messageText;
        private String confirmButtonText;
        private String cancelButtonText;
        private String title;
        /**
         * Defaults to true, so the title row shows unless a constructor turns it off.
         */
        private boolean isTitleVisible=true;
        public DialogParams setMsg(String msg) {
            messageText = msg;
            return this;
        }


        public DialogParams setMessageAlignCenter(
                boolean isMessageAlignCenter) {
            this.isMessageAlignCenter = isMessageAlignCenter;
            return this;
        }


        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        public void setKeyListener(DialogInterface.OnKeyListener onKeyListener
        ) {
            this.onKeyListener = onKeyListener;
        }

        public void setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }
        public void dismiss() {
            DialogUtil.dismiss(dialog);
        }
        public DialogParams(){}
        /**
         * Strings are read in the order message, cancel text, confirm text, title. A shorter array
         * fills fields up to the missing index, then the out-of-bounds exception is swallowed: new
         * DialogParams("Hi", "No") sets the message and the cancel text and leaves the confirm
         * text and the title null. A null array sets nothing.
         */
        public DialogParams(String... texts){
            try {

                isTitleVisible= true;
                messageText = texts[0];
                cancelButtonText = texts[1];
                confirmButtonText = texts[2];
                title = texts[3];
            }catch (Exception e){}

        }

        public DialogParams(boolean isTitleVisible,String... texts){
            try {
                // Title visibility is set before the array is read, so it holds even when fewer
                // than four strings are given.
                this.isTitleVisible = isTitleVisible;
                messageText = texts[0];
                cancelButtonText = texts[1];
                confirmButtonText = texts[2];
                title = texts[3];
            }catch (Exception e){}

        }
        /**
         * Fills the same fields in the same order as the constructor above.
         */
        public DialogParams(boolean isTitleVisible,boolean flag,String... texts){
            try {

                this.isTitleVisible = isTitleVisible;
                messageText = texts[0];
                cancelButtonText = texts[1];
                confirmButtonText = texts[2];
                title = texts[3];
            }catch (Exception e){}

        }

    }
}
