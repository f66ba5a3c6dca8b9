package app.apk.util;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;

/**
 * The handlers' way to the application context: the SDK's own, set by its init.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return InnerManager.getContext();
    }
}
