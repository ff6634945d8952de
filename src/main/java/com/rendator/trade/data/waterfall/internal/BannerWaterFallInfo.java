/*
 * Feed item whose data is a list of BannerInfo, chosen by WaterFallFactory for assemEnum 3.
 */
package com.rendator.trade.data.waterfall.internal;

import com.rendator.trade.data.info.BannerInfo;
import com.rendator.trade.data.waterfall.WaterFallInfo;

import java.util.List;

public class BannerWaterFallInfo extends WaterFallInfo<List<BannerInfo>> {
}
