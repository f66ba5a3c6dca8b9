/*
 * Tests the native render layer that places Android views (images, videos, hints for unknown tags)
 * over a WebView page. setUp builds a FragmentActivity, initialises WebXGlobal with an image
 * loader, builds a NativeRenderController around a new WebView, sets a NativeRenderView as content
 * and wraps its NativeViewLayout in a NativeRenderPluginFactory. Tests add components with insert
 * through the view's web bridge, move them with onBoundsChanged on the factory, run the main
 * looper by hand with idle, and read what the native side reported to the page from the last URL
 * loaded into the WebView. Bounds far below the screen (y 3000 or 5000) take a view out of the
 * layout into a pool, and bounds back on screen return it.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.byted.rewards.R;
import com.tt.ug.le.game.InnerVideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeRenderTest {
    ActivityController<FragmentActivity> screen;
    FragmentActivity activity;
    WebView webView;
    NativeRenderController controller;
    NativeRenderView renderView;
    NativeRenderPluginFactory core;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
        // WebXGlobal is set up before the controller and view are built, with a DefaultImageLoader
        // for the image components created later.
        WebXGlobal.getInstance().init(activity, new RenderConfig.Builder().setImageLoader(new DefaultImageLoader()).build());
        webView = new WebView(activity);
        controller = new NativeRenderController.Builder().setActivity(activity).setWebView(webView).build();
        renderView = new NativeRenderView(controller, controller.getRenderManager());
        activity.setContentView(renderView);
        // 100 ms of looper time lets the render view be laid out before the factory is built on
        // its layout.
        idle(100);
        // Every bounds call in the tests goes through this factory, keyed by component id.
        core = new NativeRenderPluginFactory(renderView.getNativeViewLayout());
    }

    /** J32: the page's native-image is loaded and reported to the page; an unknown tag shows as unsupported. */
    @Test
    public void pageImageIsLoadedAndUnknownTagShown() throws Exception {
        // A real 30x20 PNG is written to the cache dir, so the loader decodes real dimensions and
        // the report can be checked for width 30 and height 20.
        File png = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        insert("{\"id\":1,\"type\":\"native-image\",\"src\":\"" + Uri.fromFile(png) + "\"}");
        // native-map has no native component, so the layout shows a TextView hint in its place,
        // read as child 1 below.
        insert("{\"id\":2,\"type\":\"native-map\",\"zIndex\":1}");
        // Native components are in use, so the controller must not report rendering in the
        // browser.
        assertFalse(controller.isRenderInBrowser());
        core.onBoundsChanged(1, 0, 0, 100, 100);
        core.onBoundsChanged(2, 0, 120, 100, 40);
        // The image decodes off the main thread, so each round gives the looper 20 ms and the
        // thread a real 10 ms sleep, for at most 200 rounds, until the imageLoadFinish report
        // arrives.
        for (int i = 0; i < 200 && !lastScript().contains("imageLoadFinish"); i++) {
            idle(20);
            Thread.sleep(10);
        }
        // Code 0 plus the PNG's own 30x20 size for id 1; the script is passed as the failure
        // message so a mismatch shows what was actually sent.
        assertTrue(lastScript(), lastScript().contains("\"id\":1,\"action\":\"imageLoadFinish\",\"params\":{\"code\":0,\"width\":30,\"height\":20"));
        TextView hint = (TextView) renderView.getNativeViewLayout().getChildAt(1);
        assertEquals("不支持当前标签:native-map", hint.getText().toString());
    }

    /** A view that is no ImageView gets a failed imageLoadFinish and nothing else. */
    @Test
    public void imageOnViewThatIsNoImageViewFails() {
        // The target is a TextView and the result context carries id 7, so the report for id 7
        // must carry code -1.
        ImageConfig config = new ImageConfig();
        config.src = "file:///none.png";
        new DefaultImageComponent().loadImage(new TextView(activity), config, new ImageResultContext(webView, 7));
        idle(10);
        assertTrue(lastScript(), lastScript().contains("\"id\":7,\"action\":\"imageLoadFinish\",\"params\":{\"code\":-1"));
    }

    /** A view pooled in a layout pass is not handed back later as a component's own attached view. */
    @Test
    public void pooledViewIsNotReattachedUnderItsOldId() {
        NativeViewLayout layout = renderView.getNativeViewLayout();
        // Component 2 gets bounds at y 5000, off screen; moving 1 to y 3000 and running the looper
        // leaves the layout with no children, both views pooled.
        insert("{\"id\":1,\"type\":\"native-image\"}");
        insert("{\"id\":2,\"type\":\"native-image\"}");
        core.onBoundsChanged(1, 0, 0, 100, 100);
        core.onBoundsChanged(2, 0, 5000, 100, 100);
        core.onBoundsChanged(1, 0, 3000, 100, 50);
        idle(100);
        assertEquals(0, layout.getChildCount());
        // Back on screen both come back as two children, and they must be different objects, so no
        // pooled view is handed to the other id.
        core.onBoundsChanged(2, 0, 0, 100, 100);
        core.onBoundsChanged(1, 0, 200, 100, 100);
        assertEquals(2, layout.getChildCount());
        assertNotSame(layout.getChildAt(0), layout.getChildAt(1));
    }

    /** Bounds that come before the component are kept for it; a pooled view whose component changed size comes back at the new size. */
    @Test
    public void earlyBoundsAndPooledResize() {
        NativeViewLayout layout = renderView.getNativeViewLayout();
        // Bounds for id 1 arrive before its insert and are kept; the insert then lays the view out
        // at once, with no further bounds call.
        core.onBoundsChanged(1, 0, 0, 100, 100);
        insert("{\"id\":1,\"type\":\"native-image\"}");
        assertEquals(1, layout.getChildCount());
        View image = layout.getChildAt(0);
        // Off screen at height 100, resized to 50 while still off screen, then back on screen: the
        // same view instance returns and its height is 50.
        core.onBoundsChanged(1, 0, 5000, 100, 100);
        core.onBoundsChanged(1, 0, 5000, 100, 50);
        core.onBoundsChanged(1, 0, 0, 100, 50);
        assertSame(image, layout.getChildAt(0));
        assertEquals(50, image.getHeight());
    }

    /** A video put again is measured anew when its bounds come; one that scrolls away leaves the window. */
    @Test
    public void videoReaddedAndScrolledAway() throws Exception {
        NativeViewLayout layout = renderView.getNativeViewLayout();
        // Video components need a video controller; this one is built on the render manager with
        // null as second argument.
        controller.setVideoController(new DefaultVideoControllerFactory(controller.getRenderManager(), null));
        String video = "{\"id\":3,\"type\":\"native-video\",\"vid\":\"v\",\"src\":\"v.mp4\"}";
        insert(video);
        core.onBoundsChanged(3, 0, 0, 320, 180);
        View shown = layout.getChildAt(0);
        // The same JSON is inserted again straight through the layout's adapter, so id 3 has to be
        // measured anew when its next bounds arrive.
        layout.adapter.insert(new JSONObject(video));
        core.onBoundsChanged(3, 0, 0, 320, 180);
        idle(100);
        // Moving to y 5000 and forcing a layout pass must empty the layout and detach the first
        // view from the window, not just hide it.
        core.onBoundsChanged(3, 0, 5000, 320, 180);
        layout.requestLayout();
        idle(100);
        assertEquals(0, layout.getChildCount());
        assertFalse(shown.isAttachedToWindow());
    }

    /** J33: the page's native-video plays with the page's settings, and the page hears that it plays. */
    @Test
    public void pageVideoPlays() throws Exception {
        String src = new File(activity.getCacheDir(), "v.mp4").getPath();
        // Registers media of 5000 ms with a 100 ms preparation delay in the media player shadow
        // for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(5_000, 100));
        controller.setVideoController(new DefaultVideoControllerFactory(controller.getRenderManager(), null));
        // autoplay and loop come from the page's JSON; the assertions below check that playback
        // started, looping is on and sound is not muted.
        insert("{\"id\":3,\"type\":\"native-video\",\"vid\":\"v\",\"src\":\"" + src + "\",\"autoplay\":true,\"loop\":true}");
        core.onBoundsChanged(3, 0, 0, 320, 180);
        InnerVideoView video = (InnerVideoView) renderView.getNativeViewLayout().getChildAt(0);
        // Once the surface exists, 500 ms of looper time covers the 100 ms preparation and the
        // start of playback.
        surface(video);
        idle(500);
        assertTrue(video.isPlaying());
        assertTrue(video.videoController.isLooping());
        assertFalse(video.videoController.isMuted());
        // The page must have been told that id 3 plays.
        assertTrue(lastScript(), lastScript().contains("\"id\":3,\"action\":\"play\""));
    }

    /** A failed video shows the retry overlay; retry loads it again; paused by the user, it stays paused across a trip to the background. */
    @Test
    public void failedVideoRetries() throws Exception {
        String src = new File(activity.getCacheDir(), "w.mp4").getPath();
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5_000, 100);
        // An unknown media error is scheduled 300 ms into playback, so after 1000 ms the retry
        // overlay must be showing and nothing playing.
        ShadowMediaPlayer.MediaEvent error = info.scheduleErrorAtOffset(300, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), info);
        // Here the controller is driven directly instead of through insert: it creates the view,
        // which is added at 320x180, and starts it with a model parsed from src and autoplay.
        VideoController2 videos = new DefaultVideoControllerFactory(controller.getRenderManager(), null).createController();
        InnerVideoView video = (InnerVideoView) videos.createView(activity);
        renderView.addView(video, new FrameLayout.LayoutParams(320, 180));
        videos.start(video, VideoModel.parse(new JSONObject().put("src", src).put("autoplay", true), null), new DefaultVideoCallback());
        surface(video);
        idle(1000);
        View retry = video.findViewById(R.id.microapp_m_video_loading_retry);
        assertTrue(retry.isShown());
        assertFalse(video.isPlaying());
        // The error event is removed before the retry click, so the reload plays past 300 ms.
        info.removeEvent(error);
        retry.performClick();
        idle(500);
        assertFalse(retry.isShown());
        assertTrue(video.isPlaying());
        // A user pause, then the activity is paused and resumed; 100 ms later the video must still
        // be paused.
        videos.pause(video);
        screen.pause().resume();
        idle(100);
        assertFalse(video.isPlaying());
    }

    /**
     * Wraps params in the bridge message with a fixed callbackId "c" and func insert, then gives
     * the looper 10 ms to apply it.
     */
    void insert(String params) {
        renderView.getWebBridge().invoke("{\"callbackId\":\"c\",\"func\":\"insert\",\"params\":" + params + "}");
        idle(10);
    }

    /**
     * Calls the texture-available callback directly with a new 320x180 SurfaceTexture so the
     * player gets a surface without a real drawing pass.
     */
    static void surface(InnerVideoView video) {
        video.coreVideoView.getRenderView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
    }

    /**
     * Reports reach the page as URLs loaded into the WebView; the shadow keeps the last one,
     * decoded here so JSON fragments can be matched, and null becomes "" so contains() works
     * before any report.
     */
    String lastScript() {
        String url = shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : Uri.decode(url);
    }

    /**
     * Advances the main looper's virtual clock only; work on background threads is not waited for.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Callback with empty bodies, for the video started directly in failedVideoRetries.
     */
    static class DefaultVideoCallback implements com.tt.ug.le.game.VideoPlayCallback {
        public void onPrepared() {
        }

        public void onPlay() {
        }

        public void onPause() {
        }

        public void onComplete() {
        }

        public void onBufferStart() {
        }

        public void onBufferEnd() {
        }

        public void onRelease() {
        }

        public void onFullScreenChange(boolean fullscreen, int direction) {
        }
    }
}
