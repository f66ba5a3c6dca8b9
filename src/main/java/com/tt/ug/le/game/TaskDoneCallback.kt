package com.tt.ug.le.game

/**
 * 任务完成弹窗回调
 */
interface TaskDoneCallback {
    /**
     * Also receives server errors: a non-zero err_no arrives in rewardNo, with err_tips in
     * rewardTips.
     */
    fun onSuccess(popup: PopupData)
    /**
     * Called with 90002 when the response is null or empty, or lacks err_no or err_tips.
     */
    fun onError(code: Int)
}
