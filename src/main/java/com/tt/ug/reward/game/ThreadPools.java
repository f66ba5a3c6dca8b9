/*
 * Builds the process-wide executors once at class load: a default pool and a CPU pool sized from
 * the processor count, a fixed two-thread download pool, and a three-thread scheduled pool. The
 * three ManagedThreadPoolExecutor pools share one rejection handler and use their own unbounded
 * linked queues. They also let even core threads exit after the keep-alive. Each pool gets its own
 * NamedThreadFactory, so thread names show which pool they belong to. Getters return the current
 * instances, and setDefaultExecutor swaps only the default one.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final int DOWNLOAD_POOL_SIZE = 2;

    public static final int SCHEDULED_POOL_SIZE = 3;

    public static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Number of CPUs
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Treats a non-positive processor count as one, so every size below is computed from at least
     * 1.
     */
    public static final int CPU_COUNT_SAFE = CPU_COUNT <= 0 ? 1 : CPU_COUNT;
    /**
     * CPU count minus one, clamped to 2..6: 8 CPUs give min(7, 6) = 6, and 1 CPU gives max(2, 0) =
     * 2.
     */
    public static final int DEFAULT_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT_SAFE - 1, 6));
    /**
     * Twice the core size plus one: a core of 6 gives 13, and a core of 2 gives 5.
     */
    public static final int DEFAULT_MAX_POOL_SIZE = DEFAULT_CORE_POOL_SIZE * 2 + 1;
    /**
     * Same as the default core size but capped at 3, while CPU_MAX_POOL_SIZE uses the raw count: 8
     * CPUs give a core of 3 and a max of 17.
     */
    public static final int CPU_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT_SAFE - 1, 3));
    public static final int CPU_MAX_POOL_SIZE = CPU_COUNT_SAFE * 2 + 1;

    private static final NamedThreadFactory DEFAULT_FACTORY = new NamedThreadFactory("PLDefaultExecutors");

    private static final NamedThreadFactory CPU_FACTORY = new NamedThreadFactory("PLCpuExecutors");

    private static final NamedThreadFactory SCHEDULED_FACTORY = new NamedThreadFactory("PLScheduledExecutors");

    private static final NamedThreadFactory DOWNLOAD_FACTORY = new NamedThreadFactory("PLDownLoadExecutors");

    /**
     * Each managed pool has its own unbounded LinkedBlockingQueue, so work for one pool never
     * waits behind another pool's work.
     */
    private static final BlockingQueue<Runnable> DEFAULT_QUEUE = new LinkedBlockingQueue<>();

    private static final BlockingQueue<Runnable> CPU_QUEUE = new LinkedBlockingQueue<>();

    private static final BlockingQueue<Runnable> DOWNLOAD_QUEUE = new LinkedBlockingQueue<>();

    private static final RejectedExecutionHandler REJECTION_HANDLER = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "com.byted.rewards");
            // Rejected tasks run on a newly created cached pool
            Executors.newCachedThreadPool().execute(runnable);
        }
    };

    private static ExecutorService defaultExecutor = new ManagedThreadPoolExecutor(
            DEFAULT_CORE_POOL_SIZE,
            DEFAULT_MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            DEFAULT_QUEUE,
            DEFAULT_FACTORY,
            REJECTION_HANDLER);

    private static ExecutorService cpuExecutor = new ManagedThreadPoolExecutor(
            CPU_CORE_POOL_SIZE,
            CPU_MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            CPU_QUEUE,
            CPU_FACTORY,
            REJECTION_HANDLER);

    private static ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(SCHEDULED_POOL_SIZE, SCHEDULED_FACTORY);

    private static ExecutorService downloadExecutor = new ManagedThreadPoolExecutor(
            DOWNLOAD_POOL_SIZE,
            DOWNLOAD_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            DOWNLOAD_QUEUE,
            DOWNLOAD_FACTORY,
            REJECTION_HANDLER);

    static {
        ((ManagedThreadPoolExecutor) ZeusTransformUtils.preCheckCast(defaultExecutor, ManagedThreadPoolExecutor.class, "com.byted.rewards")).allowCoreThreadTimeOut(true);
        ((ManagedThreadPoolExecutor) ZeusTransformUtils.preCheckCast(cpuExecutor, ManagedThreadPoolExecutor.class, "com.byted.rewards")).allowCoreThreadTimeOut(true);
        ((ManagedThreadPoolExecutor) ZeusTransformUtils.preCheckCast(downloadExecutor, ManagedThreadPoolExecutor.class, "com.byted.rewards")).allowCoreThreadTimeOut(true);
    }

    public static ExecutorService getDefaultExecutor() {
        return defaultExecutor;
    }

    public static ExecutorService getDownloadExecutor() {
        return downloadExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public static ExecutorService getCpuExecutor() {
        return cpuExecutor;
    }

    /**
     * Only later getDefaultExecutor calls see the new value; BackgroundTask keeps the executor it
     * read when it was loaded.
     */
    public static void setDefaultExecutor(ExecutorService defaultExecutor) {
        ThreadPools.defaultExecutor = (ExecutorService) ZeusTransformUtils.wrapperContextForParams(defaultExecutor, ExecutorService.class, "com.byted.rewards");
    }

    static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each new factory takes the next pool number. Thread names read prefix, pool
         * number, "-Thread-" and a per-factory counter, such as "PLCpuExecutors-2-Thread-1" when
         * the CPU factory was the second one built.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        NamedThreadFactory(String factoryName) {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the
            // creating thread's group.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = factoryName + "-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-Thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            r = (Runnable) ZeusTransformUtils.wrapperContextForParams(r, Runnable.class, "com.byted.rewards");
            // A stack size of 0 lets the runtime pick its default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset: pool threads are non-daemon and run at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
