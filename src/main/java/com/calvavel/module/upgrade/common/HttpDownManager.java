package com.calvavel.module.upgrade.common;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载 apk：把 DownInfo 的地址存到它的保存路径，回调都切到主线程
 */
public class HttpDownManager {

    private static final HttpDownManager instance = new HttpDownManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpDownManager getInstance() {
        return instance;
    }

    public void startDown(final DownInfo info) {
        final HttpProgressOnNextListener listener = info.getListener();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(info.getUrl()).build();
        } catch (Exception e) {
            postError(listener, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(info.getSavePath());
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("下载失败 HTTP " + response.code());
                    }
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        long lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // 总长度未知时不报进度；百分比变化时才切到主线程
                            if (total > 0 && read * 100 / total != lastPercent) {
                                lastPercent = read * 100 / total;
                                final long readLength = read;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.updateProgress(readLength, total);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNext(file);
                            listener.onComplete();
                        }
                    });
                } catch (Exception e) {
                    postError(listener, e);
                }
            }
        });
    }

    private void postError(final HttpProgressOnNextListener listener, final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }
}
