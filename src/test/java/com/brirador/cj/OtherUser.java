package com.brirador.cj;

import static org.junit.Assert.assertEquals;

import com.dortevo.standin.TestServers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Test helper: another user, calling the IM API over HTTP as its own app would.
 */
public final class OtherUser {

    private OtherUser() {
    }

    /** POSTs the JSON (GET when null) to the path under the IM API; the reply's data. */
    public static JsonElement call(String userId, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServers.imUrl() + path).openConnection();
        connection.setRequestProperty("appkey", TestServers.APPKEY);
        connection.setRequestProperty("userId", userId);
        if (null != json) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        JsonObject reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        in.close();
        assertEquals(reply.toString(), 0, reply.get("errorCode").getAsInt());
        return reply.get("data");
    }
}
