/*
 * Pairs a district name with its zip code, both kept as strings.
 */
package io.velridor.library.internal

data class District(val name: String, val zipCode: String)
