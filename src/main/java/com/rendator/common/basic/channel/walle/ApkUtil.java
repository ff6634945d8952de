/*
 * findApkSigningBlock reads the ZIP end-of-central-directory record to learn where the central
 * directory starts, checks the footer just before it, then reads the whole signing block into one
 * buffer, which findIdValues walks pair by pair. readFully flips each buffer it fills, so absolute
 * reads start at offset 0.
 */
package com.rendator.common.basic.channel.walle;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Locates the APK Signing Block of a v2-signed APK and reads its ID-value pairs. The block sits
 * just before the ZIP central directory: size (uint64), pairs of (uint64 length, uint32 ID,
 * value), size again, and the 16-byte magic "APK Sig Block 42". All numbers are little-endian.
 */
final class ApkUtil {

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_CD_OFFSET_FIELD = 16;
    private static final int EOCD_COMMENT_LENGTH_FIELD = 20;
    private static final int MAX_COMMENT_LENGTH = 0xffff;

    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int BLOCK_FOOTER_SIZE = 24;

    private ApkUtil() {
    }

    /**
     * The whole signing block and its offset in the file.
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long cdOffset = findCentralDirectoryOffset(channel);
        // There must be room for the 24-byte footer plus the leading 8-byte size field.
        if (cdOffset < BLOCK_FOOTER_SIZE + 8) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = ByteBuffer.allocate(BLOCK_FOOTER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(cdOffset - BLOCK_FOOTER_SIZE);
        readFully(channel, footer);
        // Footer bytes 0-7 hold the size and bytes 8-23 the magic, compared as two longs.
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before central directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The size counts everything after the leading size field, so it is at least the footer;
        // the upper bound keeps size + 8 within an int for the buffer.
        if (sizeInFooter < footer.capacity() || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        // E.g. size 4096 gives a 4104-byte block starting at cdOffset - 4104.
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = cdOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(blockOffset);
        readFully(channel, block);
        // The leading size field must match the footer's copy.
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes do not match");
        }
        return new Pair<>(block, blockOffset);
    }

    /**
     * The ID-value pairs of a signing block, each value as a buffer over its bytes.
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        // Pairs lie between the leading size field and the footer.
        ByteBuffer pairs = sliceFromTo(block, 8, block.capacity() - BLOCK_FOOTER_SIZE);
        try {
            while (pairs.hasRemaining()) {
                if (pairs.remaining() < 8) {
                    throw new SignatureNotFoundException("Insufficient data to read size of pair");
                }
                long length = pairs.getLong();
                // The length covers the 4-byte ID and the value, so 4 means an empty value; e.g.
                // length 12 is an ID then 8 value bytes.
                if (length < 4 || length > pairs.remaining()) {
                    throw new SignatureNotFoundException("Pair length out of range: " + length);
                }
                int next = pairs.position() + (int) length;
                int id = pairs.getInt();
                // A repeated ID replaces the earlier value but keeps its first place in the map.
                idValues.put(id, sliceFromTo(pairs, pairs.position(), next));
                pairs.position(next);
            }
        } catch (BufferUnderflowException e) {
            throw new SignatureNotFoundException("Malformed APK Signing Block");
        }
        return idValues;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("Not a ZIP file");
        }
        // The record is 22 bytes plus a comment of at most 65535, so in a valid ZIP it lies within
        // the last 65557 bytes.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_LENGTH);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(fileSize - tailSize);
        readFully(channel, tail);
        // Candidates are tried from the end backwards, and one counts only if its comment-length
        // field equals the bytes after it; with no comment the record starts at tailSize - 22.
        for (int commentLength = 0; commentLength <= tailSize - EOCD_MIN_SIZE; commentLength++) {
            int eocd = tailSize - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(eocd) == EOCD_SIGNATURE
                    && (tail.getShort(eocd + EOCD_COMMENT_LENGTH_FIELD) & 0xffff) == commentLength) {
                // The offset is an unsigned 32-bit field, widened without sign.
                return tail.getInt(eocd + EOCD_CD_OFFSET_FIELD) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("ZIP End of Central Directory not found");
    }

    private static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        // A duplicate leaves the source's position and limit unchanged; slice() comes back
        // big-endian, so the order is set again.
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void readFully(FileChannel channel, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            // A read may fill only part of the buffer, so it loops; end of file before the buffer
            // is full is an error.
            if (channel.read(buffer) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
    }
}
