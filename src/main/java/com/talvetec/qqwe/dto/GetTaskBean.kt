/*
 * Network reply carrying a nullable Task list in data.
 */
package com.talvetec.qqwe.dto

class GetTaskBean : NetBaseBean() {

    var data: List<Task>? = null

}
