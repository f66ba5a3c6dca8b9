/*
 * Builds a loading overlay with a progress spinner, a title and a retry area, and switches between
 * its states. init inflates the layout into a container, finds the views, connects the retry
 * button to the Listener and tints the progress drawable. showLoading and showRetry then set each
 * view to VISIBLE (0) or GONE (8). Each of them first hides the other state's controls, so the
 * spinner and the retry button are never shown together. VideoLoadingPlugin creates one instance,
 * calls init once and drives it from video events.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class VideoLoadingLayout {
    /**
     * Tag passed to WebXLog.verbose.
     */
    public static final String TAG = "VideoLoadingLayout";
    /**
     * Set through setListener; while it is null, retry clicks do nothing.
     */
    public Listener listener;
    public ProgressBar progressBar;
    /**
     * These view fields stay null unless init runs with a non-null wrapped context and container;
     * the show methods pass them to ViewUtils as they are.
     */
    public View retryBackground;
    public View retryButton;
    public View retryLayout;
    public TextView titleView;

    public interface Listener {
        void onRetry();
    }

    public void init(Context c, ViewGroup container) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(c, Context.class, "com.byted.rewards");
        // With a null wrapped context nothing is inflated or tinted.
        if (wrappedContext != null) {
            ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.native_m_plugin_loading_layout, "layout", "native_m_plugin_loading_layout"), container, "com.byted.rewards");
            // Inflation runs even with a null container, but the lookups need a container. Without
            // one the fields stay null and applyTint skips, because progressBar is null.
            if (container != null) {
                this.retryLayout = container.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_loading_retry_layout, "id", "microapp_m_video_loading_retry_layout"));
                this.progressBar = (ProgressBar) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_loading_progress, "id", "microapp_m_video_loading_progress")), ProgressBar.class, "com.byted.rewards");
                this.titleView = (TextView) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_loading_title, "id", "microapp_m_video_loading_title")), TextView.class, "com.byted.rewards");
                this.retryButton = container.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_loading_retry, "id", "microapp_m_video_loading_retry"));
                // The click reads listener when it happens, so setListener may be called after
                // init.
                View view = this.retryButton;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoLoadingLayout.getListener(VideoLoadingLayout.this) != null) {
                            VideoLoadingLayout.getListener(VideoLoadingLayout.this).onRetry();
                        }
                    }
                });
                this.retryBackground = container.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_loading_retry_bg, "id", "microapp_m_video_loading_retry_bg"));
                // The retry label is styled once here and is not kept in a field.
                ViewUtils.applyTextStyle((TextView) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_retry, "id", "microapp_m_video_retry")), TextView.class, "com.byted.rewards"));
            }
            // Must run after the lookups, because it needs progressBar.
            applyTint(wrappedContext);
        }
    }

    public static Listener getListener(VideoLoadingLayout videoLoadingLayout) {
        return videoLoadingLayout.listener;
    }

    private void onReset() {
    }

    /**
     * Spinner and title are hidden in both cases. showRetry(true) leaves retryBackground,
     * retryButton and retryLayout VISIBLE; showRetry(false) leaves all five GONE.
     */
    public void showRetry(boolean show) {
        WebXLog.verbose(TAG, "showRetry ", Boolean.valueOf(show));
        ViewUtils.setVisibility(this.progressBar, 8);
        ViewUtils.setVisibility(this.titleView, 8);
        if (show) {
            ViewUtils.setVisibility(this.retryBackground, 0);
            ViewUtils.setVisibility(this.retryButton, 0);
        } else {
            ViewUtils.setVisibility(this.retryButton, 8);
            ViewUtils.setVisibility(this.retryBackground, 8);
        }
        View view = this.retryLayout;
        int i = show ? 0 : 8;
        ViewUtils.setVisibility(view, i);
    }

    /**
     * showLoading(true) makes the spinner and retryLayout VISIBLE, hides the retry button and
     * background, and leaves the title as it is. showLoading(false) makes the spinner, title,
     * retry button, background and retryLayout all GONE.
     */
    public void showLoading(boolean show) {
        WebXLog.verbose(TAG, "showLoading ", Boolean.valueOf(show));
        ViewUtils.setVisibility(this.retryButton, 8);
        ViewUtils.setVisibility(this.retryBackground, 8);
        if (show) {
            ViewUtils.setVisibility(this.progressBar, 0);
            onReset();
        } else {
            ViewUtils.setVisibility(this.progressBar, 8);
            ViewUtils.setVisibility(this.titleView, 8);
        }
        ViewUtils.setVisibility(this.retryLayout, show ? 0 : 8);
    }

    public void setListener(Listener listener) {
        this.listener = (Listener) ZeusTransformUtils.wrapperContextForParams(listener, Listener.class, "com.byted.rewards");
    }

    /**
     * Gets the progress drawable through ViewUtils and tints it with the microapp_m_material_white
     * color through DrawableCompat. It sets the same drawable as both the indeterminate and the
     * progress drawable, so the tint holds in either mode.
     */
    private void applyTint(Context c) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(c, Context.class, "com.byted.rewards");
        if (wrappedContext != null && this.progressBar != null) {
            Drawable bar = ViewUtils.getProgressDrawable(wrappedContext, this.progressBar);
            if (bar != null) {
                DrawableCompat.setTint(bar, ZeusTransformUtils.getResources(wrappedContext, "com.byted.rewards").getColor(ZeusTransformUtils.mapRes(R.color.microapp_m_material_white, "color", "microapp_m_material_white")));
                this.progressBar.setIndeterminateDrawable(bar);
                this.progressBar.setProgressDrawable(bar);
            }
        }
    }
}
