package com.tt.ug.reward.game

import android.app.Dialog

/** The loading dialog a page shows, until luckycatHideLoading dismisses it. */
object LoadingDialogManager {
    private var dialog: Dialog? = null

    @JvmStatic
    fun getDialog(): Dialog? = dialog

    @JvmStatic
    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }
}
