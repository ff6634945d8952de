package com.fentenor;

/**
 * Instruction format with a branch target delta written in 8 bits.
 */
public final class ConstantOperand extends do_ {
	/** {@code non-null;} unique instance of this class */
	public final static do_ INSTANCE = new ConstantOperand();

	/** 构造一个实例 */
	private ConstantOperand() {
		// This space intentionally left blank.
	}

	/** {@inheritDoc} */
	@Override
	public int a() {
		return 1;
	}

	/** {@inheritDoc} */
	@Override
	public String a(di insn) {
		return d(insn);
	}

	/** {@inheritDoc} */
	@Override
	public void a(ks out, di insn) {
		// Only the low 8 bits of the delta are written. For example, -2 becomes 0xFE.
		a(out, a(insn, ((TargetedInstruction) insn).getDelta() & 0xff));
	}

	/** {@inheritDoc} */
	@Override
	public boolean a(TargetedInstruction insn) {
		int delta = insn.getDelta();
		// A zero delta is rejected even if c() would accept it.
		return (delta != 0) && c(delta);
	}

	/** {@inheritDoc} */
	@Override
	public String b(di insn, boolean noteIndices) {
		return e(insn);
	}

	/** {@inheritDoc} */
	@Override
	public boolean b(di insn) {
		if (insn instanceof TargetedInstruction) {
			TargetedInstruction ti = (TargetedInstruction) insn;
			// While either address is still unknown, the format is accepted provisionally. The
			// range is checked once both are known.
			if (ti.j().d_() == 0) {
				if (ti.isFullyResolved()) {
					return a((TargetedInstruction) insn);
				}
				return true;
			}
		}
		return false;
	}
}
