/*
 * Extends NetBaseBean's code and message with a GoodsData payload that the constructor requires
 * and that cannot be null.
 */
package com.dralarix.daniu.dto

class GoodsBean(var data:GoodsData) : NetBaseBean() {

}
