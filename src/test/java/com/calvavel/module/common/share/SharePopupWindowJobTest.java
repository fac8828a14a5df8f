/*
 * Opens SharePopupWindow on a resumed BaseActivity with the content built by content(), then
 * clicks its views and checks visibility, ShareManager's current platform, toasts and files
 * written to external storage. The shareImg value picks the path: a plain http image hides the
 * poster option, while a base64 data:image PNG made in the test shows it, and it can then be
 * decoded, displayed and saved.
 */
package com.calvavel.module.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.baseui.BaseActivity;
import com.ecton.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import cn.sharesdk.tencent.qq.QQ;

/**
 * J25 Sharing: the link card goes to the share platform, whose answer on this phone without the
 * share apps comes back through the listener; the poster (only for a data:image shareImg) is
 * decoded, shown and saved to DCIM/ectonShare.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowJobTest {

    /**
     * Builds the four fields the popup reads; only shareImg differs between the two tests.
     */
    private static JSONObject content(String shareImg) {
        JSONObject json = new JSONObject();
        json.put("shareTitle", "新人礼包");
        json.put("shareString", "注册即送话费");
        json.put("shareLink", "http://127.0.0.1/activity/gift.html");
        json.put("shareImg", shareImg);
        return json;
    }

    @Test
    public void linkCardGoesToThePlatformAndItsAnswerComesBack() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SharePopupWindow popup = new SharePopupWindow(activity).data(content("http://127.0.0.1/img/banner.png"));
        popup.show(activity.getWindow().getDecorView());
        View view = popup.getContentView();
        // Not a data:image: no poster option.
        assertEquals(View.GONE, view.findViewById(R.id.img_layout).getVisibility());

        // Cleared first so the non-null check proves the QQ click itself picked a platform.
        ShareManager.getInstance().mCurrentPlatform = null;
        view.findViewById(R.id.qq_layout).performClick();
        assertNotNull(ShareManager.getInstance().mCurrentPlatform);
        assertFalse(popup.isShowing());

        // The platform's answer (no QQ client here) reaches the listener, which tells the user.
        popup.imageShare(QQ.NAME, "http://127.0.0.1/img/banner.png");
        assertTrue(ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void posterIsDecodedShownAndSaved() {
        // A 60 by 40 red bitmap is PNG-encoded at quality 100 and base64-encoded without line
        // breaks, giving a data URI the popup can decode back into an image.
        Bitmap poster = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        poster.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        poster.compress(Bitmap.CompressFormat.PNG, 100, png);
        String dataUri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        // A phone has its DCIM folder; savePicture makes only ectonShare inside it.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SharePopupWindow popup = new SharePopupWindow(activity).data(content(dataUri));
        popup.show(activity.getWindow().getDecorView());
        View view = popup.getContentView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_layout).getVisibility());

        view.findViewById(R.id.img_layout).performClick();
        // The poster is checked only after the main looper has run through two seconds of
        // simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view.findViewById(R.id.save_layout).getVisibility());
        // The name view shows shareString, not shareTitle.
        assertEquals("注册即送话费", ((TextView) view.findViewById(R.id.name)).getText().toString());

        view.findViewById(R.id.save_layout).performClick();
        assertTrue(ShadowToast.showedToast("海报已保存到相册"));
        // listFiles returns null if the folder was never made, which would throw on length instead
        // of failing; exactly one non-empty .jpg is expected even though the source image is PNG.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/ectonShare").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }
}
