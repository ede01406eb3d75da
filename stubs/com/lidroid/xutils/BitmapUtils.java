/*
 * Stand-in for xUtils' BitmapUtils: loads an image URL off the main thread and hands the bitmap
 * to the callback on the main looper.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    /**
     * There is no cache here; xUtils keeps loaded bitmaps cached.
     */
    public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(uri).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoadCompleted(container, uri, bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A failed load is only logged, so the callback hears nothing; xUtils calls
                    // onLoadFailed instead.
                    android.util.Log.w("BitmapUtils", "not loaded: " + uri, e);
                }
            }
        });
    }
}
