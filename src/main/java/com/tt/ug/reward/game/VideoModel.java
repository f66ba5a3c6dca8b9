/*
 * Video settings parsed from JSON. parse merges the JSON values into an existing or new model, and
 * copy duplicates the settings. Each JSON key that is absent keeps the model's current value. A
 * null model starts from the field defaults.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public class VideoModel {
    public static final String TAG = "VideoModel";

    /**
     * rawJson对象
     */
    public JSONObject rawJson;

    /**
     * 视频地址
     */
    public String src;

    /**
     * 视频id
     */
    public String vid;

    /**
     * Defaults to true when no "controls" key has ever been parsed.
     */
    public boolean controls = true;

    /**
     * 是否是自动播放
     */
    public boolean autoPlay;

    /**
     * 循环播放
     */
    public boolean loop;

    /**
     * 静音播放
     */
    public boolean muted = false;

    /**
     * 起始时间
     */
    public int initialTime = -1;

    /**
     * 封面
     */
    public String poster;

    /**
     * Neither parse nor copy reads or writes this field, so a copy starts with state 0.
     */
    public int state;

    /**
     * vid加密token
     */
    public String encryptToken;

    /**
     * 视频标题
     */
    public String titleText;

    /**
     * 是否垂直展示
     */
    public boolean vertical = false;

    /**
     * 用户指定缩放方式
     */
    public String objectFit = "contain";

    /**
     * Each getter falls back to the model's current value. For example, a model with loop true
     * parsed from JSON without "loop" keeps loop true. Note the JSON keys "autoplay" and
     * "encrypt_token" differ from the field names.
     */
    public static VideoModel parse(JSONObject json, VideoModel model) {
        if (model == null) {
            model = new VideoModel();
        }

        try {
            model.src = JsonParamUtils.getString(json, "src", model.src);
            model.vid = JsonParamUtils.getString(json, "vid", model.vid);
            model.controls = JsonParamUtils.getBoolean(json, "controls", model.controls);
            model.autoPlay = JsonParamUtils.getBoolean(json, "autoplay", model.autoPlay);
            model.loop = JsonParamUtils.getBoolean(json, "loop", model.loop);
            model.muted = JsonParamUtils.getBoolean(json, "muted", model.muted);
            model.initialTime = JsonParamUtils.getInt(json, "initialTime", model.initialTime);
            model.poster = JsonParamUtils.getString(json, "poster", model.poster);
            model.encryptToken = JsonParamUtils.getString(json, "encrypt_token", model.encryptToken);
            // "vertical" is read as an int. Only 1 means true, and any other number means false.
            // The fallback is 1 or 0 taken from the current flag.
            model.vertical = JsonParamUtils.getInt(json, "vertical", model.vertical ? 1 : 0) == 1;
            model.objectFit = JsonParamUtils.getString(json, "objectFit", model.objectFit);

            // rawJson is set last, so it is only replaced when every read before it succeeded.
            model.rawJson = json;
        } catch (Exception e) {
            // On failure, the model is returned with whatever fields were set before the
            // exception.
            WebXLog.logThrowable(TAG, "parsevideoModel", e);
        }

        return model;
    }

    /**
     * The video id (vid), by which the playback events of this video are reported.
     */
    public String getId() {
        return vid;
    }

    /**
     * Copies every setting except rawJson and state, so the copy has a null rawJson and state 0.
     */
    public VideoModel copy() {
        VideoModel copy = new VideoModel();
        copy.src = this.src;
        copy.vid = this.vid;
        copy.controls = this.controls;
        copy.autoPlay = this.autoPlay;
        copy.loop = this.loop;
        copy.muted = this.muted;
        copy.initialTime = this.initialTime;
        copy.poster = this.poster;
        copy.encryptToken = this.encryptToken;
        copy.titleText = this.titleText;
        copy.vertical = this.vertical;
        copy.objectFit = this.objectFit;
        return copy;
    }
}
