/*
 * A Task that also exposes a held value through get.
 */
package com.tt.ug.reward.game;

public interface Ref2<T> extends Task {
    T get();
}
