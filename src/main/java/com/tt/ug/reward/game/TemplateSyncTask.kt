/*
 * Runs as a preload task that purges expired templates. It loads rows whose expire time is before
 * the current time, removes their entries from the RequestInfo cache under two keys each, deletes
 * those rows, then reports completion.
 */
package com.tt.ug.reward.game

private class TemplateSyncTask(action: ResourceRequest, dispatcher: RequestDispatcher, private val cache: RequestInfo) : PreloadTask(action, dispatcher) {
    override fun run() {
        // Requests other than PreloadRequest return here without calling dispatchComplete.
        if (request !is PreloadRequest) {
            return
        }
        request.setPriority(5)
        // PreloadManager.getInstance() must be non-null here; the !! throws otherwise.
        val dao =
            TemplateCache.getInstance(PreloadManager.getInstance()!!.context).dao
        val packageDataList =
            dao.queryExpired(System.currentTimeMillis())
        if (packageDataList.size > 0) {
            // Drop the expired templates from the in-memory cache, then from the database
            for (packageData in packageDataList) {
                val id = packageData.templateId
                val tag = packageData.templateTag
                val key = packageData.templateKey
                val requestKey = packageData.requestKey
                // Each row is evicted under the key built from id, tag and key, and separately
                // under its request key.
                val cacheKey = CacheKeyUtils.createKey(id, tag, key)
                cache.remove(com.tt.ug.reward.game.StringCacheKey(cacheKey))
                cache.remove(com.tt.ug.reward.game.StringCacheKey(requestKey))
            }
            // getInstance returns the same cache unless release() ran in between; in that case a
            // new DAO over the same helper does the delete.
            TemplateCache.getInstance(PreloadManager.getInstance()!!.context)
                .dao
                .deleteAll(packageDataList)
        }
        preloader.dispatchComplete(request)
    }
}
