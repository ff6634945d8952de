// Stand-in for the Xiaomi push SDK's logger (its jar names it com.xiaomi.channel.commonutils.logger.b).
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class b {

    private b() {
    }

    public static void a(Throwable throwable) {
        Log.w("MiPush", throwable);
    }
}
