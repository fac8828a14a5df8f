// Stand-in for the RxGalleryFinal library (cn.finalteam.rxgalleryfinal); no registry serves it.
// Picks one image through the system's picker (ACTION_GET_CONTENT, image/*), copies it into the
// app's cache ("gallery_pick", replaced by each pick) and hands that file's path to the
// subscriber. A cancelled pick, or one whose content cannot be read, reaches no one.
// The caller must be an Activity (the picker is started for a result, see RxActivityResult).
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class RxGalleryFinal {
    private static final String TAG = "RxGalleryFinal";
    private static final int REQUEST_PICK = 1;

    private final Context context;
    private RxBusResultDisposable<ImageRadioResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images are the only kind the stand-in picks. */
    public RxGalleryFinal image() {
        return this;
    }

    /** One image ("radio" choice) is the only mode the stand-in has. */
    public RxGalleryFinal radio() {
        return this;
    }

    /** The system picker draws its own thumbnails; there is nothing to load. */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    /** The system picker has no camera entry to hide. */
    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        RxActivityResult.startActivityForResult((Activity) context, intent, REQUEST_PICK)
                .subscribe(new Consumer<ActivityResult>() {
                    @Override
                    public void accept(ActivityResult result) {
                        if (!result.isOk() || result.getData() == null || result.getData().getData() == null || subscriber == null) {
                            return;
                        }
                        File file;
                        try {
                            file = copyToCache(result.getData());
                        } catch (Exception e) {
                            Log.w(TAG, "picked image cannot be read", e);
                            return;
                        }
                        Observable.just(new ImageRadioResultEvent(new ImageRadioResultEvent.Media(file.getAbsolutePath())))
                                .subscribe(subscriber);
                    }
                });
    }

    private File copyToCache(Intent data) throws Exception {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "gallery_pick");
        InputStream in = context.getContentResolver().openInputStream(data.getData());
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(data.getData()));
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
