package com.bytedance.ug.sdk.luckycat.api.custom_task

import com.bytedance.pangle.transform.ZeusTransformUtils

/**
 * Forwards each result to the wrapped callback, then logs the update end for taskKey. Success and
 * failure both end the update, once per call.
 */
internal class OneTimeTaskCallbackWrapper(callback: IUpdateOneTimeTaskCallback, private val taskKey: String) :
    IUpdateOneTimeTaskCallback {

    private val callback: IUpdateOneTimeTaskCallback

    init {
        this.callback = ZeusTransformUtils.wrapperContextForParams(callback, IUpdateOneTimeTaskCallback::class.java, "com.byted.rewards") as IUpdateOneTimeTaskCallback
    }

    override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
        callback.onSuccess(taskStatus, autoRewardResult)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }

    override fun onResult(result: UpdateOneTimeTaskResult) = callback.onResult(result)

    override fun onFailed(errCode: Int, errMsg: String) {
        callback.onFailed(errCode, errMsg)
        CustomTaskManager.logTaskUpdateEnd(taskKey)
    }
}
