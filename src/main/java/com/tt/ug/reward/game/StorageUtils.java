package com.tt.ug.reward.game;

import android.content.Context;

import java.io.File;

/**
 * Where the preload cache lives and how big it may grow.
 */
public class StorageUtils {
    private static final long DEFAULT_MAX_SIZE = 50L * 1024 * 1024;

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "ttpreload");
        dir.mkdirs();
        return dir;
    }

    public static long getDefaultMaxSize() {
        return DEFAULT_MAX_SIZE;
    }
}
