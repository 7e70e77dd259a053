/*
 * Extends Ngood with start_time and end_time Long fields, both defaulting to zero.
 */
package com.talvetec.qqwe.dto

class Skgood : Ngood() {
    var start_time:Long?=0
    var end_time:Long?=0
}
