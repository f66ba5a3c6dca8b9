/*
 * Keeps the current PangrowthAccount in process-wide state and, when the LuckyCat module is
 * included, pushes each account change to the LuckyCat service and to the AppLog header.
 * initLuckyCatService has to run before updateAccount for the LuckyCat notices to go out, because
 * every call on a null service is skipped.
 */
package com.tt.ug.reward.game

import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager

/**
 * 账号管理类
 */
object RewardAccountManager {

    private var luckyCatService: ILuckyCatService? = null

    fun initLuckyCatService() {
        luckyCatService =
            ServiceManager.getInstance().getService(ILuckyCatService::class.java)
    }

    private var account: PangrowthAccount? = null

    /**
     * A logged-in account still counts as logged out when its userId is 0 or below.
     */
    fun isLoggedIn(): Boolean {
        return account?.isLogin == true && isValidUserId(getUserId())
    }

    fun getUserId(): Long {
        return account?.userId ?: 0
    }

    fun getAccount(): PangrowthAccount? {
        return account
    }

    /**
     * 更新账号
     */
    fun updateAccount(account: PangrowthAccount?) {
        RewardAccountManager.account = account
        // The account is stored before this check, so the getters see it even when LuckyCat is
        // absent.
        if (DpSdkStatus.getLuckyCatStatus() != DpSdkIncludeState.INCLUDE_STATUS) return
        // A null account maps to -1, which fails isValidUserId, so no header is set and both
        // LuckyCat flags passed below are false.
        val uid = account?.userId ?: -1L
        setExternalUidHeader(uid)
        luckyCatService?.onAccountRefresh(account != null && account.isLogin && isValidUserId(uid))
        val isNewUser = account != null && account.isLogin && isValidUserId(uid) && account.isNewUser
        luckyCatService?.setIsNewUser(isNewUser)
        EventReporter2.report(null, null, "login")
    }

    /** The host's new-user flag for the current account (RedPackageSDK.onAccountRefresh). */
    fun setIsNewUser(isNewUser: Boolean) {
        account?.isNewUser = isNewUser
    }

    private fun isValidUserId(uid: Long): Boolean {
        return uid > 0
    }

    private fun setExternalUidHeader(uid: Long) {
        if (!isValidUserId(uid)) return
        try {
            val applogHeader = HashMap<String, String>()
            applogHeader["external_uid"] = uid.toString()
            AppLogProxy.setHeaderInfo(applogHeader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
