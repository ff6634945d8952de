package com.fentenor;

import com.android.dx.dex.code.DalvInsn;
import com.android.dx.dex.code.InsnFormat;
import com.android.dx.util.AnnotatedOutput;

/**
 * Instruction format with a branch target delta written in 8 bits.
 */
public final class ConstantOperand extends InsnFormat {
	/** {@code non-null;} unique instance of this class */
	public final static InsnFormat INSTANCE = new ConstantOperand();

	/** 构造一个实例 */
	private ConstantOperand() {
		// This space intentionally left blank.
	}

	/** {@inheritDoc} */
	@Override
	public int codeSize() {
		return 1;
	}

	/** {@inheritDoc} */
	@Override
	public String insnArgString(DalvInsn insn) {
		return branchString(insn);
	}

	/** {@inheritDoc} */
	@Override
	public void writeTo(AnnotatedOutput out, DalvInsn insn) {
		// Only the low 8 bits of the delta are written. For example, -2 becomes 0xFE.
		write(out, opcodeUnit(insn, ((TargetedInstruction) insn).getDelta() & 0xff));
	}

	/** Whether the branch delta of insn fits this format. */
	public boolean branchFits(TargetedInstruction insn) {
		int delta = insn.getDelta();
		// A zero delta is rejected even if signedFitsInByte() would accept it.
		return (delta != 0) && signedFitsInByte(delta);
	}

	/** {@inheritDoc} */
	@Override
	public String insnCommentString(DalvInsn insn, boolean noteIndices) {
		return branchComment(insn);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isCompatible(DalvInsn insn) {
		if (insn instanceof TargetedInstruction) {
			TargetedInstruction ti = (TargetedInstruction) insn;
			// While either address is still unknown, the format is accepted provisionally. The
			// range is checked once both are known.
			if (ti.getRegisters().size() == 0) {
				if (ti.isFullyResolved()) {
					return branchFits((TargetedInstruction) insn);
				}
				return true;
			}
		}
		return false;
	}
}
