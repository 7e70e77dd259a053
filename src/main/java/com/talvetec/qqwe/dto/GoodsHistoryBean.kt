/*
 * Network reply whose data holds History entries, or null.
 */
package com.talvetec.qqwe.dto

import java.util.ArrayList

class GoodsHistoryBean : NetBaseBean() {

    var data: ArrayList<History>? = null

}
