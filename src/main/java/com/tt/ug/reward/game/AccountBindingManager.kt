/*
 * Tracks whether binding for the logged-in account is running or finished, and passes that state
 * on to registered listeners. handleAccountRefresh clears all state and sends onBindEnd when the
 * user is logged out or the user id is not positive. When the user id differs from the stored one,
 * it stores the new id, marks binding in progress, sends onBindStart and asks
 * LuckyCatBindingCallback to check binding. BindEndNotifier receives the result, records it,
 * clears the in-progress flag and sends onBindEnd. A new listener gets an immediate start or end
 * call that matches the current state before it is added.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * 管理全局账号绑定数据
 */
object AccountBindingManager {
    private const val logTag = "AccountBindingManager";

    //已登录的用户id
    private var accountId: Long = 0;

    //是否已绑定成功
    private var bindSucceeded: Boolean = false;

    //绑定中
    private var bindingInProgress: Boolean = false;

    //监听器
    private val listeners = mutableListOf<BindingListener>()

    /**
     * 刷新登录信息
     */
    fun handleAccountRefresh(isLogin: Boolean) {
        if (!isLogin || LuckyCatConfigManager.getInstance().userId <= 0) {

            accountId = 0;
            bindingInProgress = false;
            bindSucceeded = false;

            Logger.d(logTag, "onAccountRefresh not login, notify onBindEnd")
            listeners.forEach { it.onBindEnd() }
            return;
        }

        // A refresh with the same user id as the stored one does nothing, so repeated refreshes
        // neither restart binding nor notify listeners again.
        if (accountId != LuckyCatConfigManager.getInstance().userId) {
            accountId = LuckyCatConfigManager.getInstance().userId
            bindingInProgress = true;
            bindSucceeded = false;
            Logger.d(logTag, "onAccountRefresh login, notify onBindStart")
            listeners.forEach { it.onBindStart() }
            observeBindResult(BindEndNotifier)
        }
    }

    private object BindEndNotifier : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            onBindFinished(result)
        }

        private fun onBindFinished(result: Boolean) {
            bindSucceeded = result
            bindingInProgress = false
            Logger.d(logTag, "onAccountRefresh binding finish, notify onBindEnd")
            listeners.forEach { it.onBindEnd() }
        }
    }

    /**
     * 添加监听器
     */
    fun addListener(listener: BindingListener) {
        //如果已经在绑定中，直接通知绑定开始
        if (bindingInProgress) {
            // A listener added while binding is running would otherwise miss the onBindStart that
            // was already sent.
            listener.onBindStart()
        } else {
            //否则通知绑定结束
            listener.onBindEnd()
        }

        listeners.add(listener)
    }

    /**
     * 移除监听器
     */
    fun removeListener(listener: BindingListener) {
        listeners.remove(listener)
    }

    /**
     * 监听binding结果
     */
    private fun observeBindResult(function: (Boolean) -> Unit) {
        // Results whose key is not the current id are dropped. For example, a result for an
        // earlier user that arrives after an account switch cannot overwrite the new user's state.
        LuckyCatBindingCallback.checkBinding(accountId.toString()) { result, key ->
            if (key == accountId.toString()) {
                function(result)
            }
        }
    }
}
