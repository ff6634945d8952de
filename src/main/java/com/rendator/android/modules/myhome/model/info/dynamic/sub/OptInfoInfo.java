/*
 * Holds extra display strings for a topic, nested under its optInfo field. Every field is a
 * String, and Gson fills each one from a JSON key of the same name.
 */
package com.rendator.android.modules.myhome.model.info.dynamic.sub;

public class OptInfoInfo {

    private String priceTypeDesc;

    /**
     * The mark fields are Strings, not booleans. Gson turns a JSON true into "true" and a number 1
     * into "1", so callers must compare text rather than booleans.
     */
    private String markPossibleKnownUser;

    private String markHotUser;

    private String markSended;

    private String markCanExchange;

    public String getPriceTypeDesc() {
        return priceTypeDesc;
    }

    public void setPriceTypeDesc(String priceTypeDesc) {
        this.priceTypeDesc = priceTypeDesc;
    }

    public String getMarkPossibleKnownUser() {
        return markPossibleKnownUser;
    }

    public void setMarkPossibleKnownUser(String markPossibleKnownUser) {
        this.markPossibleKnownUser = markPossibleKnownUser;
    }

    public String getMarkHotUser() {
        return markHotUser;
    }

    public void setMarkHotUser(String markHotUser) {
        this.markHotUser = markHotUser;
    }

    public String getMarkSended() {
        return markSended;
    }

    public void setMarkSended(String markSended) {
        this.markSended = markSended;
    }

    public String getMarkCanExchange() {
        return markCanExchange;
    }

    public void setMarkCanExchange(String markCanExchange) {
        this.markCanExchange = markCanExchange;
    }

}
