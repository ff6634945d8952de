package com.fentenor;

import com.android.dx.dex.code.CodeAddress;
import com.android.dx.dex.code.DalvInsn;
import com.android.dx.dex.code.Dop;
import com.android.dx.dex.code.FixedSizeInsn;
import com.android.dx.rop.code.RegisterSpecList;
import com.android.dx.rop.code.SourcePosition;

/**
 * Instruction that represents a control flow transfer. This contains a target
 * instance (jump target).
 */
public final class TargetedInstruction extends FixedSizeInsn {
	/** Target control flow graph node (instruction/block/whatever) */
	private CodeAddress target;

	/**
	 * Constructs an instance.
	 * 
	 * @param opcode
	 *            the instruction's opcode
	 * @param position
	 *            source position
	 * @param registers
	 *            register list
	 * @param target
	 *            control flow graph node
	 */
	public TargetedInstruction(Dop opcode, SourcePosition position, RegisterSpecList registers, CodeAddress target) {
		// A non-null target is required, so every copy below keeps a usable target.
		super(opcode, position, registers);

		if (target == null) {
			throw new NullPointerException("target == null");
		}

		this.target = target;
	}

	@Override
	public DalvInsn withOpcode(Dop opcode) {
		return new TargetedInstruction(opcode, getPosition(), getRegisters(), target);
	}

	@Override
	public DalvInsn withRegisters(RegisterSpecList registers) {
		return new TargetedInstruction(getOpcode(), getPosition(), registers, target);
	}

	/**
	 * Keeps the register list and opcode and only replaces the target.
	 */
	public TargetedInstruction withTarget(CodeAddress newTarget) {
		return new TargetedInstruction(getOpcode(), getPosition(), getRegisters(), newTarget);
	}

	@Override
	protected String argString() {
		if (target == null) {
			return "????";
		}

		return target.identifierString();
	}

	/**
	 * Gets the target instruction.
	 * 
	 * @return the target
	 */
	public CodeAddress getTarget() {
		return target;
	}

	/**
	 * Gets the absolute code address of the target of this instruction.
	 * 
	 * @return the target code address
	 */
	public int getTargetValue() {
		return target.getAddress();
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
		return target.getAddress() - getAddress();
	}

	/**
	 * Returns whether both the address of this instruction and its target are
	 * known.
	 * 
	 * @return whether both the address of this instruction and its target are
	 *         known
	 */
	public boolean isFullyResolved() {
		return hasAddress() && target.hasAddress();
	}
}
