/*
 * Drops null-valued entries, narrowing the map's value type to non-null.
 */
package au.com.raltalin.mobilex.news.analytics.model

fun <K, V: Any> Map<K, V?>.filterNullValues() : Map<K, V> {
    return this.filterValues { it != null }.mapValues { it.value!! }
}
