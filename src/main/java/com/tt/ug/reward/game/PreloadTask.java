/*
 * Base for runnable preload jobs that hold a request and a dispatcher, plus the Future used to
 * cancel them and a policy added into their priority.
 */
package com.tt.ug.reward.game;

import java.util.concurrent.Future;

abstract class PreloadTask implements Runnable {
    protected ResourceRequest request; // 受保护的资源请求
    protected RequestDispatcher preloader; // 受保护的预处理器
    /**
     * Stays null until assigned; cancel then returns false.
     */
    Future<?> future; // 异步任务结果
    CachePolicy priority; // 缓存策略

    PreloadTask(ResourceRequest request, RequestDispatcher preloader) {
        this.request = request;
        this.preloader = preloader;
    }

    // 设置缓存策略
    void setPriority(CachePolicy priority) {
        this.priority = priority;
    }

    // 取消正在执行的任务
    boolean cancel() {
        // Passing false lets a task that has already started run to completion.
        return future != null && future.cancel(false);
    }

    // 获取优先级值
    int getPriorityValue() {
        if (priority == null) {
            priority = CachePolicy.NORMAL;
        }
        // Sums both policy ordinals; the request's policy must be non-null.
        return request.getCachePolicy().ordinal() + priority.ordinal();
    }
}
