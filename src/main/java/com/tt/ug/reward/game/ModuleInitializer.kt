package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Puts the SDK's services into ServiceManager: each implementation that this build carries, once. The
 * ILuckyCatService is also what callers ask for as LuckyCatInnerService.
 */
object ModuleInitializer {
    private const val TAG = "ModuleInitializer"

    fun init() {
        register(ILuckyCatService::class.java, "com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl")
        register(IWalletService::class.java, "com.tt.ug.reward.game.RewardPendantManager")
    }

    private fun <T> register(type: Class<T>, className: String) {
        if (ServiceManager.getInstance().getService(type) != null) return
        val service = try {
            val impl = Class.forName(className)
            // A Kotlin object is its INSTANCE; a class gets a new instance.
            impl.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null) ?: impl.newInstance()
        } catch (e: Throwable) {
            Logger.d(TAG, "no ${type.simpleName} in this build: $className")
            return
        }
        if (type.isInstance(service)) {
            ServiceManager.getInstance().registerService(type, type.cast(service))
        }
    }
}
