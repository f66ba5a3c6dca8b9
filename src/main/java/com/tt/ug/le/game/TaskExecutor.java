package com.tt.ug.le.game;

import com.tt.ug.reward.game.ThreadPools;

/**
 * Runs the SDK's request tasks off the main thread.
 */
public class TaskExecutor {
    public static void execute(Runnable task) {
        ThreadPools.getDefaultExecutor().execute(task);
    }
}
