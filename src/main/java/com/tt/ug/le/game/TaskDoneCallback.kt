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
     * Called with 90002 when the response is null, empty or not JSON, lacks err_no or err_tips,
     * or has err_no 0 without data.
     */
    fun onError(code: Int)
}
