// Stand-in for the mini-game engine's library-install callback (com.bytedance.bdp.bdpplatform.so, the maker's
// SDK, not served).
package com.bytedance.bdp.bdpplatform.so;

public interface InstallStatusCallback {
    void onSuccess(int statusCode);

    void onProgress(int size, int progress);

    void onFailed(int statusCode, String message);
}
