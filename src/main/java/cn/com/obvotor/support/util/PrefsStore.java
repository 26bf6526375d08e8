/*
 * Wraps one private SharedPreferences file and reuses a single Editor for every write. Each write
 * is saved with apply(), which is asynchronous. Missing strings read as the empty string.
 */
package cn.com.obvotor.support.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PrefsStore(Context context,String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// This one editor is kept for the object's lifetime and shared by all put and remove
		// calls.
		editor = prefs.edit();
		editor.apply();
	}

	public String getString(final String key) {
		return prefs.getString(key, "");
	}

	public Set<String> getStringSet(final String key, Set<String> defValue) {
		return prefs.getStringSet(key, defValue);
	}

	public void putString(final String key, final String value) {
		editor.putString(key, value);
		editor.apply();
	}

	public void remove(final String key) {
		editor.remove(key);
		editor.apply();
	}

	public void putStringSet(final String key, final Set<String> value) {
		// The old set is removed and applied before the new set is put, so the two changes are
		// saved by separate apply calls.
		editor.remove(key);
		editor.apply();
		editor.putStringSet(key, value);
		editor.apply();
	}

}
