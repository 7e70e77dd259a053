package com.talvetec.app.utils

/**
 * No members; it and Listener serve only as parameter types. Base is the Listener to extend.
 */
interface CleanCallback {
    interface Listener

    open class Base : Listener
}
