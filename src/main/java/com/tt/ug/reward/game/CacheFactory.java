/*
 * Files in the cache folder come in pairs, <hex>.body and <hex>.meta, and the meta holds a JSON
 * object with the url and a headers map. put writes both and then trims the folder. getEntry reads
 * the meta into an Entry that streams the body, and it bumps the body's modification time so that
 * touch, which deletes the oldest bodies first, sees the entry as recently used. Every DiskCache
 * method is synchronized on the instance, so one cache object serializes its own reads, writes and
 * evictions.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okio.Okio;
import okio.Source;

/**
 * Makes the default preload cache: one folder, each entry a body file and a header file named by the
 * digest of its key, evicted least recently used first.
 */
public class CacheFactory {

    /**
     * maxSize is in bytes and is compared against the summed length of every file in dir, metas
     * included.
     */
    public static RequestInfo create(File dir, long maxSize) {
        return new DiskCache(dir, maxSize);
    }

    static final class DiskCache implements RequestInfo {
        private final File dir;
        private final long maxSize;

        DiskCache(File dir, long maxSize) {
            this.dir = dir;
            this.maxSize = maxSize;
            // A folder that cannot be made shows up later as null listings (size 0, no URLs) and
            // logged write failures.
            dir.mkdirs();
        }

        /**
         * The key feeds its own bytes into a SHA-256 digest, and the 32-byte result becomes 64
         * lowercase hex characters, so every name has a fixed length and uses only 0-9 and a-f.
         * Any failure here becomes IllegalStateException.
         */
        private String nameOf(CacheKey key) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                key.updateDigest(digest);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest.digest()) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public synchronized long getSize() {
            long size = 0;
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += f.length();
                }
            }
            return size;
        }

        @Override
        public synchronized void touch() {
            // Only bodies are ranked, because getEntry refreshes the body's time and not the
            // meta's; each body's meta is deleted along with it.
            File[] bodies = dir.listFiles((d, name) -> name.endsWith(".body"));
            if (bodies == null) {
                return;
            }
            // Oldest modification time first, so the least recently read or written entries go
            // first.
            Arrays.sort(bodies, Comparator.comparingLong(File::lastModified));
            long size = getSize();
            // Example: with maxSize 100 and 150 bytes on disk, dropping the oldest pair of 40 + 5
            // bytes leaves 105, which is still over, so the next pair goes too. The loop stops
            // once size is at or under 100 or the bodies run out.
            for (int i = 0; i < bodies.length && size > maxSize; i++) {
                File meta = metaOf(bodies[i]);
                // Lengths are read before the deletes, since a deleted file reports length 0.
                size -= bodies[i].length() + meta.length();
                bodies[i].delete();
                meta.delete();
            }
        }

        private File metaOf(File body) {
            return new File(dir, body.getName().replace(".body", ".meta"));
        }

        /**
         * Reads the whole file as UTF-8; try-with-resources closes the source even when reading
         * throws.
         */
        private static String readText(File file) throws IOException {
            try (Source source = Okio.source(file)) {
                return new String(Okio.buffer(source).readByteArray(), StandardCharsets.UTF_8);
            }
        }

        @Override
        public synchronized CachedResource getEntry(CacheKey key) {
            String name = nameOf(key);
            File body = new File(dir, name + ".body");
            File meta = new File(dir, name + ".meta");
            // Both halves must exist, so a body whose meta was never written, as after a failed
            // put, reads as a miss.
            if (!body.exists() || !meta.exists()) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(readText(meta));
                Map<String, String> headers = new HashMap<>();
                JSONObject h = json.getJSONObject("headers");
                for (Iterator<String> it = h.keys(); it.hasNext(); ) {
                    String k = it.next();
                    headers.put(k, h.getString(k));
                }
                body.setLastModified(System.currentTimeMillis());
                // From here on the body source is open. Whoever receives the entry must close it
                // through Entry.close, as CacheContentReader.readContent does in its finally.
                return new Entry(key, json.optString("url"), headers, Okio.source(body));
            } catch (Exception e) {
                CacheKeyUtils.log("TTPreload", "bad cache entry " + key + ": " + e);
                return null;
            }
        }

        @Override
        public synchronized void put(CacheKey key, String url, Map<String, String> headers, byte[] body) {
            String name = nameOf(key);
            try {
                // Body first, meta second: getEntry treats an entry as present only once the meta
                // exists too.
                write(new File(dir, name + ".body"), body);
                write(new File(dir, name + ".meta"), new JSONObject()
                        .put("url", url).put("headers", new JSONObject(headers)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                CacheKeyUtils.log("TTPreload", "cache write failed " + key + ": " + e);
            }
            // Eviction runs even when writing failed. It may also remove the entry just written,
            // if that entry alone exceeds maxSize.
            touch();
        }

        /**
         * Overwrites any existing file and closes the stream in finally whether or not the write
         * threw.
         */
        private static void write(File file, byte[] bytes) throws IOException {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                CloseUtils.closeQuietly(out);
            }
        }

        @Override
        public synchronized void remove(CacheKey key) {
            String name = nameOf(key);
            new File(dir, name + ".body").delete();
            new File(dir, name + ".meta").delete();
        }

        @Override
        public synchronized void clear() {
            // Deletes the folder itself, then remakes it so later puts have somewhere to write.
            FileUtils.delete(dir);
            dir.mkdirs();
        }

        @Override
        public synchronized List<String> getUrls() {
            List<String> urls = new ArrayList<>();
            // One URL per meta file, in the unspecified order of listFiles; optString gives "" for
            // a meta without a url.
            File[] metas = dir.listFiles((d, name) -> name.endsWith(".meta"));
            if (metas != null) {
                for (File meta : metas) {
                    try {
                        urls.add(new JSONObject(readText(meta)).optString("url"));
                    } catch (Exception ignored) {
                        // an entry being written
                    }
                }
            }
            return urls;
        }
    }

    /**
     * One cached body with its headers; the MIME type and encoding come from its Content-Type header.
     */
    static final class Entry implements CachedResource {
        private final CacheKey key;
        private final String url;
        private final Map<String, String> headers;
        private final Source body;

        Entry(CacheKey key, String url, Map<String, String> headers, Source body) {
            this.key = key;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public String getUrl() {
            return url;
        }

        /**
         * Header names are matched case-insensitively. With no Content-Type the result is "",
         * which gives an empty MIME type and the utf-8 default encoding.
         */
        private String contentType() {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if ("content-type".equalsIgnoreCase(e.getKey())) {
                    return e.getValue();
                }
            }
            return "";
        }

        @Override
        public String getMimeType() {
            String type = contentType();
            // Example: "text/html; charset=GBK" gives "text/html"; a value without ';' is only
            // trimmed.
            int semi = type.indexOf(';');
            return (semi < 0 ? type : type.substring(0, semi)).trim();
        }

        @Override
        public String getEncoding() {
            String type = contentType();
            int charset = type.toLowerCase().indexOf("charset=");
            // Example: "text/html; Charset=GBK" finds "charset=" at index 11 in the lowercased
            // copy. It then returns "GBK" from the original, which is everything after the eight
            // characters of charset=.
            return charset < 0 ? "utf-8" : type.substring(charset + 8).trim();
        }

        @Override
        public Source getBodySource() {
            // The same source on each call; reading it consumes it, so the body can be read only
            // once.
            return body;
        }

        @Override
        public CacheKey getKey() {
            return key;
        }

        @Override
        public void close() {
            CloseUtils.closeQuietly(body);
        }
    }
}
