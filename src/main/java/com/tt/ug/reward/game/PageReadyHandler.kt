/*
 * Reports the web page's readiness to the host. It reads is_ready and an optional fcp value inside
 * data, passes both to IViewListener.updatePageState, and replies success.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger

class PageReadyHandler : BaseBridgeMethod() {
    override fun handle(
        params: JsonObject,
        callback: GameModule.ResultCallback,
        type: PlatformType
    ) {
        Logger.i(BridgeConstants2.TAG, getName())
        val viewListener = getContextProvider()?.provide(IViewListener::class.java)
            ?: return sendFailure(callback, 0, "viewListener not provided in host")

        val isReady = params.isBooleanKey("is_ready")
        val jsFcp = params.getObjectValue("data")?.let { JsonObjectConverter.toJsonObject(it) }
        // fcp becomes 0 when data is missing or has no fcp field.
        viewListener.updatePageState(isReady, jsFcp?.optLong("fcp") ?: 0)
        val currentTime = System.currentTimeMillis()

        Logger.d(getName(), "page ready  = $isReady")
        sendResult(callback, mutableMapOf(), "success")
    }

    override fun getName() = "luckycatWebPageReady"

    /**
     * Overrides the access level to PUBLIC; the other handlers shown keep whatever
     * BaseBridgeMethod defines.
     */
    override val accessLevel get() = GameModule.AccessLevel.PUBLIC
}
