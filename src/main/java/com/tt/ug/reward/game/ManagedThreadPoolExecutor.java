/*
 * A ThreadPoolExecutor whose constructors pass the queue, and any given thread factory or
 * rejection handler, through ZeusTransformUtils.wrapperContextForParams before handing them to the
 * superclass. Omitted arguments default to Executors.defaultThreadFactory and one shared
 * AbortPolicy. shutdown and shutdownNow are overridden to do nothing, so once built the pool keeps
 * accepting and running tasks for the life of the process.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ManagedThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Shared by every instance built without a handler; AbortPolicy throws
     * RejectedExecutionException when a task cannot be queued or run.
     */
    private static final RejectedExecutionHandler DEFAULT_REJECTION_HANDLER
            = new AbortPolicy();

    public ManagedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                (BlockingQueue<Runnable>) ZeusTransformUtils.wrapperContextForParams(workQueue, BlockingQueue.class, "com.byted.rewards"),
                Executors.defaultThreadFactory(),
                DEFAULT_REJECTION_HANDLER);
    }

    public ManagedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                (BlockingQueue<Runnable>) ZeusTransformUtils.wrapperContextForParams(workQueue, BlockingQueue.class, "com.byted.rewards"),
                Executors.defaultThreadFactory(),
                (RejectedExecutionHandler) ZeusTransformUtils.wrapperContextForParams(handler, RejectedExecutionHandler.class, "com.byted.rewards"));
    }

    public ManagedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                (BlockingQueue<Runnable>) ZeusTransformUtils.wrapperContextForParams(workQueue, BlockingQueue.class, "com.byted.rewards"),
                (ThreadFactory) ZeusTransformUtils.wrapperContextForParams(threadFactory, ThreadFactory.class, "com.byted.rewards"),
                DEFAULT_REJECTION_HANDLER);
    }

    /**
     * The only constructor that takes every collaborator from the caller; ThreadPools uses this
     * form for its three managed pools.
     */
    public ManagedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler) {
        super(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                (BlockingQueue<Runnable>) ZeusTransformUtils.wrapperContextForParams(workQueue, BlockingQueue.class, "com.byted.rewards"),
                (ThreadFactory) ZeusTransformUtils.wrapperContextForParams(threadFactory, ThreadFactory.class, "com.byted.rewards"),
                (RejectedExecutionHandler) ZeusTransformUtils.wrapperContextForParams(handler, RejectedExecutionHandler.class, "com.byted.rewards"));
    }

    /**
     * Empty, so callers cannot stop the pool; isShutdown stays false and awaitTermination waits
     * out its full timeout.
     */
    @Override
    public void shutdown() {

    }

    /**
     * Neither interrupts workers nor drains the queue; queued tasks still run, and the returned
     * list is always a new empty one.
     */
    @Override
    public List<Runnable> shutdownNow() {
        return new ArrayList<>();
    }
}
