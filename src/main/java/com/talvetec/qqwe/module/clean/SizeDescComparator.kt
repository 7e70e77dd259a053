/*
 * Orders AppInfoBean values by their summed cache, data, app and internal cache bytes, largest
 * first. A private constructor and the companion's single instance make sizeComparator the only
 * entry point.
 */
package com.talvetec.qqwe.module.clean

import com.talvetec.qqwe.dto.AppInfoBean

internal class SizeDescComparator private constructor() : Comparator<AppInfoBean> {
    override fun compare(left: AppInfoBean, right: AppInfoBean): Int {
        // The operands are deliberately crossed, which reverses the order. For example, left 900
        // and right 700 give 700 < 900, so compare returns -1 and left sorts first.
        val leftSize = right.cacheBytes + right.dataBytes + right.appBytes + right.internalCacheBytes
        val rightSize = left.cacheBytes + left.dataBytes + left.appBytes + left.internalCacheBytes
        return if (leftSize < rightSize) -1 else if (leftSize == rightSize) 0 else 1
    }

    companion object {
        val sizeComparator = SizeDescComparator()
    }
}
