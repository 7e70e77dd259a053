/*
 * Lists three scan states in order: normal, scanning and finished.
 */
package com.dralarix.daniu.clean

enum class ScanState {
    NORMAL,
    SCANNING,
    FINISHED,
}
