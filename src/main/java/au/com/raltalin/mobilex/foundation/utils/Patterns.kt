/*
 * Caches regexes by their pattern text; the map only grows.
 */
package au.com.raltalin.mobilex.foundation.utils

/**
 * Compiled regular expressions, each pattern compiled once.
 */
object Patterns {

    private val compiled = mutableMapOf<String, Regex>()

    /**
     * Synchronized, so concurrent callers neither compile the same pattern twice nor corrupt the
     * map.
     */
    @Synchronized
    fun toRegex(pattern: String): Regex = compiled.getOrPut(pattern) { Regex(pattern) }
}
