/*
 * Wraps a VideoPlayCallback so that each playback event goes straight to the wrapped callback. A
 * full screen change first switches the controller's view and orientation. The model given at
 * construction supplies the vertical flag, so the orientation choice follows the video bound in
 * start.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.le.game.VideoPlayCallback;
import com.tt.ug.reward.game.VideoModel;

public class ForwardingCallback implements VideoPlayCallback {
    public final VideoPlayCallback delegate;
    public final DefaultInnerVideoController outer;
    public final VideoModel dataSource;

    public ForwardingCallback(DefaultInnerVideoController outer, VideoPlayCallback callback, VideoModel dataSource) {
        callback = (VideoPlayCallback) ZeusTransformUtils.wrapperContextForParams(callback,VideoPlayCallback.class,"com.byted.rewards");
        this.outer = outer;
        this.delegate = callback;
        this.dataSource = dataSource;
    }

    @Override
    public void onPrepared() {
        delegate.onPrepared();
    }

    @Override
    public void onPlay() {
        delegate.onPlay();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }

    @Override
    public void onBufferStart() {
        delegate.onBufferStart();
    }

    @Override
    public void onBufferEnd() {
        delegate.onBufferEnd();
    }

    @Override
    public void onRelease() {
        delegate.onRelease();
    }

    @Override
    public void onFullScreenChange(boolean fullscreen, int direction) {
        // The controller switches before the delegate hears of the change; the direction argument
        // is only forwarded and plays no part in choosing orientation.
        outer.setFullScreen(fullscreen, dataSource.vertical);
        delegate.onFullScreenChange(fullscreen, direction);
    }
}
