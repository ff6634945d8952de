/*
 * Feed item whose data is a single HashTagData, chosen for assemEnum 4.
 */
package com.rendator.trade.data.waterfall.internal;

import com.rendator.trade.data.waterfall.WaterFallInfo;

public class HashTagWaterFallInfo extends WaterFallInfo<HashTagData> {
}
