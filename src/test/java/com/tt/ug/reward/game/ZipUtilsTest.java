/*
 * Checks package unpacking and the update-statistics callbacks. A helper writes small zips to a
 * TemporaryFolder, and ZipUtils.unzipFile is expected to unpack legal entries and throw a
 * "directory traversal" RuntimeException for entries that resolve outside the target folder. The
 * last test feeds one RequestContext and TaskInfo through the download, result and common
 * callbacks in turn, then reads the statistics DownloadStatsRegistry kept for task 41 and channel
 * "chan".
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry's content is its own name in bytes, so reading an unpacked file back shows which
     * entry produced it.
     */
    private File zip(String... entries) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return file;
    }

    /** J30: a channel's package is unpacked under the target folder. */
    @Test
    public void unpacksChannelPackage() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        // Unpacks into out, keeping each entry's path, so pkg/js/app.js lands at
        // out/pkg/js/app.js.
        ZipUtils.unzipFile(zip("pkg/index.html", "pkg/js/app.js"), out.getPath(), "pkg");
        assertEquals("pkg/js/app.js", new String(java.nio.file.Files.readAllBytes(new File(out, "pkg/js/app.js").toPath())));
    }

    /** An entry leaving the folder is refused, also into a sibling whose name starts with the folder's. */
    @Test
    public void refusesEntriesOutsideTheFolder() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        // The first entry climbs two levels out of out; the second lands in out2, a sibling whose
        // name begins with "out", so a bare string-prefix comparison would not catch it, and both
        // must throw.
        for (String entry : new String[]{"pkg/../../evil.js", "pkg/../../out2/evil.js"}) {
            try {
                ZipUtils.unzipFile(zip(entry), out.getPath(), "pkg");
                fail(entry);
            } catch (RuntimeException e) {
                assertTrue(e.getMessage().startsWith("directory traversal"));
            }
        }
        // Also confirms that the refused entry left nothing behind in the sibling folder.
        assertFalse(new File(tmp.getRoot(), "out2").exists());
    }

    /** The update callbacks record each stage on the channel's statistics; a patch unzip failure is a patch error. */
    @Test
    public void updateCallbacksRecordStageStatistics() {
        UpdatePackage pkg = new UpdatePackage("key", "group", "chan", 7L);
        // The zip URL is stored under PairDataKeyAlt and the patch URL under PairDataKey, both
        // paired with the same package, plus the req_type and api_version params that the
        // statistics copy.
        RequestContext<Object> context = new RequestContext<>()
                .putInput(PairDataKeyAlt.class, new Pair<>(Uri.parse("http://h/p.zip"), pkg))
                .putInput(PairDataKey.class, new Pair<>(Uri.parse("http://h/p.patch"), pkg))
                .putOutput(UpdatePackageKey.class, pkg).putParam("req_type", 2).putParam("api_version", "v3");
        // Task id 41 is the key under which DownloadStatsRegistry is read at the end.
        TaskInfo task = new TaskInfo(41L);
        UpdateCallback download = PackageUpdateCallbacks.newDownloadStatCallback(RuntimeEnvironment.getApplication());
        // The callbacks run as an update would: download start, a download exception, a request
        // exception from the result callback, then request end.
        download.onStart(context, task);
        download.onException(context, task, new RuntimeException("timeout"));
        PackageUpdateCallbacks.newResultUpdateCallback().onRequestException(context, task, new RuntimeException("bad patch"));
        PackageUpdateCallbacks.newCommonUpdateCallback(new Common()).onRequestEnd(context, task);
        DownloadStats stats = DownloadStatsRegistry.get(41L).getChannelStats("chan");
        // The recorded download URL is the zip's, not the patch's, and the package id 7 comes from
        // UpdatePackage.
        assertEquals("http://h/p.zip", stats.downloadUrl);
        assertEquals(7L, stats.packageId);
        // "v3 2" joins the api_version and req_type params put on the context.
        assertEquals("v3 2", stats.apiVersion + " " + stats.reqType);
        assertFalse(stats.downloadSuccess);
        assertEquals("timeout", stats.downloadFailRecords.get(0).reason);
        // The result callback's exception message lands as the patch unzip error, while the
        // full-unzip error stays null.
        assertEquals("bad patch", stats.patchUnzipError);
        assertNull(stats.fullUnzipError);
    }
}
