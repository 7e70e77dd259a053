package com.talvetec.app.utils

/**
 * No members; it and Listener serve only as parameter types.
 */
interface CleanCallback {
    interface Listener
}
