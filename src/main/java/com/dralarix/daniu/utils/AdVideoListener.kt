/*
 * Empty open listener types that AdManager accepts as parameters.
 */
package com.dralarix.daniu.utils

open class AdVideoListener {
    open class AdListener
}
