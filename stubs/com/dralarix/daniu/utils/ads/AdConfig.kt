// Stand-in for the ad layer's pending-ad flag (the ad SDK's configuration can't be had here): no ad is ever pending.
package com.dralarix.daniu.utils.ads

object AdConfig {
    fun isPending(): Boolean = false

    fun consumePending() {}
}
