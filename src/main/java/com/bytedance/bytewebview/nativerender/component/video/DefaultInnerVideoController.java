/*
 * Drives a single InnerVideoView for a native render host and reports its events outward. The
 * constructor registers the controller as a lifecycle observer of the host, so host pause, resume
 * and destroy pause, resume and release the video. start binds a VideoModel to the view, sets full
 * screen support from the host activity's manifest flags and registers the controller with the
 * host's video manager; onViewRecycle undoes that registration. Status, start and error events
 * reach the listener tagged with the model's id. Full screen requests arrive through
 * ForwardingCallback and move the view between its original parent and the host's full screen
 * container.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.le.game.BackPressListener;
import com.tt.ug.le.game.InnerVideoView;
import com.tt.ug.le.game.LogUtils;
import com.tt.ug.le.game.VideoEventListener;
import com.tt.ug.le.game.VideoPlayCallback;
import com.tt.ug.le.game.VideoPlayerListener;
import com.tt.ug.reward.game.HandlerUtils;
import com.tt.ug.reward.game.NativeRenderLayoutManager;
import com.tt.ug.reward.game.VideoController2;
import com.tt.ug.reward.game.VideoError;
import com.tt.ug.reward.game.VideoModel;

/**
 * Bridges one InnerVideoView to the host. It follows the host lifecycle and forwards player events
 * to the listener, keyed by the current VideoModel id.
 */
public class DefaultInnerVideoController implements LifecycleObserver, VideoController2, BackPressListener, VideoPlayerListener {
    public static final String TAG = "DefaultInnerVideoController";
    public NativeRenderLayoutManager host;
    public InnerVideoView videoView;
    /**
     * True between entering and leaving full screen; onBackPressed uses it to decide whether a
     * back press only leaves full screen.
     */
    public boolean fullScreen;
    /**
     * Screen orientation read when full screen is entered and used on exit to choose which
     * orientation to request; it stays portrait until the first entry.
     */
    public int originalOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Parent of the video view captured on entering full screen, so exiting can put the view back
     * there.
     */
    public ViewGroup parentView;
    public VideoModel dataSource;
    public VideoEventListener listener;
    /**
     * Copied from the model in start, so a back press can leave full screen with the same
     * orientation flag that was used to enter it.
     */
    public boolean vertical;
    /**
     * Null until the first start that reaches a video view checks the host activity; after that it
     * holds whether the activity declares both orientation and screen size config changes, and it
     * is never checked again.
     */
    public Boolean configChangesHandled;
    public Context context;
    /**
     * Set only when onPause stopped a playing video, so onResume does not restart a video that was
     * already paused.
     */
    public boolean pausedByLifecycle = false;

    public DefaultInnerVideoController(NativeRenderLayoutManager host, VideoEventListener listener) {
        listener = (VideoEventListener) ZeusTransformUtils.wrapperContextForParams(listener,VideoEventListener.class,"com.byted.rewards");
        this.host = host;
        // Registering here makes the annotated onPause, onResume and onDestroy run with the host
        // lifecycle.
        this.host.getLifecycle().addObserver(this);
        this.listener = listener;
    }

    /**
     * Every method that takes a View passes through here, so the given view replaces the stored
     * videoView. A view that is not an InnerVideoView clears the field, and later calls become
     * no-ops until a video view is bound again.
     */
    private void bindVideoView(View view) {
        if (ZeusTransformUtils.instanceOf(view, InnerVideoView.class)) {
            videoView = (InnerVideoView) ZeusTransformUtils.preCheckCast(view, InnerVideoView.class, "com.byted.rewards");
        } else {
            videoView = null;
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Events are dropped before start sets a model and after clearDataSource, because the
        // listener is keyed by the model id.
        if (listener != null && dataSource != null) {
            listener.onStatusChanged(dataSource.getId(), status);
        }
    }

    @Override
    public void onError(VideoError e) {
        if (listener != null && dataSource != null) {
            listener.onError(dataSource.getId(), e);
        }
    }

    public boolean isPlaying(View v) {
        bindVideoView(v);
        if (this.videoView == null) {
            return false;
        }
        return this.videoView.isPlaying();
    }

    @Override
    public void onRemove() {
        LogUtils.log(TAG, "onRemove：", this.fullScreen);
        // Releases whichever view is currently bound; unlike onViewRecycle it keeps the field and
        // the manager registration.
        release(videoView);
    }

    public boolean isReady(View v) {
        bindVideoView(v);
        if (this.videoView == null) {
            return false;
        }
        return this.videoView.isReady();
    }

    @Override
    public void onStart() {
        if (listener != null && dataSource != null) {
            listener.onStart(dataSource.getId());
        }
    }

    @Override
    public void pause(View v) {
        bindVideoView(v);
        if (this.videoView == null) {
            return;
        }
        this.videoView.pause();
    }

    public void release(View v) {
        LogUtils.log(TAG, "release view");
        bindVideoView(v);
        if (this.videoView != null) {
            this.videoView.release();
        }
    }

    @Override
    public void onViewRecycle(View v) {
        LogUtils.log(TAG, "onViewRecycle view");
        release(videoView);
        this.videoView = null;
        // Undoes the addController done in start, after the player has been released.
        host.getVideoManager().removeController(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (videoView != null) {
            release(videoView);
        }
        LogUtils.log(TAG, "lifecycle onDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtils.log(TAG, "lifecycle onPause");
        if (isPlaying(videoView)) {
            pausedByLifecycle = true;
            pause(videoView);
        } else {
            pausedByLifecycle = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtils.log(TAG, "lifecycle onResume");
        if (pausedByLifecycle) {
            resume(videoView);
        }
        // Cleared even when nothing was resumed, so each pause and resume pair starts fresh.
        pausedByLifecycle = false;
    }

    @Override
    public void resume(View v) {
        bindVideoView(v);
        if (this.videoView == null) {
            return;
        }
        this.videoView.resume();
    }

    @Override
    public View createView(Context context) {
        this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewards");
        // The created view becomes the bound video view, so lifecycle callbacks act on it even
        // before start.
        this.videoView = new InnerVideoView(this.context);
        return this.videoView;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void stop(View v) {
        bindVideoView(v);
        if (this.videoView == null) {
            return;
        }
        this.videoView.stop();
    }

    @Override
    public boolean onBackPressed() {
        LogUtils.log(TAG, "onBackPressed mFullScreen：", fullScreen);
        // In full screen a back press only leaves full screen and is reported as consumed.
        // Otherwise the video is released, and returning false lets the host handle the back
        // press.
        if (fullScreen) {
            setFullScreen(false, vertical);
            return true;
        }
        if (videoView != null) {
            release(videoView);
        }
        return false;
    }

    public void setFullScreenSupport(View v, boolean support) {
        bindVideoView(v);
        if (videoView != null) {
            videoView.setSupportFullScreen(support);
        }
    }

    @Override
    public void start(View v, VideoModel dataSource, VideoPlayCallback callback) {
        callback = (VideoPlayCallback) ZeusTransformUtils.wrapperContextForParams(callback,VideoPlayCallback.class,"com.byted.rewards");
        bindVideoView(v);
        if (videoView == null) {
            return;
        }
        vertical = dataSource.vertical;
        // The activity's manifest entry is read once, and a failed lookup leaves the value false.
        // For example, configChanges of orientation|screenSize|keyboardHidden masks to both bits
        // and yields true, while orientation alone yields false.
        if (configChangesHandled == null) {
            Activity hostActivity = (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getContext(),"com.byted.rewards"), Activity.class,"com.byted.rewards");
            configChangesHandled = false;
            try {
                ActivityInfo activityInfo = hostActivity.getPackageManager().getActivityInfo(hostActivity.getComponentName(), 0);
                if (activityInfo != null) {
                    // Full screen is only supported when the activity handles orientation and screen size changes itself
                    int configuration = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
                    configChangesHandled = (activityInfo.configChanges & configuration) == configuration;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The model is stored before bind, so status, start and error events the view reports
        // carry its id.
        this.dataSource = dataSource;
        setFullScreenSupport(videoView, configChangesHandled);
        videoView.bind(dataSource, this, new ForwardingCallback(this, callback, dataSource));
        // Registration happens only when a video view was bound; the early return above skips it
        // and leaves any earlier model in place.
        host.getVideoManager().addController(this);
    }

    /**
     * The vertical argument comes from VideoModel.vertical through ForwardingCallback, and on
     * back press from the same flag kept in the vertical field. Entering from portrait with false
     * requests landscape. Entering from landscape with true requests portrait.
     */
    public void setFullScreen(boolean fullScreen, boolean vertical) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            // The current orientation is saved before any change is requested, so the exit branch
            // reverses only what entry changed.
            originalOrientation = ZeusTransformUtils.getResources((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getContext(),"com.byted.rewards"),Activity.class,"com.byted.rewards"),"com.byted.rewards").getConfiguration().orientation;
            // In portrait, a horizontal video requests landscape and exit requests portrait. In
            // landscape, a vertical video requests portrait and exit requests the user's
            // orientation. A video that already matches the screen causes no orientation request.
            if (originalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!vertical) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (vertical) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Saved before the move, because exit uses it to return the view.
            parentView = (ViewGroup)ZeusTransformUtils.preCheckCast(videoView.getParent(),ViewGroup.class,"com.byted.rewards");
            // Move the video into the host's full screen container
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posting with zero delay runs the move in a later main-thread message rather
                    // than inside this call. If the host's full screen container is not a
                    // ViewGroup, the view stays where it is.
                    View container = getHost(DefaultInnerVideoController.this).getFullScreenContainer();
                    if (ZeusTransformUtils.instanceOf(container,ViewGroup.class)) {
                        attachVideoTo(DefaultInnerVideoController.this, (ViewGroup)ZeusTransformUtils.preCheckCast(container,ViewGroup.class,"com.byted.rewards"));
                    }
                }
            }, 0);
        } else {
            if (originalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!vertical) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (vertical) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
            // Put the video back into its original parent
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exit relies on the parentView saved during an earlier entry.
                    attachVideoTo(DefaultInnerVideoController.this, getParentView(DefaultInnerVideoController.this));
                }
            }, 0);
        }
    }

    /**
     * The view is removed from its current parent first because an Android view can have only one
     * parent, and addView would throw otherwise.
     */
    private void moveVideoTo(ViewGroup parent) {
        ((ViewGroup)ZeusTransformUtils.preCheckCast(videoView.getParent(),ViewGroup.class,"com.byted.rewards")).removeView(videoView);
        parent.addView(videoView);
    }

    private void setOrientation(int ori) {
        // Landscape orientations also hide the status bar
        boolean fullscreen = ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        Activity activity = (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getContext(),"com.byted.rewards"),Activity.class,"com.byted.rewards");
        // Any failure to request the orientation is ignored, and the window flag below is still
        // updated.
        try {
            activity.setRequestedOrientation(ori);
        } catch (Throwable e) {
        }
        // Portrait and user orientation clear the flag, which undoes an earlier landscape entry.
        if (fullscreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * These static accessors let the posted Runnables reach the controller's host, saved parent
     * and move logic.
     */
    public static NativeRenderLayoutManager getHost(final DefaultInnerVideoController defaultInnerVideoController) {
        return defaultInnerVideoController.host;
    }

    public static ViewGroup getParentView(final DefaultInnerVideoController defaultInnerVideoController) {
        return defaultInnerVideoController.parentView;
    }

    public static void attachVideoTo(final DefaultInnerVideoController o, final ViewGroup viewGroup) {
        o.moveVideoTo(viewGroup);
    }

    @Override
    public void clearDataSource() {
        this.dataSource = null;
    }

    @Override
    public void onProgress(double progress, double duration) {
        if (this.videoView != null) {
            // Progress is scaled by 1000 and truncated, so 2.5 becomes 2500.
            this.videoView.updateProgress((int) (progress * 1000));
        }
    }
}
