/*
 * Gets the server's InviteCodeModel for an uploaded invite code, or an error code and message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;

public interface IUploadInviteCodeCallback {
    void onSuccess(InviteCodeModel model);

    void onFailed(int errCode, String errMsg);
}
