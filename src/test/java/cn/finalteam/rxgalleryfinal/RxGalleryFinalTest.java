package cn.finalteam.rxgalleryfinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxGalleryFinalTest {

    private static ShadowActivity.IntentForResult open(Activity activity, final List<String> paths) {
        RxGalleryFinal.with(activity).image().radio().imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent event) {
                        paths.add(event.getResult().getOriginalPath());
                    }
                })
                .hideCamera()
                .openGallery();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void picksOneImageIntoALocalFileForTheSubscriber() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File source = new File(activity.getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(source);
        out.write(image);
        out.close();
        List<String> paths = new ArrayList<>();

        ShadowActivity.IntentForResult picker = open(activity, paths);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paths.size());
        assertArrayEquals(image, Files.readAllBytes(new File(paths.get(0)).toPath()));

        // A cancelled pick reaches no one.
        picker = open(activity, paths);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paths.size() == 1);
    }
}
