/*
 * Builds two of the push library's stats objects field by field and checks the JSON each produces.
 * For the event, the test expects eventId, eventType and eventTime keys. For the perf record, it
 * expects a code key while both counters read -1 because they were never set.
 */
package com.xiaomi.a.a;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Example of the push library's stats events: each event turns its fields into the JSON it reports. */
@RunWith(RobolectricTestRunner.class)
public class StatsEventTest {

    @Test
    public void eventsCarryTheirFieldsAndPerfCountersStartUnset() throws Exception {
        c_2 event = new c_2();
        event.a = "push_click";
        event.b_6 = 2;
        // 1,700,000,000,000 is past int's maximum of 2,147,483,647, so eventTime must survive as a
        // long.
        event.c = 1700000000000L;
        event.d = "{\"msg\":1}";
        JSONObject json = new JSONObject(event.b());
        assertEquals("push_click", json.getString("eventId"));
        assertEquals(2, json.getInt("eventType"));
        assertEquals(1700000000000L, json.getLong("eventTime"));

        d perf = new d();
        perf.a = 200;
        JSONObject counters = perf.a();
        assertEquals(200, counters.getInt("code"));
        assertEquals(-1L, counters.getLong("perfCounts"));
        assertEquals(-1L, counters.getLong("perfLatencies"));
    }
}
