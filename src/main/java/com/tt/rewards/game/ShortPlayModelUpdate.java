package com.tt.rewards.game;

/** The timer task's next round: the seconds to watch and the rounds left. */
public class ShortPlayModelUpdate extends ModelUpdate {
    private int videoViewingDuration;
    private int residualTaskCount;

    public int getVideoViewingDuration() {
        return videoViewingDuration;
    }

    public void setVideoViewingDuration(int videoViewingDuration) {
        this.videoViewingDuration = videoViewingDuration;
    }

    public int getResidualTaskCount() {
        return residualTaskCount;
    }

    public void setResidualTaskCount(int residualTaskCount) {
        this.residualTaskCount = residualTaskCount;
    }
}
