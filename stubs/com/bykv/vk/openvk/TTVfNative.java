// Stand-in for the second ad SDK's loader (com.bykv.vk.openvk, the maker's ad SDK, not served): every request
// with a code id loads its ad at once (no ad server is asked); a request without one fails.
package com.bykv.vk.openvk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTVfNative {
    /** Error code for a request without a code id. */
    public static final int ERROR_NO_CODE_ID = 40001;

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            return;
        }
        TTFullVideoObject ad = new TTFullVideoObject();
        listener.onFullVideoVsLoad(ad);
        listener.onFullVideoCached();
        listener.onFullVideoCached(ad);
    }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            return;
        }
        List<TTNtExpressObject> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTNtExpressObject(context, slot.expressWidth, slot.expressHeight));
        }
        listener.onNtExpressVnLoad(ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }
}
