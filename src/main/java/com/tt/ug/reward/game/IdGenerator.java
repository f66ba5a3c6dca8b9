/*
 * Hands out increasing int ids from one static atomic counter shared across the process; the first
 * call returns 1.
 */
package com.tt.ug.reward.game;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    public static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
