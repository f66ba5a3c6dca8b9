package com.tt.ug.reward.game

/**
 * 派发模式
 */
enum class DispatchMode {
    /**
     * Only two modes exist, so a when expression must cover both or add else.
     */
    SYNC,  // 同步派发
    ASYNC, // 异步派发
}
