/*
 * Singleton that holds waiting requests in batches of up to 20 on a stack. The newest batch is
 * served first, and each batch in arrival order. positions maps each waiting URL key to its slot
 * in its batch, so enqueue skips a URL already waiting. enqueue and dequeue are synchronized.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

class TaskQueue {

    private int nextId = 1;

    private Map<CacheKey, Integer> positions = new HashMap<>();

    private Stack<Queue<ResourceRequest>> queues = new Stack<>();

    private TaskQueue() {
        queues.add(new LinkedList<ResourceRequest>());
    }

    static TaskQueue getInstance() {
        return TaskQueue.Holder.INSTANCE;
    }

    /**
     * 单例Holder
     */
    static class Holder {
        private static final TaskQueue INSTANCE = new TaskQueue();
    }

    private void logEntry(String prefix, CacheKey cacheKey) {
        CacheKey key = (CacheKey) ZeusTransformUtils.wrapperContextForParams(cacheKey, CacheKey.class, "com.byted.rewards");
        CacheKeyUtils.log("QueueManager", prefix + "-> 队列 " + queues.size() + "，第 " + positions.get(key) + " 个元素");
    }

    private void logRemaining() {
        int remaining = 0;
        for (Queue<ResourceRequest> queue : queues) {
            remaining += ((Queue) ZeusTransformUtils.preCheckCast(queue, Queue.class, "com.byted.rewards")).size();
        }

        CacheKeyUtils.log("QueueManager", "剩余任务个数：" + remaining);
    }

    /**
     * 入队写元素
     */
    synchronized void enqueue(ResourceRequest request) {
        // Keys are UrlCacheKeys, so URLs that differ only after their last # count as the same
        // task, and the second is dropped with a log line.
        CacheKey key = new UrlCacheKey(request.getUrl());
        if (positions.containsKey(key)) {
            CacheKeyUtils.log("QueueManager", "等待队列中已经有URL为：" + request.getUrl() + "的任务了");
        } else {
            // Example: with the counter at 20 the request joins the top batch as slot 20; the next
            // new URL finds 21, so a fresh batch is pushed and it takes slot 1.
            if (nextId <= 20) {
                ((Queue) ZeusTransformUtils.preCheckCast(queues.peek(), Queue.class, "com.byted.rewards")).offer(request);
                positions.put(key, nextId++);
            } else {
                nextId = 1;
                Queue<ResourceRequest> queue = new LinkedList<>();
                queue.offer(request);
                queues.push(queue);
                positions.put(key, nextId++);
            }

            logEntry("入队", new UrlCacheKey(request.getUrl()));
        }
    }

    /**
     * 出队写元素
     */
    synchronized ResourceRequest dequeue() {
        Queue<ResourceRequest> queue = (Queue) ZeusTransformUtils.preCheckCast(queues.peek(), Queue.class, "com.byted.rewards");
        ResourceRequest request = (ResourceRequest) ZeusTransformUtils.preCheckCast(queue.poll(), ResourceRequest.class, "com.byted.rewards");
        if (request != null) {
            CacheKey key = new UrlCacheKey(request.getUrl());
            // Logged before the key is removed, so the log still shows its slot.
            logEntry("出队", key);
            positions.remove(key);
        }

        // The bottom batch stays on the stack even when empty, so peek in later calls always finds
        // a queue.
        if(queue.size() == 0 && queues.size() != 1){
            queues.pop();
        }

        logRemaining();
        // Slot numbering restarts from the size of the batch now on top.
        nextId = queues.peek().size() + 1;
        return request;
    }
}
