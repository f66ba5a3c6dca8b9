/*
 * Shows the page's native-video tags as native views. Each component gets a controller from its
 * layout manager's factory when it is built. The controller creates the view and, on render, plays
 * the parsed VideoModel with this component as its VideoPlayCallback. Player events then come back
 * through the callback methods and go to the page as tag actions under the component id. Recycling
 * and removal are passed on to the controller.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tt.ug.le.game.VideoPlayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders "native-video" tags: a controller from the layout manager's video controller factory plays
 * the page's VideoModel in its view, and each playback event goes back to the page as a tag action
 * (prepared, play, pause, ended, waiting, playing, release, fullscreenchange).
 */
public class VideoComponent extends NativeComponent<VideoModel> implements VideoPlayCallback {
    public final VideoController2 controller;

    public VideoComponent(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        super(layoutManager, componentId, type);
        this.controller = layoutManager.getVideoControllerFactory().createController();
    }

    @Override
    public View createView(Context context, ViewGroup wrapper) {
        return controller.createView(context);
    }

    @Override
    public VideoModel parseData(JSONObject params) {
        // Before the first parse, data is null and parse gets null; after that it gets a copy of
        // the current model, so the model now shown is not handed over itself.
        return VideoModel.parse(params, data == null ? null : data.copy());
    }

    @Override
    public void resetView(View view) {
    }

    @Override
    public boolean renderView(View view, VideoModel model) {
        // Passing this as the callback is what routes the player's events to the methods below;
        // returning true reports that the view rendered.
        controller.start(view, model, this);
        return true;
    }

    /**
     * A playing video keeps its own view.
     */
    @Override
    public boolean isRecyclable() {
        return false;
    }

    @Override
    public void onViewRecycled(View view) {
        controller.onViewRecycle(view);
    }

    @Override
    public void release() {
        controller.onRemove();
    }

    private void send(String action, JSONObject params) {
        // Every event goes to the layout manager's WebView, tagged with this component's id, so
        // the page knows which video sent it.
        NativeComponentsResponder.sendTagAction(getLayoutManager().getWebView(), getComponentId(), action, params);
    }

    @Override
    public void onPrepared() {
        send("prepared", new JSONObject());
    }

    @Override
    public void onPlay() {
        send("play", new JSONObject());
    }

    @Override
    public void onPause() {
        send("pause", new JSONObject());
    }

    @Override
    public void onComplete() {
        send("ended", new JSONObject());
    }

    @Override
    public void onBufferStart() {
        send("waiting", new JSONObject());
    }

    @Override
    public void onBufferEnd() {
        send("playing", new JSONObject());
    }

    @Override
    public void onRelease() {
        send("release", new JSONObject());
    }

    @Override
    public void onFullScreenChange(boolean fullscreen, int direction) {
        JSONObject params = new JSONObject();
        try {
            params.put("fullscreen", fullscreen).put("direction", direction);
        } catch (JSONException ignored) {
        }
        send("fullscreenchange", params);
    }
}
