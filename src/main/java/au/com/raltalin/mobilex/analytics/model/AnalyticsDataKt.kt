/*
 * Drops null-valued entries and narrows the map's value type to non-null.
 */
package au.com.raltalin.mobilex.analytics.model

@Suppress("UNCHECKED_CAST")
internal fun <K, V> Map<K, V?>.filterNullValues(): Map<K, V> = filterValues { v -> v != null }.mapValues { it.value as V }
