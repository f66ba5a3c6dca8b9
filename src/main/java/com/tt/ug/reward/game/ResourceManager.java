/*
 * The constructor loads the saved index. update then works on a single worker thread, taking one
 * type after another. For each type it lists the resources, skips paths that escape the folder or
 * whose version and file are unchanged, and downloads the rest through a temp file. It then prunes
 * unlisted entries and rewrites the index. The index map is shared between that worker and
 * findResources callers, so each read or write of it happens under the instance lock, while
 * network and file work runs outside it.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one offline resource set in the app's cache folder (cache/lizard/name, one file per server path)
 * with an index of versions. An update lists each type on the server and downloads the files whose
 * version changed; files the server no longer lists are dropped. Updates run one at a time off the caller's
 * thread.
 */
public class ResourceManager {
    static final String LIST_PATH = "/luckycat/open/v1/resource/list";

    private final ResourceConfig config;
    private final File root;
    private final File indexFile;
    /** Entities by server path. */
    private final Map<String, ResourceEntity> index = new LinkedHashMap<>();
    /**
     * A single thread, so a second update waits until the first finishes.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private ResourceManager(Context context, ResourceConfig config) {
        this.config = config;
        this.root = new File(context.getCacheDir(), "lizard/" + config.getName());
        this.indexFile = new File(root, "index.json");
        root.mkdirs();
        // Runs on the caller's thread, before any update can run.
        loadIndex();
    }

    public static ResourceManager create(Context context, ResourceConfig config) {
        return new ResourceManager(context, config);
    }

    /** Lists and downloads the given types (e.g. css, js, media) in the background, telling listener. */
    public void update(final List<String> types, final ResourceDownloadListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Every type is tried even after a failure; code ends as 1 if any type failed.
                int code = 0;
                for (String type : types) {
                    if (!updateType(type, listener)) {
                        code = 1;
                    }
                }
                if (listener != null) {
                    listener.onUpdateFinished(new ResourceUpdateResult(code));
                }
            }
        });
    }

    /** The cached resources of a type that filter accepts. */
    public synchronized List<ResourceEntity> findResources(String type, ResourceFilter filter) {
        List<ResourceEntity> found = new ArrayList<>();
        for (ResourceEntity entity : index.values()) {
            // Entries whose file has gone missing are left out without being removed from the
            // index.
            if (entity.getType().equals(type) && entity.getCacheFile().exists() && (filter == null || filter.accept(entity))) {
                found.add(entity);
            }
        }
        return found;
    }

    private boolean updateType(String type, ResourceDownloadListener listener) {
        LizardEnvironment env = config.getEnvironment();
        // For example, name "game", type "js" and version "1.0" give host + LIST_PATH +
        // "?name=game&type=js&version=1.0"; a null version is sent as "null".
        String url = env.getHost() + LIST_PATH + "?name=" + Uri.encode(config.getName()) + "&type=" + Uri.encode(type)
                + "&version=" + Uri.encode(String.valueOf(config.getVersion()));
        JSONArray listed;
        try {
            JSONObject answer = new JSONObject(env.fetchContent(url));
            // A missing err_no reads as -1 and counts as a failure. Returning here skips pruning,
            // so the type's index entries stay as they were.
            if (answer.optInt("err_no", -1) != 0) {
                env.logMessage(Log.WARN, "resource list " + type + ": " + answer.optString("err_tips"), null);
                return false;
            }
            // A missing data or resources field throws and is caught below as an unreadable list.
            listed = answer.getJSONObject("data").getJSONArray("resources");
        } catch (Exception e) {
            env.logMessage(Log.WARN, "resource list " + type + " unreadable", e);
            return false;
        }
        boolean ok = true;
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            JSONObject item = listed.optJSONObject(i);
            String path = item == null ? "" : item.optString("path");
            // Skipped paths are also left out of paths, so they are never treated as listed.
            if (path.isEmpty() || !isInsideRoot(path)) {
                continue;
            }
            paths.add(path);
            ResourceEntity entity = new ResourceEntity(type, item.optString("name"), item.optString("version"),
                    item.optLong("size"), item.optString("url"), new File(root, path));
            ResourceEntity cached;
            synchronized (this) {
                // The lock is held only for the lookup, so the download runs without blocking
                // findResources.
                cached = index.get(path);
            }
            if (cached != null && cached.getVersion().equals(entity.getVersion()) && cached.getCacheFile().exists()) {
                continue;
            }
            // Using &= keeps downloading the remaining files after a failure while still recording
            // it.
            ok &= download(entity, path, listener);
        }
        // Entries of this type missing from the new listing lose their file and index entry. A
        // listed file whose download failed keeps its old entry. The whole index is then saved.
        synchronized (this) {
            for (Iterator<Map.Entry<String, ResourceEntity>> it = index.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, ResourceEntity> e = it.next();
                if (e.getValue().getType().equals(type) && !paths.contains(e.getKey())) {
                    e.getValue().getCacheFile().delete();
                    it.remove();
                }
            }
            saveIndex();
        }
        return ok;
    }

    private boolean download(ResourceEntity entity, String path, ResourceDownloadListener listener) {
        if (listener != null) {
            listener.onDownloadStarted(entity);
        }
        long start = SystemClock.elapsedRealtime();
        // Downloads into a sibling temp file, so a failed download leaves the previous file
        // untouched.
        File tmp = new File(root, path + ".tmp");
        // Creates the parent folders for nested server paths.
        tmp.getParentFile().mkdirs();
        boolean ok = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            // Success depends on downloadFile's return value; an exception leaves ok false.
            ok = config.getEnvironment().downloadFile(entity.getUrl(), out);
        } catch (Exception e) {
            config.getEnvironment().logMessage(Log.WARN, "download " + path, e);
        } finally {
            CloseUtils.closeQuietly(out);
        }
        synchronized (this) {
            // The rename and the index update happen under the same lock as findResources.
            ok = ok && tmp.renameTo(entity.getCacheFile());
            if (ok) {
                index.put(path, entity);
            }
        }
        // After a successful rename the temp file is already gone; after a failure this removes
        // the partial file.
        tmp.delete();
        if (listener != null) {
            // Reports code 0 or 1 with the elapsed milliseconds, measured on the monotonic
            // elapsedRealtime clock.
            listener.onDownloadFinished(new ResourceDownloadResult(ok ? 0 : 1, entity, SystemClock.elapsedRealtime() - start));
        }
        return ok;
    }

    private boolean isInsideRoot(String path) {
        try {
            // The trailing separator rejects sibling folders. For example, with root
            // /c/lizard/game, the path "../game2/a" resolves to /c/lizard/game2/a, which does not
            // start with "/c/lizard/game/".
            String base = root.getCanonicalPath() + File.separator;
            return new File(root, path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }

    private void loadIndex() {
        try {
            // With no index file the index starts empty, so the next update downloads everything
            // it lists.
            if (!indexFile.exists()) {
                return;
            }
            JSONObject json = new JSONObject(new String(java.nio.file.Files.readAllBytes(indexFile.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String path = it.next();
                JSONObject e = json.getJSONObject(path);
                // Any missing field throws; entries read before it stay, the rest are dropped and
                // the error is logged.
                index.put(path, new ResourceEntity(e.getString("type"), e.getString("name"), e.getString("version"),
                        e.getLong("size"), e.getString("url"), new File(root, path)));
            }
        } catch (Exception e) {
            config.getEnvironment().logMessage(Log.WARN, "resource index unreadable", e);
        }
    }

    /**
     * Rewrites the whole file from the map; updateType calls it while holding the lock.
     */
    private void saveIndex() {
        FileOutputStream out = null;
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ResourceEntity> e : index.entrySet()) {
                ResourceEntity r = e.getValue();
                json.put(e.getKey(), new JSONObject().put("type", r.getType()).put("name", r.getResourceName())
                        .put("version", r.getVersion()).put("size", r.getSize()).put("url", r.getUrl()));
            }
            out = new FileOutputStream(indexFile);
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            config.getEnvironment().logMessage(Log.WARN, "resource index not saved", e);
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
