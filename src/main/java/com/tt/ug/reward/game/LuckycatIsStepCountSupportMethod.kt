/*
 * Tells the caller whether step counting can be used. It checks three things in a fixed order, and
 * the first one that fails decides the reply: the ACTIVITY_RECOGNITION permission, whether the
 * pedometer is running, and whether it is enabled. Each reply goes through
 * StepCountPermissionHelper.reply with that case's code and message and three flags. The first
 * flag is true only in the ready case, the second is false only when permission is missing, and
 * the third is true only once the pedometer is running.
 */
package com.tt.ug.reward.game

import android.Manifest
import android.app.Activity
import com.bytedance.ug.sdk.luckycat.utils.Logger

class LuckycatIsStepCountSupportMethod : BaseBridgeMethod() {

    override fun handle(json: BridgeParams, callback: GameModule.ResultCallback, type: PlatformType) {
        Logger.d(
            "js-bridge",
            "${getName()} called with params $json"
        )

        val contextProviderFactory = getContextProvider()
        if (contextProviderFactory != null) {
            // An Activity is needed here, not just a Context, because both permission checks take
            // the activity.
            val activity = contextProviderFactory.getService(Activity::class.java)
            if (activity != null) {

                // Check if a permission request is necessary first.
                if (!LuckyCatConfigManager.getInstance().hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) &&
                    StepCountPermissionHelper.isRequestNeeded(activity)
                ) {
                    StepCountPermissionHelper.reply(
                        this,
                        callback,
                        StepCountPermissionHelper.getPermissionMissingCode(),
                        false,
                        false,
                        false,
                        StepCountPermissionHelper.getPermissionMissingMessage()
                    )
                    return
                }

                // The pedometer must be running before its enabled state is read.
                if (!PedometerHelper.isRunning()) {
                    StepCountPermissionHelper.reply(
                        this,
                        callback,
                        StepCountPermissionHelper.getNotRunningCode(),
                        false,
                        true,
                        false,
                        StepCountPermissionHelper.getNotRunningMessage()
                    )
                    return
                }

                // Running but disabled gets its own code, with the third flag still true.
                if (PedometerHelper.isEnabled()) {
                    StepCountPermissionHelper.reply(
                        this,
                        callback,
                        StepCountPermissionHelper.getReadyCode(),
                        true,
                        true,
                        true,
                        StepCountPermissionHelper.getReadyMessage()
                    )
                } else {
                    StepCountPermissionHelper.reply(
                        this,
                        callback,
                        StepCountPermissionHelper.getNotEnabledCode(),
                        false,
                        true,
                        true,
                        StepCountPermissionHelper.getNotEnabledMessage()
                    )
                }


                // This return keeps a handled request from also reaching the failure below, which
                // is sent only when no Activity was available.
                return
            }
        }
        sendFailure(callback, 0, "activity not provided in host")
    }

    override fun getName(): String {
        return "luckycatIsStepCountSupport"
    }
}
