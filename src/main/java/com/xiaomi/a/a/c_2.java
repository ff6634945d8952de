/*
 * Adds event fields to the JSON object the superclass builds. a() takes super.a() and writes
 * eventId, eventType, eventTime and eventContent from fields a, b_6, c and d. It returns null if
 * the base gives null or a put throws, while b() just returns super.b().
 */
package com.xiaomi.a.a;

import com.xiaomi.a.c.g;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 extends g {
    public String a;
    public int b_6;
    public long c;
    public String d;

    @Override
    public final JSONObject a() {
        try {
            JSONObject object = super.a();

            if(object == null) {
                return null;
            }

            object.put("eventId", this.a);
            object.put("eventType", this.b_6);
            object.put("eventTime", this.c);
            object.put("eventContent", this.d);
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
