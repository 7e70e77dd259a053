/*
 * Extends Ngood with a nullable time window defaulting to 0L.
 */
package com.dralarix.daniu.dto

class Skgood: Ngood() {
    var start_time:Long? = 0L
    var end_time:Long? = 0L
}
