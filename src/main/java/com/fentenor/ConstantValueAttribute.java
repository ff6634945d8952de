/*
 * Holds the single constant of a class-file ConstantValue attribute for the dx BaseAttribute
 * model. It accepts only int, float, long, double and string constants and rejects any other value
 * when constructed.
 */
package com.fentenor;

import com.android.dx.cf.attrib.BaseAttribute;
import com.android.dx.rop.cst.Constant;
import com.android.dx.rop.cst.CstDouble;
import com.android.dx.rop.cst.CstFloat;
import com.android.dx.rop.cst.CstInteger;
import com.android.dx.rop.cst.CstLong;
import com.android.dx.rop.cst.CstString;

/**
 * constant value属性
 */
public final class ConstantValueAttribute extends BaseAttribute {

    // 常量值
    private final Constant constantValue;

    /**
     * 构造器，参数为constant value
     * @param constantValue 常量值
     */
    public ConstantValueAttribute(Constant constantValue) {
        super("ConstantValue");
        // Null fails every instanceof test, so it reaches the NullPointerException branch; any
        // other Constant subtype falls through to the IllegalArgumentException.
        if ((constantValue instanceof CstInteger) ||
                (constantValue instanceof CstFloat) ||
                (constantValue instanceof CstLong) ||
                (constantValue instanceof CstDouble) ||
                (constantValue instanceof CstString)) {
            this.constantValue = constantValue;
        } else if (constantValue == null) {
            throw new NullPointerException("constantValue == null");
        } else {
            throw new IllegalArgumentException("bad type for constantValue");
        }
    }

    /**
     * @return int 8
     */
    @Override
    public int byteLength() {
        // Fixed size: a 6-byte attribute header (2-byte name index plus 4-byte length) followed by
        // the 2-byte constant-pool index of the value.
        return 8;
    }

    /**
     * 获取常量值
     * @return 常量值
     */
    public Constant getConstantValue() {
        return constantValue;
    }

}
