package com.fentenor;

import com.android.dx.dex.code.DalvInsn;
import com.android.dx.dex.code.Dop;
import com.android.dx.dex.code.Dops;
import com.android.dx.rop.code.RegisterSpecList;
import com.android.dx.rop.code.SourcePosition;
import com.android.dx.util.AnnotatedOutput;

/**
 * Common base class for zero-width pseudo-instructions.
 */
public abstract class AbstractConstantInstruction extends DalvInsn {
	/**
	 * Constructs an instance.
	 * 
	 * @param position
	 *            source position of the instruction
	 */
	public AbstractConstantInstruction(SourcePosition position) {
		// Always uses the same fixed opcode and an empty register list, whatever the position.
		super(Dops.SPECIAL_FORMAT, position, RegisterSpecList.EMPTY);
	}

	/** {@inheritDoc} */
	@Override
	public final int codeSize() {
		// Zero width, so nothing is written on output.
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public final DalvInsn withOpcode(Dop opcode) {
		// Changing the opcode is not supported for these instructions.
		throw new RuntimeException("unsupported");
	}

	/** {@inheritDoc} */
	@Override
	public final void writeTo(AnnotatedOutput out) {
		// No data to output (zero size).
	}

	/** {@inheritDoc} */
	@Override
	public DalvInsn withRegisterOffset(int delta) {
		return withRegisters(getRegisters().withOffset(delta));
	}
}
