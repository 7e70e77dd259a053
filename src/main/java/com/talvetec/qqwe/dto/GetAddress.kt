/*
 * Network reply whose data holds the address list, or null.
 */
package com.talvetec.qqwe.dto

import java.util.ArrayList

class GetAddress : NetBaseBean() {

    var data: ArrayList<Addr>? = null

}
