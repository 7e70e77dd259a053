/*
 * Data class holding a Long st and two lists, normal of Ngood and seckill of Skgood.
 */
package com.dralarix.daniu.dto

data class GoodsData(var st:Long, var normal:ArrayList<Ngood>, var seckill:ArrayList<Skgood>) {
    override fun toString(): String {
        return "GoodsData(st=$st, normal=$normal, seckill=$seckill)"
    }

}
