/*
 * Hosts a single VideoTextureView child, sizes it from the video dimensions and an object-fit
 * mode, centers it, and relays its surface lifecycle to a VideoCallback. setVideoSize and
 * setObjectFit store state and call requestLayout, so onMeasure computes the child's exact size
 * and onLayout centers it. play and pause flip the shared playing flag and notify the
 * FullScreenCallback only when the flag actually changes. The surface callbacks also hold the
 * screen on from when the surface becomes available until it is destroyed.
 */
package com.bytedance.bytewebview.nativerender.component.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.byted.rewards.R;
import com.bytedance.bytewebview.nativerender.component.video.view.widget.VideoTextureView;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.rewards.game.FullScreenCallback;
import com.tt.rewards.game.VideoCallback;
import com.tt.rewards.game.VideoLog;
import com.tt.rewards.game.ViewStateHelper;

public class CoreVideoView extends ViewGroup implements TextureView.SurfaceTextureListener {
    public static final String TAG = "CoreVideoView";

    public VideoTextureView textureView;

    public VideoCallback videoCallback;
    public FullScreenCallback fullScreenCallback;

    /**
     * Native video size. While either value is zero, onMeasure skips object-fit and passes the
     * parent's specs straight to the child.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Matched against "cover", "none", "scale-down" and "contain"; null or any other value gives
     * the same pass-through measuring as an unknown video size.
     */
    public String objectFit;
    public boolean playing;

    public CoreVideoView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), null, 0);
    }

    public CoreVideoView(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewards"),
                0);
    }

    /**
     * The one- and two-argument constructors both end here, so the child view is always created
     * and registered during construction.
     */
    public CoreVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewards"),
                defStyleAttr);
        playing = false;
        // getContext() is the wrapped context handed to super
        initView(getContext());
    }

    /**
     * Registers this view as the child's surface listener, which is how the onSurfaceTexture*
     * methods below are reached.
     */
    private void initView(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        textureView = new VideoTextureView(context);
        textureView.setId(ZeusTransformUtils.mapRes(R.id.microapp_m_texture_video, "id", "microapp_m_texture_video"));
        addView(textureView);
        textureView.setSurfaceTextureListener(CoreVideoView.this);
    }

    /**
     * A repeated call with an unchanged state returns early, so the callback fires only on
     * transitions; play passes reason 0 and pause passes reason 1.
     */
    private void notifyPlayStateChanged(boolean playing, int reason) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        // The field is read once so the null check and the call use the same reference.
        FullScreenCallback fullScreenCallback = this.fullScreenCallback;
        if (fullScreenCallback != null) {
            fullScreenCallback.onFullScreenChanged(playing, reason);
        }
    }

    public void updateKeepScreenOn(boolean keepScreenOn) {
        if (textureView != null) {
            VideoLog.info(TAG, "setKeepScreenOn#", keepScreenOn);
            textureView.setKeepScreenOn(keepScreenOn);
        }
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        VideoLog.debug(TAG, "mVideoWidth = ", videoWidth, "mVideoHeight = ", videoHeight);
        requestLayout();
    }

    /**
     * Updates the flag before calling ViewStateHelper; play passes false and pause passes true.
     */
    public void play() {
        notifyPlayStateChanged(true, 0);
        ViewStateHelper.applyState(this, false);
    }

    public void pause() {
        notifyPlayStateChanged(false, 1);
        ViewStateHelper.applyState(this, true);
    }

    public boolean isPlaying() {
        return playing;
    }

    public TextureView getRenderView() {
        return textureView;
    }

    /**
     * The bounds arguments are ignored; the child is centered in this view's own size, so a child
     * larger than the view gets negative offsets and is cropped. With cover, a 1080x1920 view and
     * a 3413x1920 child give a left of -1166.
     */
    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = (getWidth() - textureView.getMeasuredWidth()) / 2;
        int childTop = (getHeight() - textureView.getMeasuredHeight()) / 2;
        final int childRight = childLeft + textureView.getMeasuredWidth();
        final int childBottom = childTop + textureView.getMeasuredHeight();
        textureView.layout(childLeft, childTop, childRight, childBottom);
        VideoLog.debug(TAG, "onlayout mObjectfit=", objectFit);
    }

    // Sizes the texture view according to the object-fit mode and the video size
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        VideoLog.debug(TAG, "onMeasure mObjectfit=", objectFit);
        if (videoWidth != 0 && videoHeight != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;
            // Scales by the larger of the two axis ratios so the video fills both axes and
            // overflows one. Example: a 1080x1920 view with 1920x1080 video gives ratios 0.5625
            // and 1.78, so width becomes 1920*1920/1080, truncated to 3413, and height stays 1920.
            if ("cover".equals(objectFit)) {
                if (width / (float) videoWidth > height / (float) videoHeight) {
                    height = (int) ((float) videoHeight * (float) width / (float) videoWidth);
                } else {
                    width = (int) ((float) videoWidth * (float) height / (float) videoHeight);
                }
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                measureChild(textureView, childWidthMeasureSpec, childHeightMeasureSpec);
            } else if ("none".equals(objectFit)) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
                measureChild(textureView, childWidthMeasureSpec, childHeightMeasureSpec);
            } else if ("scale-down".equals(objectFit)) {
                float videoRatio = videoWidth / (float) videoHeight;
                if (width / (float) height > videoRatio) {
                    width = (int) (videoRatio * (float) height);
                } else {
                    height = (int) ((float) width * (float) videoHeight / (float) videoWidth);
                }
                if (height < videoHeight) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    measureChild(textureView, childWidthMeasureSpec, childHeightMeasureSpec);
                } else {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
                    measureChild(textureView, childWidthMeasureSpec, childHeightMeasureSpec);
                }
            } else if ("contain".equals(objectFit)) {
                // Scales by the smaller axis ratio so the whole frame fits with bars. Example: a
                // 1080x1920 view with 1920x1080 video keeps width 1080 and height becomes
                // 1080*1080/1920, truncated to 607, which onLayout offsets 656 from the top.
                float videoRatio = videoWidth / (float) videoHeight;
                if (width / (float) height > videoRatio) {
                    width = (int) (videoRatio * (float) height);
                } else {
                    height = (int) ((float) width * (float) videoHeight / (float) videoWidth);
                }
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                measureChild(textureView, childWidthMeasureSpec, childHeightMeasureSpec);
            } else {
                measureChild(textureView, widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            measureChild(textureView, widthMeasureSpec, heightMeasureSpec);
        }
        VideoLog.debug(TAG, "onMeasure mObjectfit=", objectFit, "width=", textureView.getMeasuredWidth(), ",height=",
                textureView.getMeasuredHeight());
        // Sets this view's own measured size from the original specs after the child has been
        // measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        updateKeepScreenOn(true);
        VideoCallback videoCallback = this.videoCallback;
        if (videoCallback != null) {
            // A new Surface wrapping the SurfaceTexture is created on each event, so the destroyed
            // callback receives a different Surface object than the available one.
            videoCallback.onSurfaceAvailable(new Surface(surface));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        updateKeepScreenOn(false);
        VideoCallback videoCallback = this.videoCallback;
        if (videoCallback != null) {
            videoCallback.onSurfaceDestroyed(new Surface(surface));
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, leaving its
        // release to the listener side.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureSizeChanged: width = " + width + " height = " + height);
        VideoCallback videoCallback = this.videoCallback;
        if (videoCallback != null) {
            videoCallback.onSurfaceSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The callback passes through the same wrapper call as the contexts before being stored.
     */
    public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = (FullScreenCallback) ZeusTransformUtils.wrapperContextForParams(fullScreenCallback,
                FullScreenCallback.class, "com.byted.rewards");
    }

    public void setObjectFit(String objectFit) {
        // Null is ignored and an unchanged value skips the relayout.
        if (objectFit != null && !objectFit.equals(this.objectFit)) {
            this.objectFit = objectFit;
            VideoLog.debug(TAG, "objectFit = ", objectFit);
            requestLayout();
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the child only.
     */
    public void setSurfaceViewVisible(int visible) {
        VideoLog.info(TAG, "setSurfaceViewVisible ", visible);
        TextureView textureView = this.textureView;
        if (textureView != null) {
            textureView.setVisibility(visible);
        }
    }

    public void setVideoViewCallback(VideoCallback videoViewCallback) {
        this.videoCallback = (VideoCallback) ZeusTransformUtils.wrapperContextForParams(videoViewCallback,
                VideoCallback.class, "com.byted.rewards");
    }
}
