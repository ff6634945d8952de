package com.elrito.zxing;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * <p>Encapsulates a block of data within a code. A code may split its data into
 * multiple blocks, each of which is a unit of data and error-correction codewords. Each
 * is represented by an instance of this class.</p>
 */
final class CodewordBlock {

	private final int numDataCodewords;
	private final byte[] codewords;

	private CodewordBlock(int numDataCodewords, byte[] codewords) {
		this.numDataCodewords = numDataCodewords;
		this.codewords = codewords;
	}

	/**
	 * <p>When a code uses multiple data blocks, it actually interleaves the bytes of each of them.
	 * That is, the first byte of data block 1 to n is written, then the second bytes, and so on. This
	 * method will separate the data into original blocks.</p>
	 *
	 * @param rawCodewords bytes as read directly from the code
	 * @param version the version of the code
	 * @param ecLevel the error-correction level of the code
	 * @return blocks containing original bytes, "de-interleaved" from representation in the code
	 */
	static CodewordBlock[] deinterleave(byte[] rawCodewords, Version version, ErrorCorrectionLevel ecLevel) {
		if (rawCodewords.length != version.getTotalCodewords()) {
			throw new IllegalArgumentException();
		}

		//get error correction blocks of version via ecLevel
		Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ecLevel);
		Version.ECB[] ecbgArray = ecBlocks.getECBlocks();

		int totalCodewords = 0;
		for(Version.ECB e : ecbgArray) totalCodewords += e.getCount();

		CodewordBlock[] blocks = new CodewordBlock[totalCodewords];

		//one block per count of each group, sized data + ec codewords
		int headIndex=0;
		for(Version.ECB g : ecbgArray){
			for(int i = 0; i<g.getCount();i++){
				int numDataCodewords = g.getDataCodewords();
				int numBlockCodewords = ecBlocks.getECCodewordsPerBlock() + numDataCodewords;
				blocks[headIndex] = new CodewordBlock(numDataCodewords,new byte[numBlockCodewords]);
				headIndex++;
			}
		}

		//blocks after the last one with the first block's length are longer by one codeword
		int shortBlockLen = blocks[0].codewords.length;
		int i = blocks.length - 1;
		while(i >= 0 && blocks[i].codewords.length != shortBlockLen) i--;
		int headOfFirstLongBlockIndex = i+1;

		//fill the data codewords all blocks have
		int numResultCodewords = shortBlockLen - ecBlocks.getECCodewordsPerBlock();//total block bytes - ec bytes
		int rawOffset = 0;
		for(int j = 0; j < numResultCodewords; j++){
			for(int k = 0; k < headIndex; k++){
				blocks[k].codewords[j] = rawCodewords[rawOffset];
				rawOffset++;
			}
		}

		//then the one extra data codeword of each long block
		for(int k = headOfFirstLongBlockIndex; k < headIndex; k++){
			blocks[k].codewords[numResultCodewords] = rawCodewords[rawOffset];
			rawOffset++;
		}

		//then the error-correction codewords, one position later in long blocks
		int max = blocks[0].codewords.length;
		for(int j = numResultCodewords; j < max; j++){
			for(int k = 0; k < headIndex; k++){
				int offset = k < headOfFirstLongBlockIndex ? j : j + 1;
				blocks[k].codewords[offset] = rawCodewords[rawOffset];
				rawOffset++;
			}
		}

		return blocks;
	}

	int getNumDataCodewords() {
		return numDataCodewords;
	}

	byte[] getCodewords() {
		return codewords;
	}

}
