/*
 * Shows a poster image over a video area and reports taps on it. init inflates the poster layout
 * into a container and finds the layout and its ImageView. Touches on the layout go through a
 * GestureDetector, so a single tap calls the click listener. setPosterUrl loads the image through
 * the global ImageLoader and applies the result only if that URL is still the current one, and
 * setVisible and setScaleType change the inflated views. init must succeed before the setters run,
 * because they use posterImage and posterLayout directly.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.rewards.game.ImageLoader;

public class PosterPlugin {
    /**
     * Set through setClickListener; while it is null, taps are not consumed.
     */
    public OnPosterClickListener clickListener;
    public GestureDetector gestureDetector;
    public ImageView posterImage;
    public View posterLayout;
    /**
     * Last non-empty URL given to setPosterUrl; load callbacks compare against it to drop stale
     * results.
     */
    public String posterUrl;

    public interface OnPosterClickListener {
        void onPosterClick(View view);
    }

    /**
     * Static accessors that the anonymous listeners below use to read this instance's fields.
     */
    public static OnPosterClickListener getClickListener(PosterPlugin posterPlugin) {
        return posterPlugin.clickListener;
    }

    public static GestureDetector getGestureDetector(PosterPlugin posterPlugin) {
        return posterPlugin.gestureDetector;
    }

    public static ImageView getPosterImage(PosterPlugin posterPlugin) {
        return posterPlugin.posterImage;
    }

    public void init(Context c, ViewGroup container) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(c, Context.class, "com.byted.rewards");
        // With a null wrapped context nothing is inflated, and every view field stays null.
        if (wrappedContext != null) {
            ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.native_m_plugin_poster, "layout", "native_m_plugin_poster"), container, "com.byted.rewards");
            // Ids are resolved through ZeusTransformUtils.mapRes from the resource type and name.
            this.posterLayout = container.findViewById(ZeusTransformUtils.mapRes(R.id.video_poster_layout, "id", "video_poster_layout"));
            // The image is looked up inside posterLayout, not across the whole container.
            this.posterImage = (ImageView) ZeusTransformUtils.preCheckCast(this.posterLayout.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_background, "id", "microapp_m_video_background")), ImageView.class, "com.byted.rewards");
            this.gestureDetector = new GestureDetector(wrappedContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (PosterPlugin.getClickListener(PosterPlugin.this) != null) {
                        PosterPlugin.getClickListener(PosterPlugin.this).onPosterClick(PosterPlugin.this.posterLayout);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return PosterPlugin.getClickListener(PosterPlugin.this) != null;
                }
            });
            this.posterLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches count as consumed only when the detector handles them.
                    return PosterPlugin.getGestureDetector(PosterPlugin.this).onTouchEvent(event);
                }
            });
        }
    }

    public void setScaleType(String scaleTypeStr) {
        // ImageConfig.parseScaleType turns the string into the ScaleType.
        this.posterImage.setScaleType(ImageConfig.parseScaleType(scaleTypeStr));
    }

    /**
     * An empty or null URL hides the image with INVISIBLE, so it keeps its space. Passing the
     * same URL again skips reloading. The URL is stored before loading, so if no image loader is
     * present, later calls with that URL do not try again.
     */
    public void setPosterUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            this.posterImage.setVisibility(View.INVISIBLE);
        } else {
            this.posterImage.setVisibility(View.VISIBLE);
            if (!url.equals(this.posterUrl)) {
                this.posterUrl = url;
                ImageLoader imageLoader = WebXGlobal.getInstance().getImageLoader();
                if (imageLoader != null) {
                    // The image view's context goes through wrapperContext and preCheckCast before
                    // the load.
                    imageLoader.load((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.posterImage.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"), this.posterUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onFailure(String targetUrl) {
                        }

                        @Override
                        public void onSuccess(String targetUrl, Drawable drawable) {
                            // Compares with the field, not the captured url, so an older load
                            // cannot replace a newer poster. For example, after setPosterUrl(A)
                            // and then setPosterUrl(B), if A finishes last its drawable is
                            // ignored.
                            if (url.equals(PosterPlugin.this.posterUrl)) {
                                PosterPlugin.getPosterImage(PosterPlugin.this).setImageDrawable(drawable);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setClickListener(OnPosterClickListener listener) {
        this.clickListener = (OnPosterClickListener) ZeusTransformUtils.wrapperContextForParams(listener, OnPosterClickListener.class, "com.byted.rewards");
    }

    public void setVisible(boolean show) {
        // 4 is View.INVISIBLE, so the hidden poster keeps its layout space.
        this.posterLayout.setVisibility(show ? 0 : 4);
    }
}
