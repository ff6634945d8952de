/*
 * Defines eight masking rules over module coordinates and flips a square matrix's bits wherever
 * the chosen rule holds. getMaskPattern maps an index from 0 to 7 to one shared, stateless
 * instance, and applyTo walks every cell, asking that subclass's isMasked whether to flip it.
 */
package com.elrito.zxing;

import com.google.zxing.common.BitMatrix;

/**
 * <p>Encapsulates the 8 data masking patterns and allows
 * applying them.</p>
 */
abstract class MaskPattern {

  /**
   * Array order fixes which index each rule answers to in getMaskPattern.
   */
  private static final MaskPattern[] PATTERNS = {
      new ChessboardMask(),
      new RowParityMask(),
      new ColumnModuloMask(),
      new DiagonalModuloMask(),
      new BlockModuloMask(),
      new ProductZeroMask(),
      new ProductParityMask(),
      new MixedMask()
  };

  /**
   * The private constructor means only the nested subclasses below can extend this class.
   */
  private MaskPattern() {
  }

  static MaskPattern getMaskPattern(int maskPattern) {
    if (maskPattern < 0 || maskPattern > 7) {
      throw new IllegalArgumentException();
    }
    return PATTERNS[maskPattern];
	}

	abstract boolean isMasked(int x, int y);

	final void applyTo(BitMatrix bits, int dimension) {
		for (int x = 0; x < dimension; x++) {
			for (int y = 0; y < dimension; y++) {
				if (isMasked(x,y)) {
					// BitMatrix.flip takes column then row, so x is the row and y the column.
					// Flipping twice restores a bit, so applying the same mask again undoes it.
					bits.flip(y, x);
				}
			}
		}
	}

	/**
	 * (x+y) mod 2 == 0
	 */
	static final class ChessboardMask extends MaskPattern {

		@Override
		boolean isMasked(int x, int y) {
			// The + binds tighter than &, so this tests whether x+y is even; (1,2) gives 3, which
			// is not masked.
			return (x + y & 0x01) == 0;
		}
	}

	/**
	 * x mod 2 == 0
	 */
	static final class RowParityMask extends MaskPattern {

		@Override
		boolean isMasked(int x, int y) {
			return (x & 0x01) == 0;
		}
	}


	/**
	 * y mod 3 == 0
	 */
	static final class ColumnModuloMask extends MaskPattern{

		@Override
		boolean isMasked(int x, int y) {
			return y % 3 == 0;
		}
	}

	/**
	 * (x +y) mod 3 == 0
	 */
	static final class DiagonalModuloMask extends MaskPattern{
		@Override
		boolean isMasked(int x, int y) {
			return (x+y)%3 == 0;
		}
	}

	/**
	 * ((x div 2) + (y div 3)) mod 2 == 0
	 */
	static final class BlockModuloMask extends MaskPattern {

		@Override
		boolean isMasked(int x, int y) {
			return ((x >>> 1) + y/3 & 0x01) == 0;
		}
	}

	/**
	 *((x * y) mod 2) + ((x * y) mod 3) == 0
	 */
	static final class ProductZeroMask extends MaskPattern {
		@Override
		boolean isMasked(int x, int y) {

			int xy = x*y;
			// This is zero only when xy is divisible by both 2 and 3; for example, (2,3) gives 6,
			// which is masked.
			return ((xy & 0x01)+xy%3) == 0;
		}
	}

	/**
	 * (((x * y) mod 2) + ((x * y) mod 3)) mod 2 == 0
	 */
	static final class ProductParityMask extends MaskPattern{
		@Override
		boolean isMasked(int x, int y) {
			int xy = x*y;
			return (((xy & 0x01)+xy%3) & 0x01) == 0;
		}
	}

	/**
	 * (((x + y) mod 2) + ((x * y) mod 3)) mod 2 == 0
	 */
	static final class MixedMask extends MaskPattern{
		@Override
		boolean isMasked(int x, int y) {
			return (((x+y & 0x01)+x*y%3) & 0x01) == 0;
		}
	}
}
