package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * 签到面板 MVP 视图接口
 */
interface SigninView {
    
    /**
     * 显示加载状态
     */
    fun setLoading(isLoading: Boolean)
    
    /**
     * 设置标题文本
     */
    fun setTitle(textSizePx: Int, text: CharSequence)

    /**
     * 设置副标题文本
     */
    fun setSubtitle(textSizePx: Int, text: CharSequence)
    
    /**
     * 设置按钮文本
     */
    fun setButtonText(textSizePx: Int, text: CharSequence)
    
    /**
     * 设置每日任务列表
     */
    fun setTaskList(tasks: List<DayReward>, currentIndex: Int)

    /**
     * 设置每日任务列表，并处理动画
     */
    fun setTaskListAnimated(tasks: List<DayReward>, currentIndex: Int, animated: Boolean)

    /**
     * 关闭面板
     */
    fun dismiss()

    /**
     * 获取页面上下文
     */
    fun getContext(): Context

    /**
     * 获取Activity，用于广告触发
     */
    fun getActivity(): Activity?

    /**
     * 获取奖励视图，用于刷新钱包
     */
    fun getRewardView(): View?
    
}
