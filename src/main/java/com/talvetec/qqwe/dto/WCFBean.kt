/*
 * Pairs a path string with a mutable checked flag used for selection.
 */
package com.talvetec.qqwe.dto

data class WCFBean(var path: String,var isChecked:Boolean)
