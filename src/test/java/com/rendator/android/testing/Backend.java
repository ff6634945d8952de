package com.rendator.android.testing;

import com.rendator.common.utils.xutils.XSPUtils;
import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.data.model.info.UserInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the backend stand-in (stubs/backend/server.py) on a free loopback port, with its seeded data,
 * and points the app at it through the app's host switch setting (base_url_type / base_url_host).
 */
public final class Backend {

    private static Process process;


    private Backend() {
    }

    /** A fresh server (seeded state) for each call; the previous one is stopped. Returns its base URL. */
    public static synchronized String start() throws Exception {
        stop();
        File script = new File(System.getProperty("backend.script", "stubs/backend/server.py"));
        process = new ProcessBuilder("python3", script.getPath(), "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("PORT ")) {
            throw new IllegalStateException("backend stand-in did not start: " + line);
        }
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        return "http://127.0.0.1:" + line.substring(5).trim();
    }

    /** Starts a fresh server and points the running app at it. */
    public static String pointApp() throws Exception {
        // Android's Cipher "AES" takes the zero IV that AESUtil hands it, as BouncyCastle does; the JVM's own refuses it.
        java.security.Security.removeProvider("BC");
        java.security.Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 1);
        String url = start();
        XSPUtils.put("base_url_type", 1);
        XSPUtils.put("base_url_host", url);
        return url;
    }

    /**
     * Keeps a session for the stand-in's user {@code userId} (501 or 502 have ready tokens in its data.json),
     * as the app keeps it after a login.
     */
    public static void loginAs(String userId) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setUserName("user " + userId);
        LoginInfo login = new LoginInfo();
        login.setToken("test-token-" + userId);
        login.setUserInfo(user);
        DataCenter.setLoginInfo(login);
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
