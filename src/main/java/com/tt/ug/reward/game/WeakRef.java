/*
 * Holds its value through a WeakReference, so get returns null once the value is collected, when
 * null was passed in, or after run has cleared and dropped the reference. run can be called more
 * than once, since it checks for a null reference before clearing.
 */
package com.tt.ug.reward.game;

import java.lang.ref.WeakReference;

public final class WeakRef<T> implements Ref2<T> {
    public WeakReference<T> ref;


    public WeakRef(T value) {
        this.ref = value == null ? null : new WeakReference<T>(value);
    }

    @Override
    public void run() {
        WeakReference<T> ref = this.ref;
        if (ref != null) {
            ref.clear();
        }

        this.ref = null;
    }

    @Override
    public T get() {
        WeakReference<T> ref = this.ref;
        return ref != null ? ref.get() : null;
    }
}
