/*
 * Network reply whose non-null data holds goods, set at construction.
 */
package com.talvetec.qqwe.dto

class GoodsBean(var data: GoodsData) : NetBaseBean()
