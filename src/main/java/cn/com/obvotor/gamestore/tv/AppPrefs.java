package cn.com.obvotor.gamestore.tv;

import android.content.Context;

import cn.com.obvotor.support.util.PrefsStore;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences. init runs once at start; getInstance returns null before that.
 */
public class AppPrefs {
    private static final String KEY_TOKEN = "token";
    /**
     * Entries of the form "package:millis", the last time each game was used.
     */
    private static final String KEY_GAME_ORDERS = "game_orders";

    private static AppPrefs instance;
    private PrefsStore store;

    private AppPrefs(Context context) {
        store = new PrefsStore(context, "app_prefs");
    }

    public static void init(Context context) {
        instance = new AppPrefs(context.getApplicationContext());
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * The token as stored, "" when there is none.
     */
    public String getToken() {
        return store.getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        if (token == null) {
            store.remove(KEY_TOKEN);
        } else {
            store.putString(KEY_TOKEN, token);
        }
    }

    public Set<String> getGameOrders() {
        return store.getStringSet(KEY_GAME_ORDERS, new HashSet<String>());
    }

    /**
     * Records now as the package's access time, replacing its older entry.
     */
    public void addGameOrder(String packageName) {
        Set<String> orders = ordersWithout(packageName);
        orders.add(packageName + ":" + System.currentTimeMillis());
        store.putStringSet(KEY_GAME_ORDERS, orders);
    }

    public void removeGameOrder(String packageName) {
        store.putStringSet(KEY_GAME_ORDERS, ordersWithout(packageName));
    }

    /**
     * A new set, since the one SharedPreferences returns must not be changed.
     */
    private Set<String> ordersWithout(String packageName) {
        Set<String> result = new HashSet<String>();
        for (String entry : getGameOrders()) {
            if (!entry.startsWith(packageName + ":")) {
                result.add(entry);
            }
        }
        return result;
    }
}
