/*
 * Builds QR data bit streams by hand with BitArray and packs them into bytes, most significant bit
 * first. It then checks what the decoder returns for each stream at version 1, level M. The
 * streams are a byte segment followed by an alphanumeric segment, a single hanzi in the GB2312
 * subset, and a stream whose first mode no standard names.
 */
package com.elrito.zxing;

import static org.junit.Assert.assertEquals;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import org.junit.Test;

/** Example of the QR decoder library: a version-1 data bit stream with a byte and an alphanumeric segment. */
public class BitStreamDecoderTest {

    /**
     * The withTerminator flag adds the 4-bit zero terminator. The byte count rounds the bits up:
     * 4+8+40+4+9+11+6+4 = 86 bits, and (86+7)/8 = 11 bytes.
     */
    private static byte[] stream(boolean withTerminator) {
        BitArray bits = new BitArray();
        bits.appendBits(0b0100, 4);                 // byte mode
        bits.appendBits(5, 8);                      // 5 bytes
        for (byte b : "Hello".getBytes()) {
            bits.appendBits(b & 0xff, 8);
        }
        bits.appendBits(0b0010, 4);                 // alphanumeric mode
        bits.appendBits(3, 9);                      // 3 characters
        // Alphanumeric pairs are packed as first*45+second in 11 bits: A is 10 and B is 11, giving
        // 461. A final odd character takes 6 bits.
        bits.appendBits(10 * 45 + 11, 11);          // "AB"
        bits.appendBits(1, 6);                      // "1"
        if (withTerminator) {
            bits.appendBits(0, 4);
        }
        byte[] bytes = new byte[(bits.getSize() + 7) / 8];
        bits.toBytes(0, bytes, 0, bytes.length);
        return bytes;
    }

    @Test
    public void decodesEachSegmentInTurn() throws Exception {
        assertEquals("HelloAB1", BitStreamDecoder.decode(stream(true), Version.getVersionForNumber(1), ErrorCorrectionLevel.M, null).getText());
    }

    @Test
    public void hanziFromTheUpperRowsOfTheFirstRangeKeepsItsOffset() throws Exception {
        BitArray bits = new BitArray();
        bits.appendBits(0b1101, 4);                 // hanzi mode
        bits.appendBits(1, 4);                      // GB2312 subset
        bits.appendBits(1, 8);                      // 1 character
        // The 13-bit value 385 splits into 385/96 = 4 and 385%96 = 1, giving 0x0401. That is below
        // 0x0A00, so 0xA1A1 is added, giving 0xA5A2.
        bits.appendBits(4 * 96 + 1, 13);            // 0xA5A2, katakana A
        bits.appendBits(0, 4);
        byte[] bytes = new byte[(bits.getSize() + 7) / 8];
        bits.toBytes(0, bytes, 0, bytes.length);
        assertEquals("\u30A2", BitStreamDecoder.decode(bytes, Version.getVersionForNumber(1), ErrorCorrectionLevel.M, null).getText());
    }

    @Test(expected = FormatException.class)
    public void aModeThatNoStandardNamesIsAFormatError() throws Exception {
        // 0xE0 begins with the bits 1110, which is no mode value, so the decoder must throw
        // FormatException.
        BitStreamDecoder.decode(new byte[] {(byte) 0xE0, 0}, Version.getVersionForNumber(1), ErrorCorrectionLevel.M, null);
    }
}
