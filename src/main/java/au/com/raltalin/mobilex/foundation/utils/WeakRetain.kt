/*
 * Wraps one value in a WeakReference; get returns null once the value has been collected or clear
 * was called.
 */
package au.com.raltalin.mobilex.foundation.utils

import java.lang.ref.WeakReference

/**
 * Holds a value weakly, so the holder never keeps it alive.
 */
class WeakRetain<T>(value: T) {

    private val reference = WeakReference(value)

    fun get(): T? = reference.get()

    fun clear() = reference.clear()
}
