/*
 * Runs preload tasks on a fixed pool of three low-priority background threads. submit wraps each
 * PreloadTask in a PriorityTask, and the pool's priority queue hands out waiting tasks with higher
 * priority values first. An optional PreloadMonitor is told before each task starts and receives
 * the pause and resume calls made on the pool. Threads come from PreloadThreadFactory, which names
 * them and routes throwables escaping a thread to an ExceptionHandler.
 */
package com.tt.ug.reward.game;

import android.os.Process;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PreloadExecutorService extends ThreadPoolExecutor {
    private PreloadMonitor monitor;

    /**
     * Strategy for throwables that escape a worker thread: ignore, log only when
     * PreloadManager.DEBUG is on (the default), or rethrow wrapped in a RuntimeException.
     */
    public interface ExceptionHandler {
        ExceptionHandler NO_OP = new ExceptionHandler() {
            @Override
            public void handle(Throwable t) {
            }
        };
        ExceptionHandler LOGGING = new ExceptionHandler() {
            @Override
            public void handle(Throwable t) {
                if (t != null) {
                    if (PreloadManager.DEBUG) Log.d("PreloadExecutorService", "Request threw uncaught throwable", t);
                }
            }
        };
        ExceptionHandler THROWING = new ExceptionHandler() {
            @Override
            public void handle(Throwable t) {
                if (t != null) {
                    throw new RuntimeException("Request threw uncaught throwable", t);
                }
            }
        };
        ExceptionHandler DEFAULT = LOGGING;
        void handle(Throwable t);
    }

    static final class PreloadThreadFactory implements ThreadFactory {
        final ExceptionHandler handler;
        private final String namePrefix;
        /**
         * Guarded by the synchronized newThread, so names are unique per factory:
         * preload-cache-thread-0, -1, -2 for the default pool.
         */
        private int threadCount = 0;

        PreloadThreadFactory(String threadNamePrefix, ExceptionHandler exceptionHandler) {
            handler = (ExceptionHandler) ZeusTransformUtils.wrapperContextForParams(exceptionHandler, ExceptionHandler.class, "com.byted.rewards");
            this.namePrefix = threadNamePrefix;
        }

        @Override
        public synchronized Thread newThread(Runnable r) {
            final Runnable request = (Runnable) ZeusTransformUtils.wrapperContextForParams(r, Runnable.class, "com.byted.rewards");
            Thread result = new Thread((Runnable) ZeusTransformUtils.wrapperContextForParams(request, Runnable.class, "com.byted.rewards"), "preload-" + namePrefix + "-thread-" + threadCount) {
                @Override
                public void run() {
                    // Background priority is set on the worker itself at start, so it applies to
                    // every task that worker later runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        super.run();
                    } catch (Throwable t) {
                        // Tasks sent through submit are FutureTasks, which keep their own
                        // exceptions in the Future, so this handler sees throwables from the
                        // pool's worker loop or from tasks passed to execute directly.
                        handler.handle(t);
                    }
                }
            };
            threadCount++;
            return result;
        }
    }

    /**
     * pause and resume do nothing until setMonitor installs a monitor.
     */
    void pause() {
        if (monitor != null) {
            monitor.pause();
        }
    }

    void setMonitor(PreloadMonitor monitor) {
        this.monitor = monitor;
    }

    void resume() {
        if (monitor != null) {
            monitor.resume();
        }
    }

    PreloadExecutorService() {
        // Core and maximum sizes are both 3 and the queue is unbounded, so the pool never grows
        // past three threads and every extra task waits in priority order.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(),
                new PreloadThreadFactory("cache", ExceptionHandler.DEFAULT));
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, (Runnable) ZeusTransformUtils.wrapperContextForParams(r, Runnable.class, "com.byted.rewards"));
        // The monitor hook runs on the worker thread just before the task body.
        if (monitor != null) monitor.onBeforeExecute(t);
    }

    @Override
    public Future<?> submit(Runnable task) {
        Runnable runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(task, Runnable.class, "com.byted.rewards");
        // Only PreloadTask instances are meant here; any task that reaches the queue must be a
        // PriorityTask, because PriorityBlockingQueue orders entries through compareTo.
        PriorityTask futureTask = new PriorityTask((PreloadTask) ZeusTransformUtils.preCheckCast(runnable, PreloadTask.class, "com.byted.rewards"));
        execute(futureTask);
        return futureTask;
    }

    // Orders queued tasks so that higher-priority requests run first.
    static final class PriorityTask extends FutureTask<PreloadTask>
            implements Comparable {
        private final PreloadTask request;
        PriorityTask(PreloadTask request) {
            super(request, null);
            this.request = request;
        }

        public int comparePriority(PriorityTask other) {
            // Reversed subtraction puts higher values first: with this at 5 and other at 2, 2 - 5
            // = -3, so this sorts smaller and the queue hands it out first.
            return other.request.getPriorityValue() - request.getPriorityValue();
        }

        @Override
        public int compareTo(Object o) {
            return comparePriority((PriorityTask) ZeusTransformUtils.preCheckCast(o, PriorityTask.class, "com.byted.rewards"));
        }
    }
}
