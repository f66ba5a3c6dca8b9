/*
 * Package-private null guards that return their argument, so a check can wrap an assignment
 * inline.
 */
package com.tt.ug.reward.game;

import java.util.Objects;

final class Preconditions {
    static <T> T checkNotNull(T reference) {
        return checkNotNull(reference, "Argument must not be null");
    }

    static <T> T checkNotNull(T reference, String message) {
        Objects.requireNonNull(reference, message);
        return reference;
    }
}
