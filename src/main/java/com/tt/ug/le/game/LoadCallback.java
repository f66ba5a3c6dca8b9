package com.tt.ug.le.game;

/** A load's result: the value, or an error code and message. */
public interface LoadCallback<T> {
    void a(T data);

    void a(int errCode, String errMsg);
}
