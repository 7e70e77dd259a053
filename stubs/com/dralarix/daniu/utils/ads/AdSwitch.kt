// Stand-in for the ad layer's master switch (the ad SDK's configuration can't be had here): ads are off.
package com.dralarix.daniu.utils.ads

object AdSwitch {
    fun isEnabled(): Boolean = false
}
