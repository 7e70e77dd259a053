/*
 * Starts an activity of the given BaseActivity subclass from any Context. Each name-value pair is
 * copied into the Intent as a typed extra. Pairs with an empty name, or with a value type not
 * listed below, are skipped without error.
 */
package com.dralarix.daniu.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.dralarix.daniu.base.BaseActivity

import java.io.Serializable

fun <T : BaseActivity> Context.launch(clazz: Class<T>, vararg pas: Pair<String, Any>) {
    val intent = Intent(this, clazz)
    pas.forEach {
        val (name, param) = it
        if (name.isEmpty()) {
            return@forEach
        }
        // String and the boxed numbers are also Serializable, so checking them before Serializable
        // stores them as typed extras that getStringExtra, getIntExtra and the like can read. A
        // value that is both Serializable and Parcelable goes in as Serializable.
        when (param) {
            is String -> {
                intent.putExtra(name, param)
            }
            is Long -> {
                intent.putExtra(name, param)
            }
            is Double -> {
                intent.putExtra(name, param)
            }
            is Float -> {
                intent.putExtra(name, param)
            }
            is Int -> {
                intent.putExtra(name, param)
            }
            is Short -> {
                intent.putExtra(name, param)
            }
            is Byte -> {
                intent.putExtra(name, param)
            }
            is Char -> {
                intent.putExtra(name, param)
            }
            is Boolean -> {
                intent.putExtra(name, param)
            }
            is Bundle -> {
                intent.putExtra(name, param)
            }
            is Serializable -> {
                intent.putExtra(name, param)
            }
            is Parcelable -> {
                intent.putExtra(name, param)
            }
            else -> {

            }
        }
    }
    startActivity(intent)
}
