package com.rendator.trade.data.waterfall.internal;

/**
 * The hashtag of a TYPE_HASHTAG waterfall item. Nothing reads its fields yet.
 */
public class HashTagData {
}
