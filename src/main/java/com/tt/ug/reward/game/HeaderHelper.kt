/*
 * Builds and caches the luckycat token header for network requests. getHeaders collects the
 * current aid, the oaid from IdProvider.getUid, the device id and the user id. It rebuilds the
 * token only when the cache is empty, any of these differs from the last build, or the token is
 * within 60 seconds of expiry; otherwise it returns the cached token. The token is a JSON payload
 * encrypted by TokenEncryptor with a key chosen from the number set by setAppId, so setAppId
 * should run before the first getHeaders.
 */
package com.tt.ug.reward.game

import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

object HeaderHelper {
    /**
     * Stays 0 until setAppId runs; toInt throws NumberFormatException for a non-numeric id.
     */
    private var appIdNumber = 0
    private const val SECRET_KEY = "YOUR_TOKEN_KEY"
    private const val TOKEN_HEADER_NAME = "x-tt-luckycat-token"
    private var lastOaid = ""
    private var lastDid = ""
    private var lastUid = 0L
    private var lastAid = ""
    /**
     * Seconds since the epoch; the starting value of 0 makes the first call count as expired.
     */
    private var expireTime = 0L
    private var cachedToken = ""
    private const val TAG = "HeaderHelper"
    fun setAppId(appid: String) {
        appIdNumber = appid.toInt()
    }

    // Requests on several threads ask at once (e.g. after an account change): one builds the token, the others wait
    // for it instead of taking the previous user's.
    @Synchronized
    fun getHeaders() : Map<String, String> {

        val aid = IdProvider.getAid() ?: ""
        val oaid = IdProvider.getUid() ?: ""
        val did = AppLogProxy.getDid() ?: ""
        val uid:Long = RewardAccountManager.getUserId()
        if (cachedToken.isEmpty() || aid != lastAid || oaid != lastOaid || did != lastDid || uid != lastUid || System.currentTimeMillis()/1000 > expireTime - 60) {
            Logger.d(TAG,"should update header. aid=$aid oaid=$oaid did=$did  uid=$uid")
            // Only a token near expiry gets a new exp. For example, with expireTime 1000, a time
            // of 941 is past the 940 threshold and renews it, but a uid change at time 500
            // rebuilds the token with exp still 1000.
            var tmpExpireTime = expireTime
            if (System.currentTimeMillis()/1000 > expireTime - 60) {
                Logger.d(TAG,"should update header because expire")
                tmpExpireTime = TokenEncryptor.expireTime()
            }
            val data = JSONObject().apply {
                put("exp",tmpExpireTime)
                expireTime = tmpExpireTime
                // For a uid of 0 or below, uid is left out of the payload but still saved as
                // lastUid, so a later login changes uid and forces a rebuild.
                if (uid > 0) {
                    put("uid",uid)
                }
                lastUid = uid
                put("luckycat_ran_id", aid)
                lastAid = aid
                put("luckycat_roa_id", oaid)
                lastOaid = oaid
                put("luckycat_rap_id", did)
                lastDid = did
                put("pangrowth_luckycat_version_code",LuckyCatSDK.VERSION_CODE)
                put("pangrowth_luckycat_version_name",LuckyCatSDK.VERSION_NAME)
            }
            Logger.d(TAG,"before encrypt. data = $data")
            // a few host app ids use a separate token key
            val key = if (appIdNumber == 299571 || appIdNumber == 416123 || appIdNumber == 193842)  "YOUR_ALT_TOKEN_KEY" else SECRET_KEY
            cachedToken = TokenEncryptor.encrypt(data, key)
        }
        return hashMapOf("$TOKEN_HEADER_NAME" to cachedToken)
    }

}
