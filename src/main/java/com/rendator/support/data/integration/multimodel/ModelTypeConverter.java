package com.rendator.support.data.integration.multimodel;

import com.google.gson.JsonObject;

/**
 * One converter handles one item type; the factory uses the first converter whose isType returns
 * true.
 */
public interface ModelTypeConverter<T> {
    /**
     * 判断 Json 类型 是否属于自己的 根据业务逻辑判断
     * @param object 列表中的一项
     * @return 是否由此转换器处理
     */
    boolean isType(JsonObject object);

    /**
     *  转换
     * @param object 列表中的一项
     * @return 转换后的数据
     */
    T convert(JsonObject object);


}
