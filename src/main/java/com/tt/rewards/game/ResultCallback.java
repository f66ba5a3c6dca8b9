package com.tt.rewards.game;

/**
 * A result with its code and message; code 0 is success.
 */
public interface ResultCallback<T> {
    void onResult(T data, int code, String msg);
}
