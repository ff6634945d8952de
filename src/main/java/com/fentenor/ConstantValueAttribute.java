package com.fentenor;

/**
 * constant value属性
 */
public final class ConstantValueAttribute extends Attribute {

    // 常量值
    private final Constant constantValue;

    /**
     * 构造器，参数为constant value
     * @param constantValue 常量值
     */
    public ConstantValueAttribute(Constant constantValue) {
        super("ConstantValue");
        if ((constantValue instanceof IntData) ||
                (constantValue instanceof FloatData) ||
                (constantValue instanceof LongData) ||
                (constantValue instanceof DoubleData) ||
                (constantValue instanceof StringData)) {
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
    public int getTypeId() {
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
