package com.fentenor;

/**
 * Common base class for zero-width pseudo-instructions.
 */
public abstract class AbstractConstantInstruction extends di {
	/**
	 * Constructs an instance.
	 * 
	 * @param registers
	 *            register list of the instruction
	 */
	public AbstractConstantInstruction(id registers) {
		// Always uses the same fixed position and opcode, whatever the registers.
		super(dl.a, registers, hy.a);
	}

	/** {@inheritDoc} */
	@Override
	public final int a() {
		// Zero width, so nothing is written on output.
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public final di a(dk newPosition) {
		// Moving to another position is not supported for these instructions.
		throw new RuntimeException("unsupported");
	}

	/** {@inheritDoc} */
	@Override
	public final void a(ks out) {
		// No data to output (zero size).
	}

	/** {@inheritDoc} */
	@Override
	public di d(int index) {
		return a(j().d(index));
	}
}
