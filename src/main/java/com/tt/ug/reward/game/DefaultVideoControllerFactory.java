/*
 * Builds video controllers that all share one render context and one video player. Both are
 * supplied at construction time.
 */
package com.tt.ug.reward.game;

import com.bytedance.bytewebview.nativerender.component.video.DefaultInnerVideoController;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class DefaultVideoControllerFactory implements VideoControllerFactory {
    public NativeRenderLayoutManager renderContext;
    public VideoPlayer videoPlayer;

    public DefaultVideoControllerFactory(NativeRenderLayoutManager renderContext, VideoPlayer videoPlayer) {
        VideoPlayer realPlayer = (VideoPlayer) ZeusTransformUtils.wrapperContextForParams(videoPlayer, VideoPlayer.class, "com.byted.rewards");

        this.renderContext = renderContext;
        this.videoPlayer = realPlayer;
    }

    @Override
    public VideoController2 createController() {
        // Each call returns a new DefaultInnerVideoController, but every controller gets the same
        // renderContext and videoPlayer instances.
        return new DefaultInnerVideoController(renderContext, videoPlayer);
    }
}
