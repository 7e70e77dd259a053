/*
 * Declares a single no-argument callback that an implementer runs when it is invoked.
 */
package com.dralarix.daniu.module.adapter

interface CheckInClickListener {
    fun onAction()
}
