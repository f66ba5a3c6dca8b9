/*
 * Receives a load outcome as a flag, or an error code and message.
 */
package com.tt.ug.reward.game;

public interface RewardLoadCallback {

    public void onLoaded(boolean isLoaded);


    public void onError(int errorCode, String errorMsg);

}
