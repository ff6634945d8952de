/*
 * Feed item whose data is a single PageCardInfo, chosen by WaterFallFactory for assemEnum 2.
 */
package com.rendator.trade.data.waterfall.internal;

import com.rendator.trade.data.info.PageCardInfo;
import com.rendator.trade.data.waterfall.WaterFallInfo;

public class PageCardWaterFallInfo extends WaterFallInfo<PageCardInfo> {
}
