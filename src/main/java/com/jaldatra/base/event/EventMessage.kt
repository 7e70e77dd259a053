/*
 * Holds an event's type and its argument list as built by EventLiveData.post.
 */
package com.jaldatra.base.event

class EventMessage(val type: String, val listAny: ArrayList <Any?>? ) {
    override fun toString(): String = "EventMessage(type=$type, listAny=$listAny)"
}
