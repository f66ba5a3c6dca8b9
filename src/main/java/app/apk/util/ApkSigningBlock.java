/*
 * Reads an APK file's signing block and turns its ID-value pairs into strings. readIdValuePairs
 * opens the file and asks findSigningBlock to locate the block from the ZIP end record and the
 * central directory offset. It hands the block buffer to parseIdValuePairs, then decodes each
 * value to text. findSigningBlock returns the whole block in little-endian order, starting at its
 * leading size field, and parseIdValuePairs requires exactly that byte order and layout. The two
 * class-presence checks at the end do not take part in the parsing path.
 */
package app.apk.util;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * APK签名块解析器 - 提供从APK文件中提取和解析签名块的功能，
 * 通过读取ZIP结构定位签名块位置，并解析其中的ID-Value对数据
 */
public final class ApkSigningBlock {
    
    /**
     * Returns null only for a null or empty path. Otherwise it returns a map: empty when the block
     * cannot be found or parsed, and holding every pair decoded before a failure when one happens
     * partway.
     */
    public static Map<Integer, String> readIdValuePairs(String apkFilePath) {
        if (TextUtils.isEmpty(apkFilePath)) {
            return null;
        }
        Map<Integer, String> targetPairs = new HashMap<>();
        RandomAccessFile apkFile = null;
        
        try {
            // The open mode string comes from StringLookup. If findSigningBlock returns null,
            // getFirst throws, and the outer catch turns that into an empty map.
            apkFile = new RandomAccessFile(apkFilePath, (String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards"));
            Pair<ByteBuffer, Long> signingBlockInfo = findSigningBlock(apkFile.getChannel());
            ByteBuffer signingBlock = (ByteBuffer) ZeusTransformUtils.preCheckCast(signingBlockInfo.getFirst(),ByteBuffer.class,"com.byted.rewards");
            Map<Integer, ByteBuffer> rawPairs = parseIdValuePairs(signingBlock);
            
            // The cast holds because parseIdValuePairs builds a LinkedHashMap, so entries come in
            // the order they appear in the block.
            for (Map.Entry<Integer, ByteBuffer> pair : ((LinkedHashMap<Integer, ByteBuffer>)ZeusTransformUtils.preCheckCast(rawPairs,LinkedHashMap.class,"com.byted.rewards")).entrySet()) {
                Map.Entry<Integer, ByteBuffer> entry = (Map.Entry<Integer, ByteBuffer>) ZeusTransformUtils.preCheckCast(pair,Map.Entry.class,"com.byted.rewards");
                if (entry == null  || entry.getKey() == null) {
                    continue;
                }
                // Pairs with this ID are left out of the result.
                if ((int) ZeusTransformUtils.preCheckCast(entry.getKey(),Integer.class,"com.byted.rewards") == 0x7109871a) {
                    continue;
                }
                try {
                    ByteBuffer valueBuffer = (ByteBuffer)ZeusTransformUtils.preCheckCast(entry.getValue(),ByteBuffer.class,"com.byted.rewards");;
                    // The value is a slice that shares the block's heap array, so its bytes are
                    // found through arrayOffset. For a slice starting at array index 40 with
                    // position 0 and limit 10, bytes 40 to 49 are copied.
                    byte[] bufferBytes = valueBuffer.array();
                    int arrayOffset = valueBuffer.arrayOffset();
                    int start = arrayOffset + valueBuffer.position();
                    int end = arrayOffset + valueBuffer.limit();
                    byte[] slicedBytes = Arrays.copyOfRange(bufferBytes, start, end);
                    // Decodes with the platform default charset, so bytes that are not valid text
                    // still produce a string.
                    String decodedValue = new String(slicedBytes);
                    targetPairs.put(entry.getKey(), decodedValue);
                } catch (Throwable ignored) {
                    // 跳过解析失败的数据对
                }
            }
        } catch (Throwable ignored) {
            // 捕获所有异常，返回已解析的数据
        }
        
        // Closing sits after the try rather than in a finally, but it is still reached on every
        // path because the catch swallows every Throwable.
        if (apkFile != null) {
            try {
                apkFile.close();
            } catch (Throwable ignored) {}
        }
        
        return targetPairs;
    }

    /**
     * Scans backwards from the end of the file for the ZIP end-of-central-directory record, reads
     * the central directory offset from it, and reads the signing block that ends just before that
     * offset. Returns the block buffer and its file offset. Returns null when the footer magic,
     * the size range or the leading size check fails. Throws when the file is under 22 bytes, no
     * record matches, or the central directory offset is below 32.
     */
    public static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < 22) {
            throw new IOException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
        }

        // The end record is at least 22 bytes, so its latest possible start is fileSize - 22; a
        // comment can add up to 0xFFFF bytes, so at most 65536 earlier positions are tried. For a
        // 1000-byte file, offset 0 checks position 978 and offset 5 checks position 973.
        long maxEocdSearchOffset = fileSize - 22;
        long maxEocdSearchRange = Math.min(maxEocdSearchOffset, 0xFFFFL);

        for (int offset = 0; offset <= maxEocdSearchRange; offset++) {
            long currentOffset = maxEocdSearchOffset - offset;
            ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
            channel.position(currentOffset);
            channel.read(signatureBuffer);
            signatureBuffer.order(ByteOrder.LITTLE_ENDIAN);

            // The signature bytes alone could occur inside other data, so a candidate is accepted
            // only when the comment length stored at byte 20 equals the distance searched. That
            // means the record plus its comment end exactly at the end of the file.
            if (signatureBuffer.getInt(0) == 0x6054B50) {
                ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                channel.position(currentOffset + 20);
                channel.read(commentLengthBuffer);
                commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN);

                short commentLength = commentLengthBuffer.getShort(0);
                if (commentLength == offset) {
                    ByteBuffer cdOffsetBuffer = ByteBuffer.allocate(4);
                    cdOffsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // size - commentLength - 6 equals the record start plus 16, where the
                    // four-byte central directory offset is stored.
                    channel.position(channel.size() - commentLength - 6);
                    channel.read(cdOffsetBuffer);
                    // getInt is signed, so an offset of 2 GiB or more reads as negative and is
                    // rejected by the check below.
                    long centralDirOffset = cdOffsetBuffer.getInt(0);

                    // At least 32 bytes must come before the central directory to hold the 24-byte
                    // footer and the 8-byte leading size.
                    if (centralDirOffset < 32) {
                        throw new SignatureNotFoundException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
                    }

                    // The 24 bytes before the central directory are the block footer: an 8-byte
                    // size at index 0, followed by two 8-byte magic values at indexes 8 and 16.
                    channel.position(centralDirOffset - 24);
                    ByteBuffer signatureMetadata = ByteBuffer.allocate(24);
                    channel.read(signatureMetadata);
                    signatureMetadata.order(ByteOrder.LITTLE_ENDIAN);

                    if ((signatureMetadata.getLong(8) != 2334950737559900225L) ||
                            (signatureMetadata.getLong(16) != 3617552046287187010L)) {
                        return null;
                    }

                    long signatureBlockSize = signatureMetadata.getLong(0);
                    // The size counts everything after the leading size field, so it must at least
                    // cover the 24-byte footer. The upper cap keeps 8 + size within int range for
                    // the buffer allocation.
                    if ((signatureBlockSize < signatureMetadata.capacity()) || (signatureBlockSize > 0x7FFFFFF7)) {
                        return null;
                    }

                    // Example: a central directory at 5000 with a size of 1000 gives a 1008-byte
                    // buffer starting at file offset 3992.
                    int totalBlockSize = (int) (8 + signatureBlockSize);
                    long signatureBlockStart = centralDirOffset - totalBlockSize;
                    
                    if (signatureBlockStart < 0) {
                        return null;
                    }

                    channel.position(signatureBlockStart);
                    ByteBuffer signatureBlock = ByteBuffer.allocate(totalBlockSize);
                    channel.read(signatureBlock);
                    signatureBlock.order(ByteOrder.LITTLE_ENDIAN);

                    // The leading size must match the footer size; otherwise the bytes read are
                    // not one consistent block.
                    long blockSize = signatureBlock.getLong(0);
                    if (blockSize != signatureBlockSize) {
                        return null;
                    }

                    // The buffer's position is left where the read stopped. parseIdValuePairs sets
                    // its own positions and restores this one afterwards.
                    return Pair.of(signatureBlock, signatureBlockStart);
                }
            }
        }

        throw new IOException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
    }

    /**
     * Splits a block laid out as findSigningBlock returns it into its pairs, keyed by ID in file
     * order. Each pair is an 8-byte length, a 4-byte ID, and a value of length minus 4 bytes. The
     * returned values are slices that share the block's memory. The block's own position and limit
     * are put back before any pair is read.
     */
    public static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer signingBlock) throws SignatureNotFoundException {
        // Every length and ID is read with relative getLong and getInt, which decode the file's
        // bytes correctly only in little-endian order.
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
        }

        int payloadEnd = signingBlock.capacity();
        // The block must be at least 32 bytes, the 8-byte leading size plus the 24-byte footer; an
        // empty pair list between them is allowed.
        if (payloadEnd - 24 < 8) {
            throw new IllegalArgumentException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
        }

        signingBlock.capacity();
        if (payloadEnd - 24 > signingBlock.capacity()) {
            throw new IllegalArgumentException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
        }

        int originalLimit = signingBlock.limit();
        int originalPosition = signingBlock.position();
        ByteBuffer payload;

        try {
            // The payload is indexes 8 to capacity - 24, which skips the leading size and the
            // footer. For a 1008-byte block that is indexes 8 to 983, or 976 bytes.
            signingBlock.position(0);
            signingBlock.limit(payloadEnd - 24);
            signingBlock.position(8);
            payload = signingBlock.slice();
            payload.order(signingBlock.order());
        } finally {
            // Position is reset to 0 first so that restoring the limit cannot clash with the
            // current position; then the saved position is put back.
            signingBlock.position(0);
            signingBlock.limit(originalLimit);
            signingBlock.position(originalPosition);
        }

        Map<Integer, ByteBuffer> idValuePairs = new LinkedHashMap<>();
        while (payload.hasRemaining()) {
            if (payload.remaining() < 8) {
                throw new SignatureNotFoundException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
            }
            
            long pairLengthLong = payload.getLong();
            // The length must at least cover the 4-byte ID. A length larger than the remaining
            // bytes is rejected just below, so a truncated pair fails the whole parse rather than
            // being skipped.
            if ((pairLengthLong < 4) || (pairLengthLong > Integer.MAX_VALUE)) {
                throw new SignatureNotFoundException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
            }

            int pairLength = (int) pairLengthLong;
            // The next pair starts right after this pair's bytes. For a length of 12, the ID takes
            // 4 bytes and the value 8, so the next pair begins 20 bytes after this one's length
            // field began.
            int nextPairPosition = payload.position() + pairLength;
            if (pairLength > payload.remaining()) {
                throw new SignatureNotFoundException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
            }

            int pairId = payload.getInt();
            int valueLength = pairLength - 4;
            if (valueLength < 0) {
                throw new IllegalArgumentException((String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards"));
            }

            ByteBuffer pairValue;
            ByteBuffer remainingPayload;
            int payloadLimit = payload.limit();
            int valueStart = payload.position();
            int valueEnd = valueStart + valueLength;
            
            if ((valueEnd < valueStart) || (valueEnd > payloadLimit)) {
                throw new BufferUnderflowException();
            }

            // Narrowing the limit makes slice produce a buffer exactly valueLength long. The
            // finally restores the limit so the loop keeps seeing the rest of the payload.
            payload.limit(valueEnd);
            try {
                remainingPayload = payload.slice();
                remainingPayload.order(payload.order());
                payload.position(valueEnd);
                pairValue = remainingPayload;
            } finally {
                payload.limit(payloadLimit);
            }

            // A repeated ID replaces the earlier value but keeps the place of its first appearance
            // in the map's order.
            idValuePairs.put(pairId, pairValue);
            payload.position(nextPairPosition);
        }

        return idValuePairs;
    }

    /**
     * Immutable holder of two values; two pairs are equal when both members are equal, with nulls
     * matching only nulls.
     */
    static final class Pair<A, B> {
        private final A first;
        private final B second;

        private Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public static <A, B> Pair<A, B> of(A source, B target) {
            return new Pair<>(source, target);
        }

        public A getFirst() {
            return first;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (Pair.class != obj.getClass()) {
                return false;
            }
            Pair<?, ?> other = (Pair<?, ?>) ZeusTransformUtils.preCheckCast(obj,Pair.class,"com.byted.rewards");
            if (first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!first.equals(other.first)) {
                return false;
            }
            if (second == null) {
                if (other.second != null) {
                    return false;
                }
            } else if (!second.equals(other.second)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int hashCode = 1;
            hashCode = prime * hashCode + ((first == null) ? 0 : first.hashCode());
            // Null members count as 0, so two nulls give 31 * 31 = 961.
            return prime * hashCode + ((second == null) ? 0 : second.hashCode());
        }
    }

    /**
     * Thrown for a block whose central directory offset is too small or whose pair list is
     * malformed.
     */
    public static class SignatureNotFoundException extends Exception {

        public SignatureNotFoundException(String msg) {
            super(msg);
        }
    }

    /**
     * Checks a single class name supplied by StringLookup.
     */
    public static boolean hasRequiredClasses() {
        return classesExist(
                (String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards")
        );
    }

    /**
     * Returns true only if every name loads through ZeusTransformUtils.forName. It stops at the
     * first name that fails, and returns true for an empty list.
     */
    private static boolean classesExist(String... classNames) {
        boolean allExist = true;
        for (String name : classNames) {
            boolean exists = false;
            try {
                ZeusTransformUtils.forName(name,"com.byted.rewards");
                exists = true;
            } catch (Exception ignored) {}
            allExist &= exists;
            if (!allExist) {
                break;
            }
        }
        return allExist;
    }

    /**
     * Same single-name check as hasRequiredClasses, with its own name from StringLookup.
     */
    public static boolean hasFallbackClasses() {
        return classesExist(
                (String) ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}), String.class, "com.byted.rewards")
        );
    }
}
