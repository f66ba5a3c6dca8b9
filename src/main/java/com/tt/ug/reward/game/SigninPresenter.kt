/*
 * Declares the sign-in panel presenter contract: attachView and detachView bracket the view's
 * lifetime, and onContinue and close handle user actions. showRewardAd is a default method that
 * requests a reward video through LuckyCatConfigManager.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import org.json.JSONObject

/**
 * 签到面板 MVP 接口
 */
interface SigninPresenter {
    
    /**
     * 绑定视图
     */
    fun attachView(view: SigninView)
    
    /**
     * 解除视图绑定
     */
    fun detachView()
    
    /**
     * 处理继续按钮点击
     */
    fun onContinue()
    
    /**
     * 请求激励视频广告
     */
    fun showRewardAd(rit: String) {
        // The request uses the manager's own context and an empty extras object, and both result
        // callbacks do nothing, so callers learn nothing about the outcome.
        LuckyCatConfigManager.getInstance().requestRewardVideo(
            LuckyCatConfigManager.getInstance().context,
            rit.toString(),
            JSONObject(),
            object : IRewardVideoAdCallback {
                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                    // Empty implementation
                }

                override fun onRewardSuccess(rewardData: RewardData) {
                    // Empty implementation
                }
            }
        )
    }
    
    /**
     * 关闭面板
     */
    fun close()
}
