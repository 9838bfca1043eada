package com.calsator.libs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import adserver.StubAdServer;

/** Starts the ad-server stand-in on a free port and the SDK against it (app "test_app" unless given). */
public class TestServer {
    public static StubAdServer start() throws Exception {
        return start("test_app");
    }

    public static StubAdServer start(String appId) throws Exception {
        StubAdServer server = StubAdServer.start(0);
        QYSdk.serverUrl = server.url();
        QYSdk.init(RuntimeEnvironment.getApplication(), appId);
        await(() -> QYSdk.getConfig() != null);
        return server;
    }

    /** Idles the main looper until the condition holds (at most ~5 s); returns whether it did. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
