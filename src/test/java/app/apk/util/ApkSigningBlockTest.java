/*
 * Builds a minimal APK image on disk and checks that ApkSigningBlock finds its signing block
 * through the end-of-central-directory record and reads every ID/value pair in it.
 */
package app.apk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApkSigningBlockTest {
    public static final int CHANNEL_ID = 0x71777777;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a small APK: a signing block (a v2 signature pair and a channel pair) and the central directory's end. */
    public static File writeSmallApk(File file) throws IOException {
        byte[] signature = "signature".getBytes(StandardCharsets.UTF_8);
        byte[] channel = "host-channel".getBytes(StandardCharsets.UTF_8);
        // The block size counts everything after the first size field. Each pair is an 8-byte
        // length, a 4-byte ID and its value (12 + value bytes), plus 24 for the repeated size and
        // the 16-byte magic. Here that is (12 + 9) + (12 + 12) + 24 = 69, and the file is 8 + 69 +
        // 22 = 99 bytes.
        long blockSize = (12 + signature.length) + (12 + channel.length) + 24;
        ByteBuffer apk = ByteBuffer.allocate((int) (8 + blockSize + 22)).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(blockSize);
        apk.putLong(4 + signature.length).putInt(0x7109871a).put(signature);
        apk.putLong(4 + channel.length).putInt(CHANNEL_ID).put(channel);
        apk.putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The end record is written right after the block, at offset 77, and names that offset as
        // the central directory's start with a size of zero, so the block ends exactly where the
        // directory begins.
        int centralDirectory = apk.position();
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(centralDirectory).putShort((short) 0);
        Files.write(file.toPath(), apk.array());
        return file;
    }

    /** J41: the signing block is found before the central directory and its ID/value pairs are read. */
    @Test
    public void readsThePairsOfTheSigningBlock() throws Exception {
        try (FileInputStream in = new FileInputStream(writeSmallApk(tmp.newFile("small.apk")))) {
            Map<Integer, ByteBuffer> pairs =
                    ApkSigningBlock.parseIdValuePairs(ApkSigningBlock.findSigningBlock(in.getChannel()).getFirst());
            assertEquals(2, pairs.size());
            ByteBuffer value = pairs.get(CHANNEL_ID);
            byte[] bytes = new byte[value.remaining()];
            value.get(bytes);
            assertEquals("host-channel", new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
