/*
 * Holds a province name and its cities; the list may be null.
 */
package io.velridor.library.internal

data class Province(val name: String, val cities: ArrayList<City>?)
