package com.rendator.trade.data.info;

/**
 * One banner of a TYPE_BANNER waterfall item. Nothing reads its fields yet.
 */
public class BannerInfo {
}
