/*
 * Wraps the default SharedPreferences for string values. A missing key reads as an empty string,
 * and writes use apply.
 */
package com.lanlerio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefStore
{
	Context context;
	SharedPreferences preferences;

	public PrefStore(Context context)
	{

		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

	}
	public String getString(String key)
	{
		// Returns "" rather than null for an absent key, which callers compare against.
		return preferences.getString(key, "");
	}
	public void putString(String key, String value)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// apply updates the in-memory values at once and writes to disk in the background, without
		// returning a result.
		editor.apply();

	}
}
