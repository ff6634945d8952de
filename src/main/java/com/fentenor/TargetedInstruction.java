package com.fentenor;

/**
 * Instruction that represents a control flow transfer. This contains a target
 * instance (jump target).
 */
public final class TargetedInstruction extends dm {
	/** Target control flow graph node (instruction/block/whatever) */
	private df target;

	/**
	 * Constructs an instance.
	 * 
	 * @param position
	 *            source position
	 * @param reg
	 *            result register
	 * @param opcode
	 *            the instruction's opcode
	 * @param target
	 *            control flow graph node
	 */
	public TargetedInstruction(dk position, id reg, hy opcode, df target) {
		// A non-null target is required, so every copy below keeps a usable target.
		super(position, reg, opcode);

		if (target == null) {
			throw new NullPointerException("target == null");
		}

		this.target = target;
	}

	@Override
	public di a(dk newPosition) {
		return new TargetedInstruction(newPosition, i(), j(), target);
	}

	@Override
	public di a(hy opcode) {
		return new TargetedInstruction(h(), i(), opcode, target);
	}

	/**
	 * Keeps the register list and opcode and only replaces the target.
	 */
	public TargetedInstruction withTarget(df newTarget) {
		return new TargetedInstruction(h().g(), i(), j(), newTarget);
	}

	@Override
	protected String b() {
		if (target == null) {
			return "????";
		}

		return target.m();
	}

	/**
	 * Gets the target instruction.
	 * 
	 * @return the target
	 */
	public df getTarget() {
		return target;
	}

	/**
	 * Gets the absolute code address of the target of this instruction.
	 * 
	 * @return the target code address
	 */
	public int getTargetValue() {
		return target.g();
	}

	/**
	 * Gets the code address delta between the target of this instruction and
	 * the subject of this instruction.
	 * 
	 * @return the code address delta
	 */
	public int getDelta() {
		// Positive for forward jumps, negative for backward ones. For example, target at 10 and
		// this at 4 gives 6. Only meaningful once isFullyResolved() is true.
		return target.g() - g();
	}

	/**
	 * Returns whether both the address of this instruction and its target are
	 * known.
	 * 
	 * @return whether both the address of this instruction and its target are
	 *         known
	 */
	public boolean isFullyResolved() {
		return f() && target.f();
	}
}
