package com.rendator.android.testing;

import com.rendator.common.utils.xutils.XSPUtils;
import com.rendator.support.data.DataCenter;
import com.rendator.support.data.model.info.LoginInfo;
import com.rendator.support.data.model.info.UserInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the backend stand-in (stubs/backend/server.py) on a free loopback port, with its seeded data,
 * and points the app at it through the app's host switch setting (base_url_type / base_url_host) and the A/B SDK's
 * flag server setting (adhoc_server).
 */
public final class Backend {

    private static Process process;


    private Backend() {
    }

    /** A fresh server (seeded state) for each call; the previous one is stopped. Returns its base URL. */
    public static synchronized String start() throws Exception {
        stop();
        File script = new File(System.getProperty("backend.script", "stubs/backend/server.py"));
        String data = System.getProperty("backend.data");  // a test's own copy of the seed data, if it sets one
        process = new ProcessBuilder(data == null ? new String[] {"python3", script.getPath(), "--port", "0"}
                : new String[] {"python3", script.getPath(), "--port", "0", "--data", data})
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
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
        // ARouter initializes once per JVM and keeps that test's Application; routes without a context start from it.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        // Utils (Utils.getApp(), the current activity) keeps the first test's Application and activities too.
        java.lang.reflect.Field app = com.rendator.common.utils.Utils.class.getDeclaredField("sApplication");
        app.setAccessible(true);
        app.set(null, null);
        java.lang.reflect.Field activities = com.rendator.common.utils.Utils.class.getDeclaredField("ACTIVITY_LIST");
        activities.setAccessible(true);
        ((java.util.List<?>) activities.get(null)).clear();
        com.rendator.common.utils.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // screens of earlier tests stay alive: a fresh default EventBus keeps their subscribers from this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        DataCenter.logout();  // the session holder outlives a test in the same sandbox: each test starts logged out
        String url = start();
        XSPUtils.put("base_url_type", 1);
        XSPUtils.put("base_url_host", url);
        // the A/B SDK's flag server too (its setting adhoc_server); the flags are asked again, as the app's start asks them
        com.fentenor.PrefsProvider.putString("adhoc_server", url);
        com.rendator.support.thirdparty.adhoc.AdHocAgent.init(org.robolectric.RuntimeEnvironment.getApplication());
        return url;
    }

    /** As {@link #pointApp()}, on a copy of the seed data with each seed text replaced by the text after it. */
    public static String pointApp(String... seedTextsAndReplacements) throws Exception {
        File data = File.createTempFile("data", ".json");
        String seed = new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < seedTextsAndReplacements.length; i += 2) {
            seed = seed.replace(seedTextsAndReplacements[i], seedTextsAndReplacements[i + 1]);
        }
        Files.write(data.toPath(), seed.getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.getPath());
        try {
            return pointApp();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /**
     * Keeps a session for the stand-in's user {@code userId} (u501 or u502 have ready tokens in its data.json),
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
