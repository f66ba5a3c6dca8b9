/*
 * load moves the network or file read onto the download pool and decodes the stream into a Bitmap
 * there. It then posts the outcome to the main handler, so the callback runs on the main thread.
 * Any exception while opening or decoding leaves the bitmap null, which ends in onFailure.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.tt.rewards.game.ImageLoader;

import java.io.InputStream;
import java.net.URL;

/**
 * The native render's image loader (RenderConfig.setImageLoader): reads an http(s) or file URL on the
 * download pool, decodes it and answers on the main thread.
 */
public class DefaultImageLoader implements ImageLoader {
    @Override
    public void load(final Context context, final String url, final ImageLoadCallback callback) {
        ThreadPools.getDownloadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode, which also ends in
                    // onFailure.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    WebXLog.error("DefaultImageLoader", "load ", url, " failed: ", e.toString());
                }
                // Copied into a final local so the main-thread Runnable can capture it.
                final Bitmap result = bitmap;
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure(url);
                        } else {
                            // The drawable takes context's resources, so it is scaled for that
                            // context's screen density.
                            callback.onSuccess(url, new BitmapDrawable(context.getResources(), result));
                        }
                    }
                });
            }
        });
    }
}
