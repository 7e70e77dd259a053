/*
 * Wraps one named SharedPreferences file, "Clear" unless another name is passed, with typed reads
 * and a single write that chooses the editor call from the value's runtime type. If the
 * application context is null when an instance is created, prefs stays null for that instance:
 * reads return the given default and writes do nothing.
 */
package com.dralarix.daniu.utils.prefs

import android.content.Context
import android.content.SharedPreferences

import com.dralarix.daniu.base.AppApplication

open class PrefsBase constructor(private val prefsName: String = "Clear") {

    private val prefs: SharedPreferences? =
        AppApplication.getContext()?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    //读（key,nil）
    fun getString(key: String, defaultV: String?): String? {
        return prefs?.getString(key, defaultV) ?: defaultV
    }


    fun getBoolean(key: String, defaultV: Boolean): Boolean {
        return prefs?.getBoolean(key, defaultV) ?: defaultV
    }

    fun getInt(key: String, defaultV: Int): Int {
        return prefs?.getInt(key, defaultV) ?: defaultV
    }

    fun getLong(key: String, defaultV: Long): Long {
        return prefs?.getLong(key, defaultV) ?: defaultV
    }

    //首次扫描
    fun setFirstScanDone(done: Boolean) {
        putValue("hasFScaned", done)
    }

    //写(key,value)
    fun putValue(key: String, value: Any) {
        prefs?.let { pf ->
            val edit = pf.edit()
            when {
                (value is String) -> edit.putString(key, value)
                (value is Boolean) -> edit.putBoolean(key, value)
                (value is Int) -> edit.putInt(key, value)
                (value is Long) -> edit.putLong(key, value)
                (value is Float) -> edit.putFloat(key, value)
                else -> edit.putString(key, value.toString())
            }
            // apply writes to disk asynchronously, but reads through the same prefs see the new
            // value at once.
            edit.apply()
        }

    }


}
