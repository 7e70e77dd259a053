/*
 * Plain Fragment subclass whose only constructor takes a tag string.
 */
package com.jaldatra.base

import androidx.fragment.app.Fragment

open class FFragment: Fragment {
    constructor(fragmentTag: String) : super()
}
