/*
 * Reports a typed result, or an error code and message plus a value.
 */
package com.tt.ug.reward.game;

public interface ResultCallback2<T> {
    void onSuccess(T t);

    void onError(int error, String msg, T description);
}
