package com.rendator.trade.data.info;

/**
 * One recommended friend of a TYPE_FRIEND waterfall item. Nothing reads its fields yet.
 */
public class FriendInfo {
}
