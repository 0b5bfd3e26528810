/*
 * Fetches the entry keyed by T's simple class name, or null.
 */
@file:JvmName("AdsSourceKt")

package au.com.raltalin.mobilex.player.ads

inline fun <reified T> Map<String, Any?>.get(): T? {
    return this[T::class.simpleName] as? T
}
