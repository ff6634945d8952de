/*
 * Turns a JSON array whose items have mixed shapes into a list of T. For each item it asks the
 * registered converters, in registration order, which one claims it, and the first whose isType
 * returns true performs the conversion. Items that no converter claims are logged and dropped, so
 * the output can be shorter than the input: with a converter that claims only one of two items,
 * the result holds one element.
 */
package com.rendator.support.data.integration.multimodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 适用于 列表 的 item 是多类型的数据
 */
public class MultiModelTypeFactory<T> {

    private List<ModelTypeConverter<T>> mConverters;

    public MultiModelTypeFactory() {
        this(null);
    }

    public MultiModelTypeFactory(List<ModelTypeConverter<T>>  converters){
        // A supplied list is kept by reference, so addConverter later appends to the caller's own
        // list.
        mConverters = converters == null ? new ArrayList<ModelTypeConverter<T>>(10):converters;
    }

    public void addConverter(ModelTypeConverter<T> converter){
        if(converter != null) {
            // Duplicates are found with indexOf, which uses equals, so the same instance
            // registered twice is stored once.
            int indexOf = mConverters.indexOf(converter);
            if(indexOf == -1){//去重
                mConverters.add(converter);
            }
        }
    }

    public List<T> convert( JsonArray response){
        List<T> ts = new ArrayList<>(20);
        if(response != null){
            int size = response.size();
            for(int i = 0;i < size ;i++ ){
                // Gson's getAsJsonObject throws for array elements that are not objects, and that
                // aborts the whole conversion.
                JsonObject asJsonObject = response.get(i).getAsJsonObject();

                ModelTypeConverter<T> modelTypeConverter = getModelTypeConverter(asJsonObject);
                if(modelTypeConverter != null){
                    ts.add(modelTypeConverter.convert(asJsonObject));
                    Timber.d("convert: " + asJsonObject.toString(), new Object[0]);
                }else {
                    Timber.d("no converter for: " + asJsonObject.toString(), new Object[0]);
                }
            }
        }
        return ts;
    }

    private ModelTypeConverter<T> getModelTypeConverter(JsonObject asJsonObject) {
        // The first match wins, so when two converters claim the same item, the one registered
        // earlier handles it.
        for (ModelTypeConverter<T> converter :mConverters){
            if(converter.isType(asJsonObject)){
                return converter ;
            }
        }
        return null;
    }
}
