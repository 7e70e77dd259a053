/*
 * Wraps TaskData; generated equals and toString cover only data, not code or message.
 */
package com.talvetec.qqwe.dto

data class RunTaskBean(var data: TaskData?) : NetBaseBean()
