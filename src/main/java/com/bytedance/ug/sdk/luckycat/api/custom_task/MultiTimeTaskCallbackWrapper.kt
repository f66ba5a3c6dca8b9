/*
 * Passes each multi-time task update result through to the wrapped callback. After every success
 * or failure it also calls CustomTaskManager.logTaskUpdateEnd for the task key. The incoming
 * callback is kept only in the form returned by ZeusTransformUtils.wrapperContextForParams.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

import com.bytedance.pangle.transform.ZeusTransformUtils

internal class MultiTimeTaskCallbackWrapper(callback: IUpdateMultiTimeTaskCallback, private val taskKey: String) :
    IUpdateMultiTimeTaskCallback {

    private val callback: IUpdateMultiTimeTaskCallback

    init {
        this.callback = ZeusTransformUtils.wrapperContextForParams(callback, IUpdateMultiTimeTaskCallback::class.java, "com.byted.rewards") as IUpdateMultiTimeTaskCallback
    }

    override fun onSuccess(taskProgress: TaskProgress, autoRewardResult: AutoRewardResult) {
        callback.onSuccess(taskProgress, autoRewardResult)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }

    /**
     * onResult is forwarded alone, so a result delivered here never triggers logTaskUpdateEnd.
     */
    override fun onResult(result: UpdateMultiTimeTaskResult) = callback.onResult(result)

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }
}
