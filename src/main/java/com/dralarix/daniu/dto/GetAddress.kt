/*
 * Extends NetBaseBean with a nullable list of Addr entries.
 */
package com.dralarix.daniu.dto

import java.util.ArrayList

class GetAddress : NetBaseBean() {

    var data : ArrayList<Addr>? = null
}
