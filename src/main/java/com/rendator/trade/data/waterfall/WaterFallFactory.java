/*
 * Turns each feed JSON object into the WaterFallInfo subclass that matches its numeric assemEnum
 * field. The constructor registers one ModelTypeConverter per type constant with the base factory.
 * Each converter's isType compares assemEnum with the constant it captured, and its convert passes
 * that constant to convertToModel, which decodes the object with GsonWrapper.fromJson.
 */
package com.rendator.trade.data.waterfall;

import com.google.gson.JsonObject;
import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.support.data.integration.multimodel.ModelTypeConverter;
import com.rendator.support.data.integration.multimodel.MultiModelTypeFactory;
import com.rendator.trade.data.waterfall.internal.BannerWaterFallInfo;
import com.rendator.trade.data.waterfall.internal.FriendWaterFallInfo;
import com.rendator.trade.data.waterfall.internal.HashTagWaterFallInfo;
import com.rendator.trade.data.waterfall.internal.PageCardWaterFallInfo;
import com.rendator.trade.data.waterfall.internal.TopicWaterFallInfo;

public class WaterFallFactory extends MultiModelTypeFactory<WaterFallInfo> {

    public WaterFallFactory() {
        super(null);
        // Registers five converters for the type constants 1 to 5; a feed type outside these gets
        // no converter here.
        createModelConverter();
    }

    private void createModelConverter() {
        addConverter(WaterFallInfo.TYPE_TOPIC);
        addConverter(WaterFallInfo.TYPE_PAGE_CARD);
        addConverter(WaterFallInfo.TYPE_BANNER);
        addConverter(WaterFallInfo.TYPE_HASHTAG);
        addConverter(WaterFallInfo.TYPE_FRIEND);
    }

    /**
     * The anonymous converter captures feedType, so each instance answers for exactly one type.
     */
    private void addConverter(final int feedType) {
        addConverter(new ModelTypeConverter<WaterFallInfo>() {

            @Override
            public boolean isType(JsonObject object) {
                return getType(object) == feedType;
            }

            @Override
            public WaterFallInfo convert(JsonObject object) {
                return convertToModel(feedType, object);
            }
        });
    }

    /**
     * For example, assemEnum 3 selects BannerWaterFallInfo, whose data decodes as a List of
     * BannerInfo; an unlisted type keeps the plain WaterFallInfo class.
     */
    private static <T extends WaterFallInfo> T convertToModel(int feedType, JsonObject object) {
        Class modelClass = WaterFallInfo.class;
        switch (feedType) {
            case WaterFallInfo.TYPE_TOPIC:
                modelClass = TopicWaterFallInfo.class;
                break;
            case WaterFallInfo.TYPE_PAGE_CARD:
                modelClass = PageCardWaterFallInfo.class;
                break;
            case WaterFallInfo.TYPE_BANNER:
                modelClass = BannerWaterFallInfo.class;
                break;
            case WaterFallInfo.TYPE_HASHTAG:
                modelClass = HashTagWaterFallInfo.class;
                break;
            case WaterFallInfo.TYPE_FRIEND:
                modelClass = FriendWaterFallInfo.class;
                break;
        }
        // The cast is unchecked, so a mismatch between T and the chosen class shows up only where
        // the result is used.
        return (T) GsonWrapper.fromJson(object, modelClass);
    }

    private static int getType(JsonObject object) {
        // Each object must carry assemEnum as a number: JsonObject.get returns null for a missing
        // key, and this call then throws.
        return object.get("assemEnum").getAsInt();
    }

}
