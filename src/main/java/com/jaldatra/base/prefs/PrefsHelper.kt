/*
 * Wraps one named private SharedPreferences file, which is looked up again through
 * BaseAppConfig.appContext on every access. While that context is null, putValue does nothing and
 * getString returns the default.
 */
package com.jaldatra.base.prefs

import android.content.Context
import android.content.SharedPreferences
import com.jaldatra.base.BaseAppConfig

open class PrefsHelper(private val prefsName: String) {
    private val preferences: SharedPreferences?
        get() = BaseAppConfig.appContext?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun putValue(key: String, any: Any) {
        preferences?.apply {
            edit().apply {
                // Any type other than these five is stored as its toString text, so it can only be
                // read back with getString.
                when (any) {
                    is String -> putString(key, any)
                    is Boolean -> putBoolean(key, any)
                    is Int -> putInt(key, any)
                    is Long -> putLong(key, any)
                    is Float -> putFloat(key, any)
                    else -> putString(key, any.toString())
                }
            }.apply()
        }
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences?.getString(key, defaultValue) ?: defaultValue
    }
}
