package com.rendator.android.modules.myhome.model.info;

/**
 * How the people a user traded with rated the trade (order reviews 3, 2 and 1): willing to trade
 * with the user again, either way, not willing. Field names are the JSON keys.
 */
public class TradeEvaluationInfo {

    private int goodCount;
    private int normalCount;
    private int badCount;

    public int getGoodCount() {
        return goodCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public int getBadCount() {
        return badCount;
    }
}
