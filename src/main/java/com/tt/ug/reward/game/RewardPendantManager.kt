/*
 * Keeps a single wallet service that fetches the reward through RewardDataManager, builds wallet
 * pendants around tracked PendantView instances and pushes new reward data to registered listeners
 * and live pendants. Created pendants are held only through weak references, so refreshes reach
 * whichever views are still alive without keeping them from being collected. When a reward is
 * granted, showOverlayPendant adds a full-screen translucent window to the anchor's Activity and
 * animates from the anchor to the one pendant visible on screen. Each path ends by calling the
 * caller's dismiss callback exactly once, either at once or when the overlay's animation
 * completes.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The wallet service: the wallet from the server, its pendants and listeners, and the reward's fly-in overlay. */
object RewardPendantManager : IWalletService {

    /**
     * Bound to the main looper so the delayed pendant update after the overlay animation runs on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Weakly tracks every created PendantView so it can be refreshed
    private val pendantViews = mutableListOf<WeakReference<PendantView>>()

    /**
     * Copy-on-write so that listeners can register or unregister while a notification loop is
     * iterating without breaking the iteration.
     */
    private val changeListeners = CopyOnWriteArrayList<IRewardChangeListener>()

    /**
     * The caller's generic callback is cast to the wallet-pendant type; PendantCreateCallback
     * always hands it a WalletPendantView.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : IPendantView?> createWalletPendant(
        config: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<T>
    ) {
        // A pendant is delivered even if this fetch fails, because PendantCreateCallback falls
        // back to cached or default data.
        RewardDataManager.fetchReward(
            immediately = true,
            callback = PendantCreateCallback(callback as IPendantViewCreatedCallback<IWalletPendantView>, config)
        )
    }

    /** The wallet changed on the server: the pendants and the listeners get it. */
    override fun notifyUpdateWallet() {
        // Listeners are notified inside queryWallet, so this path only has to refresh the
        // pendants.
        queryWallet(object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                // Pendants are refreshed with both flags true, the same as refreshPendantViews
                // everywhere else.
                refreshPendantViews(currentRewardData)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                Logger.d("wallet update failed: $errorCode $errMsg")
            }
        })
    }

    /** A reward was granted on anchorView: it flies into the wallet pendant; without data the wallet is fetched first. */
    override fun notifyUpdateWallet(data: CurrentRewardData?, anchorView: View, callback: OverlayDismissCallback) {
        if (data != null) {
            // Listeners are notified here because this branch skips queryWallet, which would
            // otherwise notify them.
            changeListeners.forEach { it.onRewardChanged(data) }
            showOverlayPendant(data, anchorView, callback)
            return
        }
        // On success queryWallet has already notified the listeners, so only the overlay is shown.
        queryWallet(object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                showOverlayPendant(currentRewardData, anchorView, callback)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                // A failed fetch shows no overlay, but the dismiss callback still fires so the
                // caller is never left waiting.
                callback.onDismiss()
            }
        })
    }

    override fun registerWalletChangeListener(listener: IRewardChangeListener) {
        // addIfAbsent keeps a listener registered twice from receiving each change twice.
        changeListeners.addIfAbsent(listener)
    }

    override fun unregisterWalletChangeListener(listener: IRewardChangeListener) {
        changeListeners.remove(listener)
    }

    /** The wallet from the server; the listeners get it too. */
    override fun queryWallet(callback: IGetRewardOneTimeCallback) {
        RewardDataManager.fetchReward(immediately = true, callback = object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                // Listeners get the data before the caller's callback runs.
                changeListeners.forEach { it.onRewardChanged(currentRewardData) }
                callback.onSuccess(currentRewardData)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                callback.onFailed(errorCode, errMsg)
            }
        })
    }

    private fun createPendantView(
        customHeight: Int,
        context: Context,
        data: CurrentRewardData
    ): PendantView {
        // The new view is filled with data at once, with both flags false, unlike the refresh
        // paths.
        val pendantView = PendantView(context).apply {
            setCustomHeight(customHeight)
            updateReward(data, false, false)
        }
        // Only a weak reference is stored; a view that is collected simply drops out of later
        // refresh passes.
        pendantViews.add(WeakReference(pendantView))
        return pendantView
    }

    /**
     * Stops tracking the given PendantView.
     */
    fun removePendantView(view: PendantView) {
        // Matches by identity and also removes every copy if the same view was added more than
        // once.
        pendantViews.removeAll { it.get() === view }
    }

    /**
     * Refresh all tracked PendantView instances with new data
     */
    fun refreshPendantViews(currentRewardData: CurrentRewardData) {
        // References whose views have been collected are skipped by mapNotNull.
        pendantViews.mapNotNull { it.get() }.forEach {
            it.updateReward(currentRewardData, true, true)
        }
    }

    /**
     * Returns the only tracked PendantView that is currently shown on screen, or null.
     */
    private fun findVisiblePendant(): PendantView? {
        // One Rect is reused for every view and cleared before each check.
        val visibleRect = Rect()
        val visibleViews = pendantViews
            .mapNotNull { it.get() }
            .filter { view ->
                visibleRect.setEmpty()
                // A view counts only if it and its ancestors are shown and part of it lies inside
                // the visible screen area.
                view.isShown && view.getGlobalVisibleRect(visibleRect)
            }
        // Exactly one visible view is needed: with none, or with two or more on screen, null is
        // returned and the caller falls back to a plain refresh.
        return if (visibleViews.size == 1) visibleViews.first() else null
    }

    /**
     * Shows a full-screen overlay window that animates from the entry view to the visible pendant.
     * Without a single visible pendant or an Activity, all pendants are refreshed directly.
     */
    fun showOverlayPendant(
        data: CurrentRewardData,
        anchorView: View,
        onDismiss: OverlayDismissCallback
    ) {
        // Null means there is no single target to animate toward.
        val targetPendantView = findVisiblePendant()
        if (targetPendantView == null) {
            // No single visible pendant: refresh all cached instances, then finish
            refreshPendantViews(data)
            onDismiss.onDismiss()
            return
        }

        val context = anchorView.context
        // The overlay window needs an Activity's WindowManager, so an anchor whose context does
        // not resolve to one cannot be animated.
        val activity: Activity? = ActivityFinder.INSTANCE.findActivity(context)
        if (activity == null) {
            // entryView context is not Activity, skip overlay animation
            Logger.d("entryview not activity context")
            refreshPendantViews(data)
            onDismiss.onDismiss()
            return
        }

        val windowManager = activity.windowManager
        val overlay = OverlayContainerView(activity)
        // Full screen, and not focusable, so key input keeps going to the Activity underneath
        // while the overlay is up.
        val layoutParams = WindowManager.LayoutParams().apply {
            height = WindowManager.LayoutParams.MATCH_PARENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            // do not take key input focus
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            // set translucent
            format = PixelFormat.TRANSLUCENT
        }

        // The window is added before attachTo so that the overlay is already attached when it
        // measures the anchor and the target.
        windowManager.addView(overlay, layoutParams)
        // The lambda runs when the animation ends; it removes the window and finishes the caller's
        // callback.
        val success = overlay.attachTo(anchorView, targetPendantView) {
            try {
                // Any error from removing the window is ignored so that onDismiss is still
                // reached.
                windowManager.removeView(overlay)
            } catch (_: Throwable) {
            }
            onDismiss.onDismiss()
        }

        // On success the dismiss callback is left to the animation-end lambda, so it must not be
        // called here.
        if (success) {
            // update all pendant views after the delay, without finishing the callback
            mainHandler.postDelayed({
                // 600 ms after the animation starts, every live pendant gets the data with the
                // third flag false, unlike refreshPendantViews.
                pendantViews.mapNotNull { it.get() }.forEach {
                    it.updateReward(data, true, false)
                }
            }, 600)
        } else {
            // When attachTo fails, the window that was already added is removed and the plain
            // refresh path runs.
            try {
                windowManager.removeView(overlay)
            } catch (_: Throwable) {
            }
            refreshPendantViews(data)
            onDismiss.onDismiss()
        }
    }


    /**
     * Turns a reward fetch into a created pendant; both success and failure deliver a view.
     */
    class PendantCreateCallback(
        private val callback: IPendantViewCreatedCallback<IWalletPendantView>,
        private val config: WalletPendantConfig
    ) : IGetRewardOneTimeCallback {

        override fun onSuccess(currentRewardData: CurrentRewardData) {
            notifyPendantCreated(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            // On failure it uses the last cached reward, or else a new data object built from
            // zeros.
            val data = RewardDataManager.getCurrentReward() ?: CurrentRewardData(0, 0, 0, 0)
            notifyPendantCreated(data)
        }

        private fun notifyPendantCreated(currentRewardData: CurrentRewardData) {
            // Building the WalletPendantView also creates and registers its PendantView.
            val view = WalletPendantView(config, currentRewardData)
            callback.onSuccess(view)
        }

        class WalletPendantView(
            private val config: WalletPendantConfig,
            private val data: CurrentRewardData
        ) : IWalletPendantView {

            /**
             * Uses the application context, not an Activity, so the view outlives any single
             * screen; the view joins the tracked list here.
             */
            private val pendantView: PendantView = createPendantView(
                customHeight = config.heightInPixel,
                context = LuckyCatConfigManager.getInstance().appContext,
                data = data
            ).also {
                // Exposure of this view is reported through WithdrawWidgetShowAction.
                PendantExposureTracker.trackExposure(
                    it,
                    WithdrawWidgetShowAction
                )
            }

            override fun getView(): View {
                return pendantView
            }

            /**
             * Only stops tracking; the view itself is not detached here.
             */
            override fun destroy() {
                removePendantView(pendantView)
            }

            override fun refresh() {
                // Re-fetches the reward and updates this pendant
                RewardDataManager.fetchReward(
                    immediately = true,
                    callback = object : IGetRewardOneTimeCallback {
                        override fun onSuccess(currentRewardData: CurrentRewardData?) {
                            // A null result leaves the view unchanged; unlike queryWallet,
                            // listeners are not notified.
                            if (currentRewardData != null) {
                                pendantView.updateReward(currentRewardData, true, true)
                            }
                        }

                        // A failed refresh leaves the view showing its current reward.
                        override fun onFailed(errorCode: Int, errMsg: String?) {
                            // keep cached data
                        }
                    }
                )
            }

            /**
             * A function object, so the exposure tracker can call it as a plain no-argument
             * callback.
             */
            internal object WithdrawWidgetShowAction : () -> Unit {
                override fun invoke() {
                    reportWithdrawWidgetShow()
                }

                fun reportWithdrawWidgetShow() {
                    LuckyCatConfigManager.getInstance().a(
                        "withdraw_widget_show",
                        JSONObject()
                    )
                }
            }
        }
    }
}
