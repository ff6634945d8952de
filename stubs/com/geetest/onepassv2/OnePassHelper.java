// Stand-in for the Geetest OnePass SDK (carrier number check not available here).
package com.geetest.onepassv2;

public class OnePassHelper {

    private static final OnePassHelper INSTANCE = new OnePassHelper();

    public static OnePassHelper with() {
        return INSTANCE;
    }

    public OnePassHelper openDebug(boolean debug) {
        return this;
    }
}
