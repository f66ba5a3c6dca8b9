// Stand-in for the maker's mini-game SDK (com.bytedance.pangolin.game, not served): plain. The engine's native
// libraries count as absent until tryDownloadSo "installs" them (no download: there is no engine here);
// openFromSchema hands the schema to the system as a VIEW intent, where the real SDK would open its game screen.
package com.bytedance.pangolin.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;

public final class PangrowthGameSDK {
    private static volatile boolean soReady;

    private PangrowthGameSDK() {
    }

    public static boolean appbrandSoReady() {
        return soReady;
    }

    public static void tryDownloadSo(InstallStatusCallback callback) {
        callback.onProgress(0, 100);
        soReady = true;
        callback.onSuccess(0);
    }

    public static void openFromSchema(Activity activity, String schema) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
        } catch (ActivityNotFoundException e) {
            // No app takes this schema on this device.
        }
    }
}
