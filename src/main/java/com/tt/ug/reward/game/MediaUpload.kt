/*
 * A nullable file list; each entry has a path, size, type and optional bytes.
 */
package com.tt.ug.reward.game

class MediaUpload {
    var files: List<MediaFile>? = null

    class MediaFile(
        val tempFilePath: String,
        val size: Long,
        val mediaType: String,
        val data: ByteArray? = null
    )
}
