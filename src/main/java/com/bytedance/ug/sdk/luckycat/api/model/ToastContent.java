/*
 * An immutable value for a reward toast; every field is fixed in the constructor and only read
 * through getters.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * What a reward toast shows: an image, a title and a subtitle, for a duration in milliseconds.
 */
public class ToastContent {
    private final String imageUrl;
    private final int imageType;
    private final String title;
    private final String subTitle;
    private final int duration;

    /**
     * Argument order matters: imageUrl, imageType, title, subTitle, duration; title and subTitle
     * are both Strings, so swapping them still compiles.
     */
    public ToastContent(String imageUrl, int imageType, String title, String subTitle, int duration) {
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.title = title;
        this.subTitle = subTitle;
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getDuration() {
        return duration;
    }
}
