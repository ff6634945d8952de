/*
 * Holds one route Postcard in a static field so it can be read back later, plus the name of a
 * boolean route extra.
 */
package com.rendator.support.thirdparty.arouter.internal;

import com.alibaba.android.arouter.facade.Postcard;

public class ARouterHub {
    private static Postcard sFromPostcard;
    public static final String EXTRA_CHECK_LOGIN = "switch_key_check_login";

    public static void setFromPostcard(Postcard postcard) {
        ARouterHub.sFromPostcard = postcard;
    }

    public static Postcard getFromPostcard(){
        return sFromPostcard;
    }
}
