/*
 * Holds its value by strong reference; run sets it to null, so later get calls return null.
 */
package com.tt.ug.reward.game;

public final class StrongRef<T> implements Ref2<T> {
    public T value;

    @Override
    public void run() {
        this.value = null;
    }

    @Override
    public T get() {
        return this.value;
    }

    public StrongRef(T value) {
        this.value = value;
    }
}
