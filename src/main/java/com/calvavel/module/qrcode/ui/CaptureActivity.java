/*
 * Opens the camera once the preview surface exists, hands every preview frame to the ZXing reader,
 * and on the first frame that yields text releases the camera and passes the text on before
 * finishing. The camera field is shared by the surface callbacks, the frame callback and
 * onDestroy. releaseCamera sets it to null, so whichever of them releases first does the work and
 * later calls do nothing.
 */
package com.calvavel.module.qrcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.StaticParam;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The QR scanner: decodes the camera's preview frames with ZXing. For type "homeTitle" (the home
 * scan button) it opens StaticParam.homeScannerUrl plus the encoded code in WebViewActivity;
 * otherwise it returns the code as the "result" extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        // The camera waits for surfaceCreated, because setPreviewDisplay needs a surface that
        // already exists.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or start the camera ends the screen without setResult, so the
            // caller sees RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code != null) {
            // Released before handling, so no later frame can decode again and start a second
            // result.
            releaseCamera();
            handleResult(code);
        }
    }

    /** The text of the QR code in an NV21 frame, or null when the frame holds none. */
    String decode(byte[] data, int width, int height) {
        // Only the luminance plane (the first width*height bytes of NV21) is read, over the whole
        // frame and unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String code) {
        if ("homeTitle".equals(getIntent().getStringExtra("type"))) {
            Intent intent = new Intent(this, WebViewActivity.class);
            try {
                // Encoded so the code's own characters stay inside one query value: "a b&c"
                // becomes "a+b%26c".
                intent.putExtra("url", StaticParam.homeScannerUrl + URLEncoder.encode(code, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
        }
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame reaches onPreviewFrame while the camera
            // is being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
