/*
 * One shared instance writes string values to a private SharedPreferences file. init must supply a
 * Context before any put, which otherwise throws IllegalStateException.
 */
package app.sdk.engine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储（SharedPreferences "topflow_engine"），由 TopFlowSDK.init 提供 Context
 */
public class KeyValueStore {

    public static final String PREFS = "topflow_engine";
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private Context context;

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the store does not hold on to the Activity that passed
        // it.
        this.context = context.getApplicationContext();
    }

    public void put(String key, String value) {
        if (context == null) {
            throw new IllegalStateException("KeyValueStore used before TopFlowSDK.init");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure.
        prefs.edit().putString(key, value).apply();
    }
}
