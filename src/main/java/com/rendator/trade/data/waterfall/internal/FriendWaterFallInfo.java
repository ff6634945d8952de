/*
 * Feed item whose data is a list of FriendInfo, chosen by WaterFallFactory for assemEnum 5.
 */
package com.rendator.trade.data.waterfall.internal;

import com.rendator.trade.data.info.FriendInfo;
import com.rendator.trade.data.waterfall.WaterFallInfo;

import java.util.List;

public class FriendWaterFallInfo extends WaterFallInfo<List<FriendInfo>> {
}
