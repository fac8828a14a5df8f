/*
 * Drives CaptureActivity under Robolectric with synthetic camera frames to check what a decoded QR
 * code does on the home scan path. The frame helper builds an NV21 buffer at the camera's preview
 * size and paints a QR module matrix into its luminance plane. The test fires the preview
 * surface's creation callbacks so the activity's camera starts previewing, then feeds a blank
 * frame and a coded frame through the preview callback. The blank frame must leave everything
 * unchanged, while the coded one must start the web page, finish the activity and release the
 * camera.
 */
package com.calvavel.module.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.StaticParam;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * J26 QR scan: the home scan button's CaptureActivity (type homeTitle) reads the QR code in the
 * camera's NV21 preview frames and opens StaticParam.homeScannerUrl plus the encoded code in
 * WebViewActivity; a frame without a code changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityJobTest {

    /** An NV21 frame of the camera's preview size with code drawn in the middle of its Y plane. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        // The size is read from the camera's current parameters, so the buffer matches whatever
        // preview size the activity configured.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-resolution Y plane followed by an interleaved VU plane at quarter
        // resolution, so 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 0x80 is neutral chroma, so the VU plane adds no colour to the image.
        Arrays.fill(nv21, (byte) 0x80);
        // Only the Y plane is set to full white, which gives dark modules a light background to
        // stand out against.
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 0xff);
        if (code != null) {
            // The code uses the shorter side less 20 pixels, which leaves 10 pixels of quiet zone
            // on that axis; for 640x480 that is side 460, left 90 and top 10.
            int side = Math.min(size.width, size.height) - 20;
            BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2, top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (qr.get(x, y)) {
                        // Dark modules become luminance 0 at the row-major Y-plane index, offset
                        // by the centring margins.
                        nv21[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void homeScanOpensTheScannerPageWithTheCode() throws Exception {
        // With the type extra set to homeTitle, the activity follows the home scan button's path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("type", "homeTitle");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The preview SurfaceView is expected to be the first child of the content root.
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's fake holder never creates a surface by itself, so each registered callback
        // is called by hand, after which the camera must be previewing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read by reflection from the activity's private field named camera.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());

        // A null code yields an all-white frame with nothing to decode.
        shadowCamera.invokePreviewCallback(frame(camera, null));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowCamera.invokePreviewCallback(frame(camera, "https://pay.example/q?mid=42&amt=5.00"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The code is URL-encoded before it is appended: ':' becomes %3A, '/' %2F, '?' %3F, '='
        // %3D and '&' %26, while '.' is left as is.
        assertEquals(StaticParam.homeScannerUrl + "https%3A%2F%2Fpay.example%2Fq%3Fmid%3D42%26amt%3D5.00", next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
        assertTrue(shadowCamera.isReleased());
    }
}
