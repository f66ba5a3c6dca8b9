/*
 * Starts the sign-in reward flow and reports its result to an IGoRewardCallback, or only reports
 * whether sign-in is still open. openSignin fetches the sign-in detail. OpenSigninCallback then
 * either shows a done dialog when the model is already signed, or branches on the model's action
 * to submit the done task, show RadicalSigninDialog, or show a SigninDoneDialog popup. The private
 * listener classes turn dialog and API results into callback.onSuccess or callback.onFail, and
 * closing a dialog is reported as a user-cancel failure. Each path that shows UI first checks for
 * a live host activity and reports CODE_CONTEXT_ILLEGAL when there is none.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

object SigninHelper {
    const val TAG = "SigninHelper"

    /**
     * Entry point for the reward flow; the result arrives asynchronously through callback once
     * SigninDetailApi answers.
     */
    fun openSignin(context: Context, callback: IGoRewardCallback) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
        SigninDetailApi.fetchDetail(OpenSigninCallback(context, callback))
    }

    /**
     * Receives the fetched detail and picks which UI to show, keeping the context it was built
     * with for the dialogs it creates later.
     */
    private class OpenSigninCallback(context: Context, private val callback: IGoRewardCallback) : DetailCallback {

        private val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        override fun onSuccess(model: SigninDetail) {
            Logger.d(TAG, "signin detail success $model")
            // An already signed model goes straight to a result dialog, without submitting any
            // task.
            if (model.isSigned()) {
                val dialog = SigninDoneDialog(context, RewardModelImpl(model))
                // A dialog needs a live host activity: if findActivity returns null, or the
                // activity is destroyed or finishing, the flow fails with CODE_CONTEXT_ILLEGAL
                // instead of showing anything.
                if (ActivityFinder.INSTANCE.findActivity(context).let { it != null && !it.isDestroyed && !it.isFinishing }) {
                    // The caller receives the dialog through onSuccess before show() is called.
                    callback.onSuccess(null, dialog)
                    dialog.show()
                } else {
                    callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
                }
            } else {
                // For an unsigned model the action picks the path: DoneAction submits the task
                // with no dialog first, DialogAction shows RadicalSigninDialog, and PopupAction
                // shows SigninDoneDialog backed by SigninPresenterImpl.
                when (val action = model.action) {
                    is SigninDetail.SigninAction.DoneAction -> requestDoneTask(context, callback)
                    is SigninDetail.SigninAction.DialogAction -> showSigninDialog(context, model, callback)
                    is SigninDetail.SigninAction.PopupAction -> showSigninPopup(context, model, callback)
                }
            }
        }

        override fun onFailure(code: Int, message: String?) {
            // The message passed on is a fixed prefix followed by the server message, and a
            // missing message is interpolated as the text null.
            callback.onFail(code, "签到状态查询失败 $message")
            Logger.d(TAG, "signin detail fail $code $message")
        }
    }

    private fun showSigninDialog(context: Context, model: SigninDetail, callback: IGoRewardCallback) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
        val dialog = RadicalSigninDialog(context)
        if (ActivityFinder.INSTANCE.findActivity(context).let { it != null && !it.isDestroyed && !it.isFinishing }) {
            // The outcome is reported later through SigninDialogCallback, not here.
            dialog.showSignin(model, SigninDialogCallback(dialog, model, callback))
        } else {
            callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
        }
    }

    /**
     * Forwards RadicalSigninDialog events: the exposed view on success, failures with their code
     * and message unchanged, and a close as CODE_USER_CANCEL.
     */
    private class SigninDialogCallback(private val dialog: RadicalSigninDialog,
                                       private val model: SigninDetail,
                                       private val callback: IGoRewardCallback) :
        ShowListener {
        override fun onSuccess(view: IExposeView) {
            val view = ZeusTransformUtils.wrapperContextForParams(view, IExposeView::class.java, "com.byted.rewards") as IExposeView
            callback.onSuccess(null, view)
        }

        override fun onFailed(code: Int, message: String) {
            callback.onFail(code, message)
        }

        override fun onClose() {
            callback.onFail(IGoRewardCallback.CODE_USER_CANCEL.first, IGoRewardCallback.CODE_USER_CANCEL.second)
        }
    }

    private fun showSigninPopup(context: Context, model: SigninDetail, callback: IGoRewardCallback) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
        val presenter = SigninPresenterImpl(model)
        val dialog = SigninDoneDialog(context, presenter)
        // The listener is attached before show(), so events raised while the popup is showing
        // reach callback.
        presenter.listener = SigninPopupCallback(callback, dialog)
        if (ActivityFinder.INSTANCE.findActivity(context).let { it != null && !it.isDestroyed && !it.isFinishing }) {
            dialog.show()
        } else {
            callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
        }
    }

    private class SigninPopupCallback(private val callback: IGoRewardCallback, private val dialog: SigninDoneDialog) :
        ShowListener {
        /**
         * The view argument is ignored; the caller receives the popup dialog itself.
         */
        override fun onSuccess(view: IExposeView?) {
            callback.onSuccess(null, dialog)
        }

        override fun onFailed(code: Int, message: String) {
            callback.onFail(code, message)
        }

        override fun onClose() {
            callback.onFail(IGoRewardCallback.CODE_USER_CANCEL.first, IGoRewardCallback.CODE_USER_CANCEL.second)
        }
    }

    /**
     * Handles the task submission result: on success it logs do_task_done, shows a dialog built
     * from the returned model, and asks the wallet service to refresh.
     */
    private class DoneTaskCallback(context: Context, private val callback: IGoRewardCallback) : DoneCallback {
        private val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context

        override fun onSuccess(doneModel: SigninDetail) {
            val dialog = SigninDoneDialog(context, RewardModelImpl(doneModel))
            EventLogger.logEvent(
                "do_task_done",
                JSONObject().put("task_name", "sign_in").put("source", "client")
            )
            if (ActivityFinder.INSTANCE.findActivity(context).let { it != null && !it.isDestroyed && !it.isFinishing }) {
                callback.onSuccess(null, dialog)
                dialog.show()
            } else {
                callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
            }
            // This runs after the activity check in both branches, so the wallet is refreshed even
            // when CODE_CONTEXT_ILLEGAL was reported.
            ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
        }

        override fun onFailure(code: Int, message: String?) {
            callback.onFail(code, message)
            // The failure is passed to callback first, then logged together with its code.
            EventLogger.log("do_task_fail", "task_name" to "sign_in", "code" to code)
        }
    }

    private fun requestDoneTask(context: Context, callback: IGoRewardCallback) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
        EventLogger.log("task_done_request", "task_name" to "sign_in", "enter_from" to "go_reward")
        // The first argument is null; the submission result comes back through DoneTaskCallback.
        SigninDoneApi.submit(null, DoneTaskCallback(context, callback))
    }

    /**
     * Reports through function whether sign-in is still possible. The Boolean is true only when
     * the detail was fetched and the model is not yet signed, and the String is empty in every
     * case.
     */
    fun checkSigninStatus(function: (Boolean, String) -> Unit) {
        val function = ZeusTransformUtils.wrapperContextForParams(function, Function2::class.java, "com.byted.rewards") as (Boolean, String) -> Unit
        SigninDetailApi.fetchDetail(StatusCallback(function))
    }

    private class StatusCallback(function: (Boolean, String) -> Unit) : DetailCallback {
        private val callback = ZeusTransformUtils.wrapperContextForParams(function, Function2::class.java, "com.byted.rewards") as (Boolean, String) -> Unit

        override fun onSuccess(model: SigninDetail) {
            callback.invoke(!model.isSigned(), "")
        }

        override fun onFailure(code: Int, message: String?) {
            // A failed fetch is reported as false, the same as an already signed model, so callers
            // cannot tell the two apart; the code and message go only to the log.
            callback.invoke(false, "")
            Logger.d(TAG, "checkSigninStatus onFailed $code $message")
        }
    }
}
