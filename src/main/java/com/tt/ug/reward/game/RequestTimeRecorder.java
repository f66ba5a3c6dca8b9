package com.tt.ug.reward.game;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When each page request arrived, by its callback id, so the response can carry it (recvTime).
 */
public class RequestTimeRecorder {
    public static final RequestTimeRecorder INSTANCE = new RequestTimeRecorder();
    public final Map<String, Long> recvTimes = new ConcurrentHashMap<>();

    public static RequestTimeRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String requestId) {
        recvTimes.put(requestId, System.currentTimeMillis());
    }

    /**
     * Taken once: the entry is dropped when read. 0 for a request that was not recorded.
     */
    public long getRecvTime(String requestId) {
        Long time = recvTimes.remove(requestId);
        return time == null ? 0L : time;
    }
}
