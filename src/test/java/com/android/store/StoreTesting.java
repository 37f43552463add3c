/*
 * Gives the store tests one running store server plus ways to read and wait on the app's screens.
 * server() must run before a screen loads, because it is what writes the server's URL into the
 * app's preferences. theme() and listed() read the same data the screens show, and waitFor() lets
 * background loading finish by draining the main looper between checks.
 */
package com.android.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.store.adapter.DataAdapter;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * The local store server for the store's tests, started once; the app's store setting
 * (server_url) names it; what a list shows; and a wait that runs the main looper while background work answers.
 */
public final class StoreTesting {
    /**
     * Kept static so that later calls reuse the running server instead of starting another.
     */
    private static StoreServer server;

    /**
     * Synchronized so that two first calls cannot both start a server. The preference is written
     * on every call, not only when the server starts, because each Robolectric test gets a fresh
     * application. commit() writes at once, so a screen built right after already sees the URL.
     */
    public static synchronized StoreServer server() throws IOException {
        if (server == null) {
            server = new StoreServer(0, new File(StoreServer.DATA));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("store", 0).edit()
                .putString("server_url", server.getUrl()).commit();
        return server;
    }

    /**
     * The items that the list of a store fragment's view holds.
     */
    public static <T> List<T> listed(View fragmentView) {
        ListAdapter adapter = ((ListView) fragmentView.findViewById(R.id.tab_content)).getAdapter();
        // A list with header or footer views hands out a HeaderViewListAdapter, so the store's own
        // adapter is unwrapped before its data is read.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((DataAdapter<T>) adapter).getData();
    }

    /**
     * A theme as the server lists it.
     */
    public static ThemeInfo theme(String category, int index) throws IOException {
        // Calling server() here also sets the preference. The whole response is read, data.themes
        // is taken from it, and the chosen entry is turned back into text so the app's parser maps
        // its fields exactly as the app does.
        try (InputStream in = new URL(server().getUrl() + "/themes?type=3&id=" + category).openStream()) {
            JsonArray themes = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("themes");
            return (ThemeInfo) AppHelper.getInstance().getParser().parse(themes.get(index).toString(), ThemeInfo.class);
        }
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise the main looper is idled and the thread sleeps 10 ms, and the test fails after
        // about 10 s, roughly 1000 rounds.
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
