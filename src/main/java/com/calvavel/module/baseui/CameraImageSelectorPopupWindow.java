/*
 * Bottom popup offering camera, image picker and quit choices over a BaseActivity. show inflates
 * the layout, dims the host window and records Dismiss as the default choice. A tap stores its
 * choice and dismisses the popup, and the dismiss listener restores the window alpha and reports
 * the stored choice to the listener. So closing without tapping a choice reports Dismiss.
 */
package com.calvavel.module.baseui;

import android.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ecton.app.R;

//Button 触发式PopupWindow 组件
public class CameraImageSelectorPopupWindow extends PopupWindow implements View.OnClickListener {

    public enum CameraSelectorEnum {
        Camera, ImageSelector, Quit, Dismiss;
    }

    public interface CameraImageSelectorListener {

        public void cameraWindowItemClick(CameraSelectorEnum operation);
    }

    private BaseActivity context;
    /**
     * Reset on every show so that an earlier choice is never reported again.
     */
    private CameraSelectorEnum curOperationEnum = CameraSelectorEnum.Dismiss;
    private TextView quit, camera, selector;

    private CameraImageSelectorListener listener;

    public CameraImageSelectorPopupWindow(BaseActivity context, CameraImageSelectorListener listener ) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch stores its choice before dismiss, because the dismiss listener reads it.
        switch (v.getId()) {
            case R.id.quit:
                curOperationEnum = CameraSelectorEnum.Quit;
                dismiss();
                break;
            case R.id.camera:
                curOperationEnum = CameraSelectorEnum.Camera;
                dismiss();
                break;
            case R.id.selector:
                curOperationEnum = CameraSelectorEnum.ImageSelector;
                dismiss();
                break;
        }
    }

    public void show(View parent) {
        curOperationEnum = CameraSelectorEnum.Dismiss;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.camer_image_selector_popup_window, null);
        quit = view.findViewById(R.id.quit);
        camera = view.findViewById(R.id.camera);
        selector = view.findViewById(R.id.selector);
        quit.setOnClickListener(this);
        camera.setOnClickListener(this);
        selector.setOnClickListener(this);
        // Lowers the alpha of the whole host window to 0.4; the dismiss listener sets it back to
        // 1.
        setBgAlpha(0.4f);
        setContentView(view);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ImageSelectorDialogWindowAnimStyle);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Attached after showAtLocation, and every dismissal goes through it to restore the window
        // and report the choice.
        setOnDismissListener(new WindowOnDismissListener());
    }


    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    private void setBgAlpha(float alpha) {
        // Values outside 0 to 1 are ignored rather than clamped, leaving the window as it was.
        if ( alpha < 0 || alpha > 1.0f) {
            return;
        }
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(layoutParams);
    }

    class WindowOnDismissListener implements PopupWindow.OnDismissListener {

        //恢复透明度
        @Override
        public void onDismiss() {
            setBgAlpha(1.0f);
            if( listener != null) {
                listener.cameraWindowItemClick(curOperationEnum);
            }
        }

    }


}
