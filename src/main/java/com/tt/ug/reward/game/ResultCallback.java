/*
 * Reports whether handling of a full URL failed or succeeded.
 */
package com.tt.ug.reward.game;

public interface ResultCallback {
    void onFailure(String fullUrl);

    void onSuccess(String fullUrl);
}
