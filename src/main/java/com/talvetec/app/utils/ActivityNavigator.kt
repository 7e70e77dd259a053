/*
 * Builds an explicit Intent for an activity class, copies each key/value pair into its extras by
 * the value's runtime type, and starts it from the given context.
 */
package com.talvetec.app.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.talvetec.qqwe.base.BaseActivity
import java.io.Serializable

/**
 * 类似路由跳转方式，跳转并传递参数
 */
fun <T : BaseActivity> startActivityWithExtras(
    context: Context,
    clazz: Class<T>,
    vararg pas: Pair<String, Any>
) {
    val intent = Intent(context, clazz)

    for (pair in pas) {
        val key = pair.first
        if (key.isNotEmpty()) {
            // The order of the branches matters. String, the boxed primitives and Bundle are
            // themselves Serializable or Parcelable, so they must match first to reach their typed
            // putExtra overload. A value of any other type, and any pair with an empty key, is
            // dropped without error.
            when (val value = pair.second) {
                is String -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
            }
        }

    }
    context.startActivity(intent)
}
