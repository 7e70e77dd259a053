/*
 * Reads and writes int settings in the private "file_manager_config" preferences. writeInt uses
 * commit, which saves synchronously before returning.
 */
package com.velvatra.audio;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private SharedPreferences preferences;

	public PreferenceStore(Context ctx) {
		preferences =  ctx.getSharedPreferences("file_manager_config", Context.MODE_PRIVATE);
	}

	public int readInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void writeInt(String key, int value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}
}
