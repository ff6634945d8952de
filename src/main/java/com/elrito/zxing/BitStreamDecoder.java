package com.elrito.zxing;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Decodes the data bytes of a code into text, segment by segment.
 */
final class BitStreamDecoder {

	private static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

	/**
	 * @return corresponding alphanumeric character
	 */
	private static char getAlphanumericChar(int value) throws FormatException{
		if(value>=ALPHANUMERIC_CHARS.length) throw FormatException.getFormatInstance();
		else return ALPHANUMERIC_CHARS[value];
	}


	/**
	 * Reads an ECI designator of one, two or three bytes.
	 */
	private static int parseEciValue(BitSource bits) throws FormatException {
		int firstByte = bits.readBits(8);
		if ((firstByte & 0x80) == 0) {
			// just one byte
			return firstByte & 0x7F;
		}
		if ((firstByte & 0xC0) == 0x80) {
			// two bytes
			int secondByte = bits.readBits(8);
			return ((firstByte & 0x3F) << 8) | secondByte;
		}
		if ((firstByte & 0xE0) == 0xC0) {
			// three bytes
			int secondThirdBytes = bits.readBits(16);
			return ((firstByte & 0x1F) << 16) | secondThirdBytes;
		}
		throw FormatException.getFormatInstance();
	}

	/**
	 *
	 * @param bytes received data bytes
	 * @param version of current code
	 * @param ecLevel error-correction level, may be null
	 * @param hints optional field for application use
	 */
	static DecoderResult decode(byte[] bytes,
								Version version,
								ErrorCorrectionLevel ecLevel,
								Map<DecodeHintType, ?> hints) throws FormatException{

		BitSource bits = new BitSource(bytes);
		StringBuilder result = new StringBuilder(50);
		List<byte[]> byteSegments = new ArrayList<>(1);
		CharacterSetECI eci = null;
		boolean fc1InEffect = false;

		try {
			Mode mode;
			do {
				if (bits.available() < 4)
				{
					// there are not enough bits left, treat as terminator
					mode = Mode.TERMINATOR;
				}
				else
				{
					mode = Mode.forBits(bits.readBits(4));
				}
				if (mode != Mode.TERMINATOR)
				{
					if (mode == Mode.FNC1_FIRST_POSITION || mode == Mode.FNC1_SECOND_POSITION)
					{
						// We do little with FNC1 except alter the parsed result a bit according to the spec
						fc1InEffect = true;
					}
					 else if (mode == Mode.STRUCTURED_APPEND)
					{
						if (bits.available() < 16)
						{
							throw FormatException.getFormatInstance();
						}
						// skipped
						bits.readBits(16);
					}
					 else if (mode == Mode.ECI)
					{
						eci = CharacterSetECI.getCharacterSetECIByValue(parseEciValue(bits));
						if (eci == null)
						{
							throw FormatException.getFormatInstance();
						}
					}
					else if (mode == Mode.HANZI)
					{
						// Chinese character
						int subset = bits.readBits(4);
						int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
						if (subset == 1)	//only subset 1 is decoded
						{
							decodeHanzi(bits, result, countHanzi);
						}
					}
					 else
					{
						// Read the number of characters according to the encoding mode.
						int count = bits.readBits(mode.getCharacterCountBits(version));

						if (mode == Mode.NUMERIC)
						{
							decodeNumeric(bits, result, count);
						}
						else if (mode == Mode.ALPHANUMERIC)
						{
							decodeAlphanumeric(bits, result, count, fc1InEffect);
						}
						else if (mode == Mode.BYTE)
						{
							decodeByte(bits, result, count, eci, byteSegments, hints);
						}
						else if (mode == Mode.KANJI)
						{
							decodeKanji(bits, result, count);
						}
						else
						{
							throw FormatException.getFormatInstance();
						}
					}
				}
			} while (mode != Mode.TERMINATOR);
		}catch(IllegalArgumentException iae){
			throw FormatException.getFormatInstance();
		}

		return new DecoderResult(bytes,
									 result.toString(),
									 byteSegments.isEmpty() ? null : byteSegments,
									 ecLevel == null ? null : ecLevel.toString());
	}

	private static  void decodeHanzi(BitSource bits,StringBuilder result,int count) throws FormatException{
		//1 char cost 13bits data
		if(count*13>bits.available()) throw FormatException.getFormatInstance();
		//2 bytes per char
		byte[] buffer = new byte[2*count];

		int offset = 0;
		while (count>0){
			int twoBytes = bits.readBits(13);

			int assembledTwoBytes = ((twoBytes / 96) << 8) | (twoBytes % 96);

			if (assembledTwoBytes < 0x00A00) {
				// In the 0xA1A1 to 0xAAFE range
				assembledTwoBytes += 0x0A1A1;
			} else {
				// In the 0xB0A1 to 0xFAFE range
				assembledTwoBytes += 0x0A6A1;
			}
			buffer[offset] = (byte) ((assembledTwoBytes >> 8) & 0xFF);
			buffer[offset + 1] = (byte) (assembledTwoBytes & 0xFF);
			offset += 2;
			count--;
		}

		try {
			result.append(new String(buffer,StringUtils.GB2312));
		} catch (UnsupportedEncodingException e) {
			throw FormatException.getFormatInstance();
		}
	}

	private static void decodeByte(BitSource bits,
								   StringBuilder result,
								   int count,
								   CharacterSetECI currentCharacterSetECI,
								   Collection<byte[]> byteSegments,
								   Map<DecodeHintType,?> hints) throws FormatException{
		//1byte cost 8bits
		if(count<<3 > bits.available()) throw FormatException.getFormatInstance();
		String encoding;
		byte[] readBytes = new byte[count];
		for(int i=0;i<count;i++){
			readBytes[i] = (byte) bits.readBits(8);
		}
		if(currentCharacterSetECI == null){
			//no ECI declared, guess the encoding
			encoding = StringUtils.guessEncoding(readBytes, hints);
		}else {
			encoding = currentCharacterSetECI.name();
		}
		try{
			result.append(new String(readBytes,encoding));
		}catch (UnsupportedEncodingException e){
			throw FormatException.getFormatInstance();
		}
		byteSegments.add(readBytes);
	}

	private static void decodeAlphanumeric(BitSource bits,
										   StringBuilder result,
										   int count,
										   boolean fc1InEffect) throws FormatException {
		// 2 elements - 11 bits; 1 element - 6 bits
		int start = result.length();
		while (count > 1) {
			if (bits.available() < 11) {
				throw FormatException.getFormatInstance();
			}
			int nextTwoCharsBits = bits.readBits(11);
			result.append(getAlphanumericChar(nextTwoCharsBits / 45));
			result.append(getAlphanumericChar(nextTwoCharsBits % 45));
			count -= 2;
		}
		if (count == 1) {
			// Read the last character
			if (bits.available() < 6) {
				throw FormatException.getFormatInstance();
			}
			result.append(getAlphanumericChar(bits.readBits(6)));
		}
		if (fc1InEffect) {
			// We need to massage the result a bit if in an FNC1 mode:
			//replace '%' with the Group Separator character 0x1D
			for (int i = start; i < result.length(); i++) {
				if (result.charAt(i) == '%') {
					if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
						// %% is rendered as %
						result.deleteCharAt(i + 1);
					} else {
						// In alpha mode, % should be converted to FNC1 separator 0x1D
						result.setCharAt(i, (char) 0x1D);
					}
				}
			}
		}
	}

	private static void decodeKanji(BitSource bits,
									StringBuilder result,
									int count) throws FormatException{
		//1char cost 13bits data
								if(count*13>bits.available()) throw FormatException.getFormatInstance();
		//Each character will require 2 bytes. ShiftJis
		byte[] buffer = new byte[2*count];

		int offset = 0;
		while (count>0){
			int twoBytes = bits.readBits(13);
		 int assembledTwoBytes = ((twoBytes / 0xC0) << 8) | (twoBytes % 0xC0);

			if (assembledTwoBytes < 0x1F00) {
				// In the 0x8140 to 0x9FFC range
				assembledTwoBytes += 0x8140;
			} else
				{
				// In the 0xE040 to 0xEBBF range
				assembledTwoBytes += 0xC140;
			}
			buffer[offset] = (byte) (assembledTwoBytes >> 8);
			buffer[offset + 1] = (byte) assembledTwoBytes;
			offset += 2;
			count--;
		}
		try {
			result.append(new String(buffer,"SJIS"));
		} catch (UnsupportedEncodingException e) {
			throw FormatException.getFormatInstance();
		}
	}

	private static void decodeNumeric(BitSource bits,
									  StringBuilder result,
									  int count) throws FormatException{
		// 0-9
		// 3 elements - 10 bits; 2 elements - 7 bits; 1 element=> 4 bits.
		while (count>=3){
			if (bits.available() < 10) {
				throw FormatException.getFormatInstance();
		 }
			int nextThreeChars = bits.readBits(10);
			if (nextThreeChars >= 1000) {
				throw FormatException.getFormatInstance();
			}

			result.append(getAlphanumericChar(nextThreeChars / 100 % 10));
			result.append(getAlphanumericChar(nextThreeChars / 10 % 10));
			result.append(getAlphanumericChar(nextThreeChars % 10));
			count -= 3;
		}
		if (count == 2) {
			if (bits.available() < 7) {
				throw FormatException.getFormatInstance();
			}
			int nextTwoChars = bits.readBits(7);
			if (nextTwoChars >= 100) {
				throw FormatException.getFormatInstance();
			}
			result.append(getAlphanumericChar(nextTwoChars / 10));
			result.append(getAlphanumericChar(nextTwoChars % 10));

		} else if (count == 1) {
			// one character of data
			if (bits.available() < 4) {
				throw FormatException.getFormatInstance();
			}
			int lastChar = bits.readBits(4);
			if (lastChar >= 10) {
				throw FormatException.getFormatInstance();
			}
			result.append(getAlphanumericChar(lastChar));
		}
	}
}
