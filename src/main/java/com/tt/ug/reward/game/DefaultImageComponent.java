/*
 * Renders native image components on an Android ImageView. It loads the configured source through
 * the global image loader and reports the outcome to an ImageResultContext. loadImage sets the
 * scale type and clears the previous image before loading. The success callback shows the drawable
 * and reports its intrinsic size. The failure callback reports the source url.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.rewards.game.ImageLoader;

public class DefaultImageComponent implements ImageRenderer {
    public static final String TAG = "DefaultImageComponent";

    @Override
    public View createView(Context context) {
        Context realContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return new ImageView(realContext);
    }

    @Override
    public void layoutView(View view, int left, int top, int width, int height) {
        // Only logs the frame. This renderer never changes the view's position or size.
        WebXLog.verbose(TAG, "left:", left, " top:", top, " width:", width, " height:", height);
    }

    @Override
    public void resetView(View view) {
        // Clears the drawable only when the view is an ImageView; other views and null are left
        // untouched.
        if (view != null && ZeusTransformUtils.instanceOf(view, ImageView.class)) {
            ((ImageView) ZeusTransformUtils.preCheckCast(view, ImageView.class, "com.byted.rewards")).setImageDrawable(null);
        }
    }

    @Override
    public void loadImage(View view, ImageConfig config, final ImageResultContext resultContext) {
        // The timestamp is taken before any check, so both success and failure reports carry the
        // time the request began.
        final long startTime = System.currentTimeMillis();
        // A view that is not an ImageView is reported as a failed load right away, because no
        // image can be shown in it.
        if (!ZeusTransformUtils.instanceOf(view, ImageView.class)) {
            resultContext.onImageLoadFailed(config.src, startTime);
            return;
        }
        final ImageView imageView = (ImageView) ZeusTransformUtils.preCheckCast(view, ImageView.class, "com.byted.rewards");
        // A null config, a missing view or loader, or an empty src all return without calling
        // resultContext. The web side then receives no imageLoadFinish event for that request.
        if (config == null) {
            return;
        }

        ImageLoader imageLoader = WebXGlobal.getInstance().getImageLoader();
        if (imageView == null || imageLoader == null) {
            return;
        }


        if (TextUtils.isEmpty(config.src)) {
            return;
        }

        imageView.setScaleType(config.objectFit);
        // The old drawable is cleared before the asynchronous load so that a recycled view does
        // not keep showing its previous image while the new one loads.
        imageView.setImageDrawable(null);


        Context contextView = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(imageView.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        imageLoader.load(contextView, config.src, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Drawable drawable) {
                WebXLog.verbose(TAG, "onLoadSuccess url =", url);
                imageView.setImageDrawable(drawable);
                // The reported width and height are the drawable's intrinsic size in pixels, not
                // the size of the laid-out view.
                resultContext.onImageLoaded(url, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), startTime);
            }

            @Override
            public void onFailure(String url) {
                resultContext.onImageLoadFailed(url, startTime);
                WebXLog.error(TAG, "onLoadFail url =", url);
            }
        });
    }


}
