/*
 * Shrinks, encodes, decodes and saves bitmaps, and loads remote images into views through Glide.
 * Both compression helpers encode a Bitmap as JPEG into an in-memory stream. They lower the
 * quality by 10 until the byte count fits a kilobyte limit, then decode the final bytes back into
 * a Bitmap. imgToBase64 downscales a file's image, runs compressImageWeight, encodes the result
 * once more and returns it as Base64 text. Most Glide helpers bind to the MainApplication instance
 * rather than to a caller's context. base64ToFile and saveUrlImageToColum write image files and
 * then broadcast a media scan for them.
 */
package com.calvavel.module.common;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ecton.app.R;
import com.calvavel.module.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片
 */
public class ImageUtil {
    /**
     * 描述：图片压缩到32KB以内（微信分享图片）
     *
     * @param image the image to be compressed
     * @return Bitmap
     */
    public static Bitmap compressWechatShareImage(Bitmap image) {
        // 新建ByteArrayOutputStream用于存储输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将Bitmap压缩成JPEG编码，质量为100%存储
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The first loop pass encodes again at quality 100. Each later pass is 10 lower, down to 0.
        int options = 100;
        // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
        while ((baos.toByteArray().length / 1024) > 32 && options >= 0) {
            // 重置baos即让下一次的写入覆盖之前的内容
            baos.reset();

            // 按当前质量重新压缩，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The size check divides by 1024 and drops the remainder, so 33,791 bytes counts as 32
            // KB and ends the loop. The options >= 0 guard allows passes at 100, 90 and on down to
            // 0, eleven in all, and then stops even if the image is still too large.
            options -= 10;

        }

        // 新建ByteArrayInputStream用于存储输入流,并将baos
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * glide 加载网络图片
     */
    public static void setGlideImg(ImageView imageView, String url) {
        // A null or empty URL returns before Glide is called, so no request is made for the view.
        if (TextUtils.isEmpty(url)) return;     //url为空则不加载
        // SOURCE caching keeps the downloaded original on disk. dontAnimate is called after
        // crossFade, so it replaces the cross-fade animation set just before it.
        Glide.with(MainApplication.getIns()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().dontAnimate()
                .into(imageView);
    }

    /**
     * Loads the URL with all four corners rounded by a radius given in dp. A null view or context
     * does nothing, and an empty URL shows the default loading drawable instead.
     */
    public static void loadVideoImage(Context context, ImageView imageView, String url, float radius) {
        if (null == imageView || context == null) return;

        if (TextUtils.isEmpty(url)) {  //url为空则加载默认图
            Glide.with(context).load(R.drawable.default_loading).into(imageView);
            return;
        }
        // The radius is converted from dp to pixels and truncated, so 4 dp on a density of 1.5
        // gives 6 px and on 2.75 gives 11 px.
        RoundCornersTransformation radiusTransformation =
                new RoundCornersTransformation(context, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics())), RoundCornersTransformation.CornerType.ALL);
        // The same default drawable is shown while loading and again if the load fails.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().dontAnimate()
                .bitmapTransform(radiusTransformation)
                .placeholder(R.drawable.default_loading)
                .error(R.drawable.default_loading)
                .into(imageView);
    }


    /**
     * glide 加载网络图片gif
     */
    public static void setGlideGifImg(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) return;     //url为空则不加载
        // Uses the same chain as setGlideImg, but without the crossFade call.
        Glide.with(MainApplication.getIns()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);
    }

    /**
     * 将path路径下的照片转成base64格式
     */
    public static String imgToBase64(final String img) {
        // Returns "" when the path is null or empty, or when the file cannot be decoded into a
        // bitmap.
        Bitmap bitmap = null;
        if (img != null && img.length() > 0) {
            bitmap = BitmapFactory.decodeFile(img);
        }
        if (bitmap == null) return "";

        double scale = 1;
        // Images wider than 512 px are scaled down to 512 px wide, keeping the aspect ratio:
        // 1024x768 gives scale 2 and becomes 512x384. Narrower images keep scale 1 and are copied
        // at the same size.
        if (bitmap.getWidth() > 512) scale = bitmap.getWidth() / 512f;
        Bitmap compressed = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
        // The result is decoded from a JPEG of at most 60 KB, and it is encoded once more at
        // quality 60 below.
        compressed = compressImageWeight(compressed);


        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            compressed.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();

            byte[] imgBytes = out.toByteArray();

            // Both the decoded original and the scaled copy are recycled once their bytes are in
            // imgBytes, which frees their pixel memory before returning.
            if (null != bitmap) bitmap.recycle();

            if (null != compressed) compressed.recycle();

            // Base64.DEFAULT wraps the output with line breaks, so the returned string contains
            // newlines.
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            // An encoding failure also returns "", the same value as missing input, so callers
            // cannot tell the two cases apart.
            return "";
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 描述：图片压缩到60KB以内;
     *
     * @param image the image to be compressed
     * @return Bitmap
     */
    public static Bitmap compressImageWeight(Bitmap image) {
        // 新建ByteArrayOutputStream用于存储输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将Bitmap压缩成JPEG编码，质量为60%存储
        image.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // The first loop pass encodes again at 60, and each later pass is 10 lower. The loop ends
        // once the truncated kilobyte count is 60 or less, so 62,463 bytes reads as 60 and is
        // accepted.
        int options = 60;
        // 循环判断如果压缩后图片是否大于60kb,大于继续压缩
        while ((baos.toByteArray().length / 1024) > 60) {
            // 重置baos即让下一次的写入覆盖之前的内容
            baos.reset();

            // 按当前质量重新压缩，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        // 新建ByteArrayInputStream用于存储输入流,并将baos
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 判断是否为GIF
     */
    public static boolean isGIF(String url) {
        // The match ignores case and checks only the end of the whole string, so "a.GIF" is true
        // but "a.gif?x=1" is false. No dot is required, so "agif" is true.
        if (TextUtils.isEmpty(url)) return false;
        return url.toLowerCase().endsWith("gif");
    }

    /**
     * @param base64Code ：二进制数据编码
     * @param savePath   ：保存目录
     * @Description 将二进制数据转换成图片并保存
     */
    public static boolean base64ToFile(String base64Code, File savePath) {
        if (TextUtils.isEmpty(base64Code)) return false;

        // Images go into a subfolder of savePath, which is created together with any missing
        // parents. If creation fails, the FileOutputStream throws and the method returns false.
        File file = new File(savePath, "保存图片");
        if (!file.exists()) {
            file.mkdirs();
        }

        BASE64Decoder decoder = new BASE64Decoder();
        OutputStream outStream = null;
        try {
            // The file name is the current time in milliseconds and always ends in .png, whatever
            // format the decoded bytes are in.
            File file1 = new File(file, System.currentTimeMillis() + ".png");
            outStream = new FileOutputStream(file1);

            byte[] buffer = decoder.decodeBuffer(base64Code);
            for (int i = 0; i < buffer.length; ++i) {
                if (buffer[i] < 0) {    //异常修改
                    buffer[i] += 256;
                }
            }
            outStream.write(buffer);
            outStream.flush();
            outStream.close();
            // The broadcast asks the media scanner to index the new file so that it appears in the
            // gallery.
            MainApplication.getIns().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file1)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any decode or write error is printed and reported only as false.
            return false;
        }
    }

    /**
     * 圆角图片，radius 单位 dp
     */
    public static void loadRoundImage(Context context, ImageView imageView, String url, int radius) {
        // Delegates to loadVideoImage, widening the int radius to float, so the null, empty-URL
        // and default-drawable handling is the same.
        loadVideoImage(context, imageView, url, radius);
    }

    /**
     * glide 加载图片；url 为空时清空该位置（列表复用时不留下旧图）
     */
    public static void setGlideBgImg(ImageView imageView, String url) {
        // A null view is ignored. An empty URL cancels and blanks the view instead of returning
        // early.
        if (imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            // Glide.clear cancels any pending request tied to this view, so a load started by an
            // earlier call cannot land after the image is cleared.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(MainApplication.getIns()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                .into(imageView);
    }

    /**
     * Alias that behaves exactly like setGlideBgImg.
     */
    public static void setBgGlideImg(ImageView imageView, String url) {
        setGlideBgImg(imageView, url);
    }

    /**
     * glide 加载网络图片作为 View 的背景
     */
    public static void setGlideBackground(final View view, String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        // The drawable goes to a custom target that sets it as the view's background, so any View
        // works, not only an ImageView. Nothing is set if the load fails.
        Glide.with(MainApplication.getIns()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        view.setBackground(resource);
                    }
                });
    }

    /**
     * 下载网络图片保存到相册（须在子线程调用），失败返回 null
     */
    public static File saveUrlImageToColum(String url, Context context) {
        try {
            // get() blocks until the bitmap is decoded at its original size, which is why this
            // must run off the main thread. Load errors throw and end up returning null.
            Bitmap bitmap = Glide.with(context.getApplicationContext()).load(url).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            Uri uri = FileUtils.saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()));
            if (uri == null) return null;
            File file = new File(uri.getPath());
            // The save counts as successful only if a non-empty file exists at the returned URI's
            // path.
            if (!file.exists() || file.length() == 0) return null;
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
