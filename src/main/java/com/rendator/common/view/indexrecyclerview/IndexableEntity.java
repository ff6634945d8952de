package com.rendator.common.view.indexrecyclerview;

/**
 * An item of an indexed list: the text it is indexed by, and the pinyin of that text.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
