/*
 * Sets up the application as the host for a plugin while its base context is attached. The
 * incoming context is wrapped with a package-name parameter and passed to the superclass.
 * ComponentManager is then told which plugin activity classes run inside which host stub
 * activities: ten share one stub, and one gets a stub of its own.
 */
package com.bytedance.pangrowth.reward

import android.content.Context
import com.bytedance.pangle.ComponentManager
import com.bytedance.pangle.ZeusApplication
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.helper.RewardSdkInitHelper

class RewardApplication : ZeusApplication() {
    public override fun attachBaseContext(base: Context) {
        // The wrapped context goes to the superclass first, so it is attached before any activity
        // mapping is registered below.
        super.attachBaseContext(
            ZeusTransformUtils.wrapperContextForParams(base, Context::class.java, "com.byted.rewards") as Context
        )
        // The same plugin name keys both registrations.
        val plugin = RewardSdkInitHelper.PL_NAME
        // Map the plugin's activities onto the host's stub activities
        ComponentManager.registerActivity(
            plugin,
            "com.bytedance.pangrowth.reward.StubActivity\$AppCompat_main_standard",
            arrayOf(
                "com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity",
                "com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity",
                "com.bytedance.ies.xbridge.system.activity.GetPermissionActivity",
                "com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity",
                "com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity",
                "com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity",
                "com.bytedance.ug.sdk.luckycat.impl.common_done_dialog.CommonDoneDialogActivity",
                "com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity",
                "com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity",
                "com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketResultActivity"
            )
        )
        // The draw-video activity is registered against its own stub, apart from the ten
        // activities above.
        ComponentManager.registerActivity(
            plugin,
            "com.bytedance.pangrowth.reward.StubActivity\$AppCompat_main_singleTop1",
            arrayOf(
                "com.bytedance.pangrowth.reward.core.helper.DefaultDrawVideoFullScreenActivity"
            )
        )
    }
}
