/*
 * Goods payload holding a Long st, normal items and seckill items.
 */
package com.talvetec.qqwe.dto

import java.util.ArrayList

data class GoodsData(var st: Long, var normal: ArrayList<Ngood>, var seckill: ArrayList<Skgood>)
