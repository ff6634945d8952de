/*
 * Adds a code and two counters to the JSON object the superclass builds. a() writes code,
 * perfCounts and perfLatencies from a, b_6 and c, and returns null if super.a() is null or a put
 * throws. Both counters start at -1, so unset ones serialize as -1.
 */
package com.xiaomi.a.a;

import com.xiaomi.a.c.g;

import org.json.JSONException;
import org.json.JSONObject;

public final class d extends g {
    public int a;
    public long b_6 = -1L;
    public long c = -1L;

    @Override
    public final JSONObject a() {
        try {
            JSONObject object = super.a();

            if(object == null) {
                return null;
            }

            object.put("code", this.a);
            object.put("perfCounts", this.b_6);
            object.put("perfLatencies", this.c);
            return object;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    @Override
    public final String b() {
        return super.b();
    }
}
