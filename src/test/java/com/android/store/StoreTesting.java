package com.android.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * The local store server for the store's tests, started once and named by the store.server_url
 * setting, and a wait that runs the main looper while background work answers.
 */
public final class StoreTesting {
    private static StoreServer server;

    public static synchronized StoreServer server() throws IOException {
        if (server == null) {
            server = new StoreServer(0, new File(StoreServer.DATA));
            System.setProperty("store.server_url", server.getUrl());
        }
        return server;
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
