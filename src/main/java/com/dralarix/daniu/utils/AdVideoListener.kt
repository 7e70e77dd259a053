package com.dralarix.daniu.utils

/**
 * Only a marker type here; AdListener declares no members.
 */
interface AdVideoListener {
    interface AdListener
}
