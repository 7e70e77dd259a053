/*
 * Pairs a path string with a mutable checked flag.
 */
package com.dralarix.daniu.dto

data class WCFBean(var path: String, var isChecked: Boolean )
