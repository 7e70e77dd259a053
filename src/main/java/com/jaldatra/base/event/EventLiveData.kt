/*
 * One shared LiveData carries events: post wraps the arguments in an EventMessage, sets it as the
 * value, then clear resets it to null.
 */
package com.jaldatra.base.event

import androidx.lifecycle.LiveData

object EventLiveData : LiveData <EventMessage> () {

     fun post (type: String, vararg any: Any?) {
         val list = ArrayList <Any?> ()
         any.forEach { list.add(it) }
         value = EventMessage(type, list)
         clear()
     }

    fun clear () {
        value = null
    }
}
