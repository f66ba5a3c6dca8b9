/*
 * Checks the offline resource cache: after the SDK starts and the settings arrive, the resource
 * set is downloaded, and LizardHelper answers requests under the resource prefix from that cache
 * with CORS headers.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.webkit.WebResourceResponse;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rewardserver.RewardServer;
import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class LizardHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;

    /** J28: the SDK's start, once the settings are in, downloads the resource set and css is served from the cache with CORS headers. */
    @Test
    public void offlineResourcesServedFromCache() throws Exception {
        server = SdkStart.start(app, 0);
        String res = server.getBaseUrl() + "/feoffline/open_fission_falcon_iso/luckycat/resource/";
        // The download runs in the background, so the test polls until the css request is answered
        // from the cache.
        await(() -> LizardHelper.INSTANCE.interceptRequest(res + "css/task.css") != null);
        WebResourceResponse css = LizardHelper.INSTANCE.interceptRequest(res + "css/task.css");
        assertEquals("text/css", css.getMimeType());
        assertEquals("*", css.getResponseHeaders().get("Access-Control-Allow-Origin"));
        // The cached body equals the file the server serves at the same URL.
        assertEquals(new String(new URL(res + "css/task.css").openStream().readAllBytes()), new String(css.getData().readAllBytes()));
        // A file missing from the set and a URL outside the resource prefix both return null.
        assertNull(LizardHelper.INSTANCE.interceptRequest(res + "css/missing.css"));
        assertNull(LizardHelper.INSTANCE.interceptRequest(server.getBaseUrl() + "/other/task.css"));
    }
}
