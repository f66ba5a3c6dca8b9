/*
 * Tests PreloadManager against the local reward server in one ordered run: expired template rows
 * purged on start, a preloaded page served from the cache, the cleaner's loader cache keyed by
 * url, tag and name, and a template stored as its interceptor made it. All steps share one page
 * URL and one TemplateDao, and setConfig has to come before getInstance, which starts the purge.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.telrevo.game.CacheMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import rewardserver.RewardServer;
import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;

    /**
     * J29: the manager's start purges expired template rows; a preloaded page is served from the cache, a
     * loader preload is read back under its (url, tag, name) key, and a template is kept as its interceptor made it.
     */
    @Test
    public void preloadServesFromCacheAndPurgesExpiredTemplates() throws Exception {
        server = SdkStart.start(app, 0);
        String page = server.getBaseUrl() + "/feoffline/open_fission_falcon_iso/luckycat/page/task.html";
        TemplateCache.TemplateDao dao = TemplateCache.getInstance(app).getDao();
        long now = System.currentTimeMillis();
        // Both rows share id "tpl"; "old" expired 1000 ms ago and "new" expires in 60 s, so only
        // "new" may be left.
        dao.insertAll(Arrays.asList(new TemplateData("old", "tpl", "t", page, now - 1000), new TemplateData("new", "tpl", "t", page, now + 60_000)));
        // The purge runs after getInstance in the background, hence the await on the row count.
        PreloadManager.setConfig(new PreloadManager.Config(app));
        PreloadManager manager = PreloadManager.getInstance();
        await(() -> dao.queryById("tpl").size() == 1);
        assertEquals("new", dao.queryById("tpl").get(0).getRequestKey());

        // Nothing is cached before preloading; the manager is enabled before preload is asked for.
        assertNull(manager.getSource(page));
        manager.setEnabled(true);
        manager.preload(page);
        await(() -> manager.getSource(page) != null);
        String served = new String(manager.openStream(manager.getSource(page)).readAllBytes());
        // The cached bytes must equal a direct fetch of the same URL.
        assertEquals(new String(new URL(page).openStream().readAllBytes()), served);

        manager.getCleaner().preload(page, Collections.singletonList("tag"), "user", null);
        await(() -> manager.getCleaner().getCachedContent(page, "tag", "user") != null);
        CacheResult result = manager.getCleaner().fetchContent(page, "tag", "user");
        assertEquals(CacheMode.CACHE_GET, result.getStatus());
        assertEquals(served, result.getContent());
        // Same url and name but another tag misses with CACHE_NONE, so the tag is part of the key.
        assertEquals(CacheMode.CACHE_NONE, manager.getCleaner().fetchContent(page, "other", "user").getStatus());

        // The interceptor's body names the response's MIME type, so the stored template reads
        // "template of text/html"; it is read back keyed by id "tpl2", tag "t" and the page URL,
        // in that order.
        new PreloadManager.Builder(page).setTag("t").setMaxAge(60_000).submitTemplate("tpl2", "task.tpl", response -> new InterceptResult() {
            public String getBody() {
                return "template of " + response.getMimeType();
            }

            public java.util.Map<String, String> getHeaders() {
                return null;
            }
        });
        await(() -> dao.queryById("tpl2").size() == 1);
        assertEquals("template of text/html", manager.getCleaner().getCachedContent("tpl2", "t", page));
    }
}
