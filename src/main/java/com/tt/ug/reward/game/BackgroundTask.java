/*
 * Runs background work on shared executors: an instance either wraps a Runnable or is subclassed
 * with run overridden, and execute submits the instance itself to one of two static executors
 * chosen by the constructor flag. Both start as the ThreadPools default executor read at class
 * load. setExecutor replaces both together, and executeTask submits a bare Runnable straight to
 * the default one.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundTask implements Runnable {

    /**
     * Copied from ThreadPools once at class load, so a later ThreadPools.setDefaultExecutor does
     * not reach it; only setExecutor does.
     */
    private static ExecutorService defaultExecutor = ThreadPools.getDefaultExecutor();

    private static ExecutorService secondaryExecutor = ThreadPools.getDefaultExecutor();

    protected static final AtomicInteger counter = new AtomicInteger();

    private Runnable task;

    private final boolean useSecondaryExecutor;

    public BackgroundTask(Runnable task, String tag, boolean useSecondaryExecutor) {
        this.task = (Runnable) ZeusTransformUtils.wrapperContextForParams(task, Runnable.class, "com.byted.rewards");
        this.useSecondaryExecutor = useSecondaryExecutor;
    }

    public BackgroundTask(String tag) {
        this(false);
    }

    public BackgroundTask() {
        this(false);
    }

    public BackgroundTask(boolean useSecondaryExecutor) {
        this.useSecondaryExecutor = useSecondaryExecutor;
    }

    public static void setExecutor(ExecutorService executor) {
        secondaryExecutor = defaultExecutor = (ExecutorService) ZeusTransformUtils.wrapperContextForParams(executor, ExecutorService.class, "com.byted.rewards");
    }

    public static void prepare() {

    }

    @Override
    public void run() {
        // Null for the flag-only constructors, so run is a no-op unless a subclass overrides it.
        if (this.task != null) {
            this.task.run();
        }
    }

    public void execute() {
        if (useSecondaryExecutor) {
            secondaryExecutor.submit(this);
        } else {
            defaultExecutor.submit(this);
        }
    }


    public static void executeTask(Runnable task) {
        task = (Runnable) ZeusTransformUtils.wrapperContextForParams(task, Runnable.class, "com.byted.rewards");
        if (task != null) {
            defaultExecutor.submit(task);
        }
    }


}
