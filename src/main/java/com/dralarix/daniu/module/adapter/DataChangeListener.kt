/*
 * Declares a callback that is handed a string-keyed map of values together with an int position.
 */
package com.dralarix.daniu.module.adapter

import java.util.HashMap

interface DataChangeListener {
    fun onDataChanged(map: HashMap<String, Any>, position: Int)

}
