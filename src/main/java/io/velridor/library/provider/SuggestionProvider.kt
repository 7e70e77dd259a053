/*
 * Supplies keyword suggestions, which may be null, along with default entries and name resolution.
 */
package io.velridor.library.provider

abstract class SuggestionProvider {

    abstract fun query(keyword: String, params: Map<String, String>): List<String>?

    abstract val defaults: List<String>

    abstract fun resolveName(name: String): String
}
