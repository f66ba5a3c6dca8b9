/*
 * Reports a media choice: a MediaUpload result on success, or an error code on failure.
 */
package com.bytedance.ies.xbridge.base.runtime.depend

import com.tt.ug.reward.game.MediaUpload

interface IChooseMediaResultCallback {
  fun onSuccess(result: MediaUpload, msg: String = "")
  fun onFailure(code: Int, msg: String = "")
}
