/*
 * Pairs one route code with the code that replaces it in an A/B test, plus a description.
 * ABPathMapping compares code exactly and returns replaceCode.
 */
package com.rendator.support.thirdparty.arouter.internal.mapping;

public class ABPathInfo{
    private String code;

    private String description;

    private String replaceCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReplaceCode() {
        return replaceCode;
    }

    public void setReplaceCode(String replaceCode) {
        this.replaceCode = replaceCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
