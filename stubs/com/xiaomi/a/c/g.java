// Stand-in for the Xiaomi push SDK's stats-event base class (its jar names it com.xiaomi.a.c.g).
package com.xiaomi.a.c;

import org.json.JSONObject;

public abstract class g {

    /** A fresh JSON object for the event; subclasses add their fields. */
    public JSONObject a() {
        return new JSONObject();
    }

    /** The event as JSON text, or null when a() gives none. */
    public String b() {
        JSONObject object = a();
        return object == null ? null : object.toString();
    }
}
