package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.telrevo.game.PopupCallback
import com.telrevo.game.PopupResult
import com.telrevo.game.RedPopupApi
import com.tt.ug.le.game.RedPacketModel
import java.lang.ref.WeakReference

/**
 * The red packet flow: asks the server for the user's packet, shows it in RedPacketDialogActivity, and
 * passes the dialogs' events on to the host's callback (held weakly, through RedDialogCallbackWrapper).
 */
object RedManager {
    const val TAG = "RedManager"

    private var callback: IRedDialogCallback = RedDialogCallbackWrapper(null)

    private var fromH5 = false

    fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
        this.callback = RedDialogCallbackWrapper(callback?.let { WeakReference<IRedDialogCallback>(it) })
        // A packet asked for from the in-app browser's page counts as the page's ("coin" path).
        fromH5 = context is LuckyCatBrowserActivity
        RedPopupApi.fetchPopup(mutableMapOf(), ShowPopupCallback(context))
    }

    fun isFromH5(): Boolean = fromH5

    fun onShow(type: DialogType) {
        Logger.d(TAG, "show $type")
        callback.onShow()
    }

    fun onOpenClick() {
        callback.onOkClick()
    }

    fun onDismiss(type: DialogType) {
        Logger.d(TAG, "dismiss $type")
        callback.onDismiss()
    }

    fun onEnd(status: EndStatus) {
        callback.onEnd(status, null)
    }

    /** The popup answer: a packet to show becomes the dialog's model; otherwise the host hears why not. */
    private class ShowPopupCallback(private val context: Context) : PopupCallback {
        override fun onResult(result: PopupResult) {
            when {
                result.errCode != 0 -> callback.notShow(Reason.REQUEST_FAILED)
                !result.isPop -> callback.notShow(Reason.NO_RED_PACKET)
                else -> RedPacketDialogActivity.startActivity(context, RedPacketModel(
                    title = result.rewardInfo,
                    tagText = result.rewardTag,
                    // the server counts in fen; the dialog shows yuan
                    amount = result.amount / 100.0,
                    moneyUnit = result.rewardUnit,
                    // is_post_login: the user logs in when opening (the popup's progress text is off then)
                    needLogin = !result.showProgressText,
                    reportKey = result.key,
                    retainText = ""
                ))
            }
        }
    }
}
