/*
 * Callback contract with a single run method that takes no arguments and returns nothing.
 */
package com.talvetec.qqwe.module.adapter

interface ActionCallback {
    fun run()
}
