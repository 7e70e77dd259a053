package com.dralarix.daniu.event

import common.event.bus.model.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Posts an EventMessage(key, data) on the default EventBus.
 */
object BusPoster {
    fun post(key: String, data: Any?) {
        EventBus.getDefault().post(EventMessage(key, data))
    }
}
