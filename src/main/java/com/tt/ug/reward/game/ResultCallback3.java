/*
 * Callback receiving either a typed result or an error code with message.
 */
package com.tt.ug.reward.game;

public interface ResultCallback3<T> {
    void onSuccess(T data);

    void onFailure(int error, String msg);
}
