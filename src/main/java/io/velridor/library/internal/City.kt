/*
 * Holds a city name and an optional, nullable list of its districts.
 */
package io.velridor.library.internal

data class City(val name: String, val districts: ArrayList<District>?)
