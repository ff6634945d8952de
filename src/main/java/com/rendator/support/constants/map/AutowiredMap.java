/*
 * Key names for values passed between pages, such as a URL, title, user id or tab index. The
 * sender and the receiver must use the same key string for a value to arrive.
 */
package com.rendator.support.constants.map;

public final class AutowiredMap {
    /**
     * Type
     */
    public static final String TYPE = "type";

    /**
     * Url
     */
    public static final String URL = "url";
    public static final String ACTION_URL = "actionUrl";

    /**
     * title
     */
    public static final String PAGE_TITLE = "title";

    /**
     * action
     */
    public static final String ACTION = "action";
    
    public static final String USER_ID = "userId";
    public static final String TOPIC_ID = "topic_id";
    public static final String INVITE_USER_ID = "invite_user_id";
    public static final String GARDEN_ID = "garden_id";
    public static final String ORDER_ID = "order_id";
    public static final String TAB_INDEX = "tabIndex";
    public static final String PATH_CODE = "xws_path_code";
    public static final String PARENT_TYPE = "parent_type";
    public static final String WHICH_BUTTON = "which_button";


    /**
     * Throws even when called through reflection, so the class serves only as a holder of static
     * keys.
     */
    private AutowiredMap() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
