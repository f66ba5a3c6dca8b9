/*
 * Describes one ad render request with its action, ad slot, type, position, corner radii and view
 * id, plus the status codes and listener that report how the action ended. Bounds and corners
 * default to zeros, so a request without layout data still builds.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

data class RenderObject(
    val action: String,
    var ad_rit: String?,
    val ad_type: String?,
    val bounds: Bounds = Bounds(),
    val corners: List<Float> = arrayListOf(0f, 0f, 0f, 0f),
    val layout_type: String?,
    val view_id: String
) {
    /**
     * Status values passed to RenderResultListener.result: STATUS_OK is 1, and codes 2 to 4 are
     * the error cases named below.
     */
    companion object {
        const val ACTION_DESTROY = "destroy"
        const val ACTION_DISLIKE = "dislike"
        const val ACTION_SHOW = "show"
        const val STATUS_ERR_ON_CREATE = 2
        const val STATUS_ERR_ON_REQ_REPEAT = 4
        const val STATUS_ERR_ON_SHOW = 3
        const val STATUS_OK = 1
    }

    data class Bounds(
        val height: Float = 0f,
        val width: Float = 0f,
        val x: Float = 0f,
        val y: Float = 0f
    )

    interface RenderResultListener {
        /**
         * 广告操作结果反馈
         *
         * @param viewId 被操作广告的 view id
         * @param action 执行的操作
         * @param status 结果状态
         * @param hitCache 是否命中复用池
         * @param code 结果码
         * @param msg 结果信息
         */
        fun result(
            viewId: String,
            action: String,
            status: Int,
            hitCache: Boolean,
            code: Int = 0,
            msg: String = ""
        )
    }
}
