/*
 * Extends NetBaseBean's code and message with a nullable list of History, null until assigned.
 */
package com.dralarix.daniu.dto

class GoodsHistoryBean : NetBaseBean() {
    var data : ArrayList<History>? = null
}
