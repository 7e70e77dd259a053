/*
 * Names directory depths one through four as plain integer constants, each equal to its level
 * number.
 */
package com.dralarix.daniu.clean

object ScanLevel {

    /**
     * 一级目录
     */
    val levelOne:Int = 1


    /**
     * 二级目录
     */
    val levelTwo:Int = 2


    /**
     * 三级目录
     */
    val levelThree:Int = 3

    /**
     * 四级目录
     */
    val levelFour:Int = 4


}
