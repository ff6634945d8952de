package com.rendator.android.modules.compose;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.json.JSONObject;

/** Reads the backend stand-in's state after a job, as user u501 sees it. */
final class StandIn {

    private StandIn() {
    }

    /** POSTs a JSON body to the stand-in and returns its envelope's "data". */
    static JSONObject data(String base, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("X-Token", "test-token-u501");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** The topic with the given id, as its detail answers. */
    static JSONObject topic(String base, String topicId) throws Exception {
        return data(base, "v1/topics/detail", "{\"topicId\":\"" + topicId + "\"}").getJSONObject("info");
    }
}
