package host;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.pangle.ComponentManager;
import com.tt.ug.le.game.InnerVideoView;
import com.tt.ug.le.game.VideoPlayCallback;
import com.tt.ug.reward.game.BasePlugin;
import com.tt.ug.reward.game.DefaultImageLoader;
import com.tt.ug.reward.game.DefaultVideoControllerFactory;
import com.tt.ug.reward.game.NativeRenderController;
import com.tt.ug.reward.game.NativeRenderPluginFactory;
import com.tt.ug.reward.game.NativeRenderView;
import com.tt.ug.reward.game.RenderConfig;
import com.tt.ug.reward.game.VideoController2;
import com.tt.ug.reward.game.VideoError;
import com.tt.ug.reward.game.VideoEvent;
import com.tt.ug.reward.game.VideoModel;
import com.tt.ug.reward.game.VideoPlayer;
import com.tt.ug.reward.game.WebXGlobal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part: Robolectric starts the plug-in from the manifest, then this class drives the jobs
 * and prints what each returns. Run by the README's start command; not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("J01 plug-in start", app.getClass().getName() + " attached");
        for (Map.Entry<String, String> e : ComponentManager.getActivityStubs().entrySet()) {
            print("J01 activity", e.getKey() + " -> " + e.getValue());
        }
        render(app);
    }

    /** J32 native render in a WebView and J33 video, with the page's messages and the WebView core's reports. */
    void render(Application app) throws Exception {
        // as the SDK's init sets the native render's globals
        WebXGlobal.getInstance().init(app, new RenderConfig.Builder().setImageLoader(new DefaultImageLoader()).build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        NativeRenderController controller = new NativeRenderController.Builder().setActivity(activity).setWebView(webView).build();
        print("J32 native render", "in browser " + controller.isRenderInBrowser() + ", render view " + controller.getRenderView().getClass().getSimpleName());
        NativeRenderView renderView = new NativeRenderView(controller, controller.getRenderManager());
        activity.setContentView(renderView);
        File png = new File(app.getCacheDir(), "native-image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the page's messages, then where the WebView core placed the components
        renderView.getWebBridge().invoke("{\"callbackId\":\"c1\",\"func\":\"insert\",\"params\":{\"id\":1,\"type\":\"native-image\",\"src\":\"" + Uri.fromFile(png) + "\",\"objectFit\":\"cover\"}}");
        renderView.getWebBridge().invoke("{\"callbackId\":\"c2\",\"func\":\"insert\",\"params\":{\"id\":2,\"type\":\"native-map\",\"zIndex\":1}}");
        idleUntil(() -> renderView.getNativeAdapter().getComponents().size() == 2);
        print("J32 page answer", lastScript(webView));
        NativeRenderPluginFactory core = new NativeRenderPluginFactory(renderView.getNativeViewLayout());
        core.onBoundsChanged(1, 0, 0, 320, 180);
        core.onBoundsChanged(2, 0, 200, 320, 40);
        idleUntil(() -> lastScript(webView).contains("imageLoadFinish"));
        print("J32 native-image to page", lastScript(webView));
        for (int i = 0; i < renderView.getNativeViewLayout().getChildCount(); i++) {
            View child = renderView.getNativeViewLayout().getChildAt(i);
            if (child instanceof TextView) {
                print("J32 unknown tag", ((TextView) child).getText());
            }
        }

        // J33: the page's video, played by the controller the factory makes
        String src = new File(app.getCacheDir(), "clip.mp4").getPath();
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(10_000, 300);
        clip.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        clip.scheduleErrorAtOffset(8_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), clip);
        List<String> reports = new ArrayList<>();
        VideoController2 videos = new DefaultVideoControllerFactory(controller.getRenderManager(), new VideoPlayer() {
            public void load(VideoModel model) {
            }

            public void setEventListener(VideoModel model, VideoError videoError) {
            }

            public void seekTo(VideoModel model, int millseconds) {
            }

            public void onStatusChanged(String id, int status) {
                reports.add(id + " status " + status);
            }

            public void onError(String id, VideoError error) {
                reports.add(id + " " + error);
            }

            public void onStart(String id) {
                reports.add(id + " start");
            }
        }).createController();
        InnerVideoView video = (InnerVideoView) videos.createView(activity);
        renderView.addView(video, new FrameLayout.LayoutParams(320, 180));
        List<Integer> events = new ArrayList<>();
        video.videoController.addPlugin(new BasePlugin() {
            public boolean handleEvent(VideoEvent e) {
                events.add(e.getType());
                return false;
            }
        });
        videos.start(video, VideoModel.parse(new JSONObject().put("vid", "v1").put("src", src).put("autoplay", true)
                .put("poster", Uri.fromFile(png).toString()), null), new VideoPlayCallback() {
            public void onPrepared() {
                reports.add("prepared");
            }

            public void onPlay() {
                reports.add("play");
            }

            public void onPause() {
                reports.add("pause");
            }

            public void onComplete() {
                reports.add("complete");
            }

            public void onBufferStart() {
                reports.add("buffering");
            }

            public void onBufferEnd() {
                reports.add("buffered");
            }

            public void onRelease() {
                reports.add("release");
            }

            public void onFullScreenChange(boolean fullscreen, int direction) {
                reports.add("fullscreen " + fullscreen);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the display gives the texture view its surface
        video.coreVideoView.getRenderView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        printVideo("J33 played", video, events, reports);
        videos.pause(video);
        shadowOf(Looper.getMainLooper()).idle();
        printVideo("J33 paused", video, events, reports);
        video.videoController.seekTo(7_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        printVideo("J33 sought to " + video.videoController.mMediaPlayer.getCurrentPosition() + " ms", video, events, reports);
        videos.resume(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View retry = video.findViewById(com.byted.rewards.R.id.microapp_m_video_loading_retry);
        printVideo("J33 failed at 8 s, retry shown " + retry.isShown(), video, events, reports);
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        printVideo("J33 retried, retry shown " + retry.isShown(), video, events, reports);
        videos.onRemove();
        printVideo("J33 released, player " + video.videoController.mMediaPlayer, video, events, reports);
    }

    static void printVideo(String step, InnerVideoView video, List<Integer> events, List<String> reports) {
        print(step, "playing " + video.isPlaying() + "; plugin events " + events + "; reports " + reports);
        events.clear();
        reports.clear();
    }

    static String lastScript(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : Uri.decode(url);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void print(String job, Object result) {
        System.out.println("[host] " + job + ": " + result);
    }
}
