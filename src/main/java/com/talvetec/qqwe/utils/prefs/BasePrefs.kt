/*
 * Wraps one SharedPreferences file with typed getters and a single untyped writer. The file is
 * named "Clear" unless a subclass passes another name. The preferences are looked up once, when
 * the instance is built. If AppApplication.context is null at that moment, sp stays null for the
 * life of the object, so every getter returns its default and every write is dropped.
 */
package com.talvetec.qqwe.utils.prefs

import android.content.Context
import android.content.SharedPreferences
import com.talvetec.qqwe.base.AppApplication

open class BasePrefs(private val prefsName: String = "Clear") {

    private val sp: SharedPreferences? =
        AppApplication.context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int): Int {
        return sp?.getInt(key, def) ?: def
    }

    fun setHasFScanned(value: Boolean) {
        putValue("hasFScaned", value)
    }

    fun getBoolean(key: String, def: Boolean): Boolean {
        return sp?.getBoolean(key, def) ?: def
    }

    fun getLong(key: String, def: Long): Long {
        return sp?.getLong(key, def) ?: def
    }

    fun getString(key: String, def: String): String {
        return sp?.getString(key, def) ?: def
    }


    /**
     * Picks the typed put from the value's runtime type. Any other type, such as a Double, is
     * saved as its toString() text and must be read back with getString. apply() commits the edit
     * asynchronously.
     */
    fun putValue(key: String, value: Any) {
        sp?.edit()?.apply {
            when (value) {
                is String -> {
                    putString(key, value)
                }

                is Boolean -> {
                    putBoolean(key, value)
                }

                is Int -> {
                    putInt(key, value)
                }

                is Long -> {
                    putLong(key, value)
                }

                is Float -> {
                    putFloat(key, value)
                }

                else -> {
                    putString(key, value.toString())
                }
            }
        }?.apply()
    }
}
