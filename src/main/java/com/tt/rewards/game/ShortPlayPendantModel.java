/*
 * Holds one timer-pendant task as read from the server's JSON. from builds it, the getters only
 * read it, and every field is final, so a model never changes after it is built.
 */
package com.tt.rewards.game;

import org.json.JSONObject;

/**
 * The timer pendant's task from the server: rounds left, seconds to watch per round, the bubble text and the
 * red packet's amount (in cents).
 */
public class ShortPlayPendantModel {
    private final int residualTaskCount;
    private final int videoViewingDuration;
    private final CharSequence bubbleText;
    private final int amount;

    public ShortPlayPendantModel(int residualTaskCount, int videoViewingDuration, CharSequence bubbleText, int amount) {
        this.residualTaskCount = residualTaskCount;
        this.videoViewingDuration = videoViewingDuration;
        this.bubbleText = bubbleText;
        this.amount = amount;
    }

    /**
     * optInt gives 0 for a missing key, so a sparse object still makes a model. For example,
     * {"amount":35} gives 0 rounds, 0 seconds and 35 cents.
     */
    public static ShortPlayPendantModel from(JSONObject data) {
        return new ShortPlayPendantModel(data.optInt("residual_task_count"), data.optInt("video_viewing_duration"),
                data.optString("bubble_text"), data.optInt("amount"));
    }

    public int getResidualTaskCount() {
        return residualTaskCount;
    }

    public int getVideoViewingDuration() {
        return videoViewingDuration;
    }

    public CharSequence getBubbleText() {
        return bubbleText;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // The bubble text is left out of this string.
        return "ShortPlayPendantModel{residualTaskCount=" + residualTaskCount + ", videoViewingDuration="
                + videoViewingDuration + ", amount=" + amount + "}";
    }
}
