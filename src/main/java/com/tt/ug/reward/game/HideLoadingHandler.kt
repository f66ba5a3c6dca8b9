/*
 * Dismisses the loading dialog held by LoadingDialogManager, if there is one, and clears the
 * stored reference; it never replies through the callback.
 */
package com.tt.ug.reward.game

class HideLoadingHandler : BaseBridgeMethod() {
    override fun handle(params: JsonObject, callback: GameModule.ResultCallback, type: PlatformType) {
        LoadingDialogManager.getDialog()?.dismiss()
        LoadingDialogManager.setDialog(null)
    }

    override fun getName(): String {
        return "luckycatHideLoading"
    }
}
