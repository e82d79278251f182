/*
 * Starts one back-end process per JVM on first need and learns its port from that process's
 * output. Also builds the HTTP client that redirects hosts ending in .example to that port, reads
 * the back end's record of what it received, saves the fixed driver as the logged-in user, and
 * pumps the main looper while waiting. StandInApp installs client() at application start; tests
 * call saveUser() before opening screens that need a login.
 */
package com.draratra.driver95128;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draratra.driver95128.beans.UserBean;
import com.draratra.driver95128.utils.SerializeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Test helpers: the back-end stand-in (stubs/backend/backend.py, one per JVM), a client that sends
 * the app's hosts to it, and waiting on the main looper.
 */
public final class StandIns {
    public static final int UID = 1001;
    public static final String TOKEN = "tok-1001-a7f3";
    public static final String PHONE = "13800000001";
    private static int port;

    /**
     * Synchronized and guarded by port == 0, so concurrent first callers start only one process.
     * After a failure, port stays 0 and the next call tries again.
     */
    public static synchronized int port() {
        if (port == 0) {
            try {
                Process p = new ProcessBuilder("python3", new File("stubs/backend/backend.py").getAbsolutePath(), "0")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
                // The first output line must be the word listening followed by a port number; a
                // missing or different line ends in the exception below.
                port = Integer.parseInt(line.replace("listening", "").trim());
                // The process is destroyed when the JVM exits. Its stderr is discarded, so a full
                // error pipe cannot stall it.
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            } catch (Exception e) {
                throw new IllegalStateException("back-end stand-in did not start", e);
            }
        }
        return port;
    }

    /** The app's client, with https://service.example/... and the other hosts sent to the stand-in. */
    static OkHttpClient client() {
        int p = port();
        return new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    // Only scheme, host and port change, with path and query kept, so any .example
                    // host reaches the local port over plain http. Other hosts pass through
                    // unchanged.
                    if (url.host().endsWith(".example")) {
                        url = url.newBuilder().scheme("http").host("127.0.0.1").port(p).build();
                    }
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                })
                .build();
    }

    /** What the stand-in kept: logins, logouts, passwords, registrations, tracks, objects, sentry. */
    public static JSONObject kept() throws Exception {
        try (Scanner s = new Scanner(new URL("http://127.0.0.1:" + port() + "/_kept").openStream(), "UTF-8")) {
            // The \A delimiter (start of input) makes next() return the whole body as one token;
            // an empty body throws.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** The stand-in's driver, saved as the login screen saves it. */
    public static UserBean saveUser() {
        UserBean user = new UserBean();
        user.setUid(UID);
        user.setToken(TOKEN);
        user.setPhone(PHONE);
        user.setLoginState(1);
        SerializeUtils.writeToFile("user_bean", user);
        // Sets the application's token and uid to match the file just written.
        MyApplication.getInstance().initUser(TOKEN, UID);
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs the callbacks that network threads posted to the main
            // looper. The 10 s deadline is tested only after a check fails.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private StandIns() {
    }
}
