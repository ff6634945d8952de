/*
 * Feed item whose data is a single TopicInfo, chosen for assemEnum 1.
 */
package com.rendator.trade.data.waterfall.internal;

import com.rendator.trade.data.info.TopicInfo;
import com.rendator.trade.data.waterfall.WaterFallInfo;

public class TopicWaterFallInfo extends WaterFallInfo<TopicInfo> {
}
