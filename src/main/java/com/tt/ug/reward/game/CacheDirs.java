/*
 * Resolves and creates the on-disk cache folders for this module: one root folder named by
 * ROOT_DIR_NAME under the app's cache area, with fixed subfolders for network, video, image, web
 * news and crash data. Every public getter funnels through getSubDir, which calls getRootPath, so
 * the root is resolved once and then read from the static rootPath on later calls. It also offers
 * a stream-to-bytes reader and a best-effort recursive delete for clearing these folders.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.net.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class CacheDirs {
    private static final String ROOT_DIR_NAME = "dpsdk";
    /**
     * Absolute path of the root folder, set by the first getRootPath call with a usable context
     * and then returned as-is; contexts passed later do not change it.
     */
    private static String rootPath;
    /**
     * Reads until end of stream. Returns null for null input or any error, and closes the
     * stream only on error.
     */
    public static byte[] readBytes(InputStream input) {
        if (input != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                StreamUtils.copy(input, out);
                return out.toByteArray();
            } catch (Throwable throwable) {
                IOUtil.closeIOQuietly(input);
            }
        }
        return null;
    }
    public static File getNetDir(Context context) {
        return CacheDirs.getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), "net");
    }
    public static File getVodDir(Context context) {
        return CacheDirs.getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), "vod");
    }
    public static File getImgDir(Context context) {
        return CacheDirs.getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), "img");
    }
    public static File getWebNewsDir(Context context) {
        return CacheDirs.getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), "web-news");
    }
    public static File getCrashDir(Context context) {
        return CacheDirs.getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), "crash");
    }

    public static String getRootPath(Context context) {
        Context checkedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // The cached path is returned before the context is checked, so once it is set even a null
        // context gets the path.
        if (!TextUtils.isEmpty(rootPath)) {
            return rootPath;
        }
        if (checkedContext == null) {
            return null;
        }
        File cacheDir = null;
        boolean isExternalStorageMounted = "mounted".equals(Environment.getExternalStorageState());
        // External cache is tried when external storage is mounted or is built in (not removable);
        // otherwise, or when getExternalCacheDir returns null, the internal cache dir is used.
        boolean hasSdCard = isExternalStorageMounted || !Environment.isExternalStorageRemovable();
        if (hasSdCard) {
            cacheDir = checkedContext.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = checkedContext.getCacheDir();
        }
        File rootFile = new File(cacheDir, ROOT_DIR_NAME);
        // The path is stored before the folder is created, and the mkdirs result is not checked.
        rootPath = rootFile.getAbsolutePath();
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return rootPath;
    }

    /**
     * Deletes a file, or a folder's contents depth-first and then the folder itself, since a
     * directory can only be removed once empty. Exceptions are swallowed and delete results
     * ignored, so a partly deleted tree gives no signal; a null listFiles result skips straight to
     * deleting the folder.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                try {
                    file.delete();
                }
                catch (Throwable throwable) {}
            } else {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if (child.isDirectory()) {
                            CacheDirs.deleteRecursively(child);
                            continue;
                        }
                        try {
                            child.delete();
                        }
                        catch (Throwable throwable) {}
                    }
                }
                try {
                    file.delete();
                }
                catch (Throwable throwable) {}
            }
        }
    }

    /**
     * Builds the subfolder under the cached root and creates it if absent; creation errors are
     * swallowed and the File is returned either way, so callers should not assume it exists.
     */
    private static File getSubDir(Context context, String children) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        File file = new File(CacheDirs.getRootPath(wrappedContext), children);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        catch (Throwable throwable) {}
        return file;
    }
}
