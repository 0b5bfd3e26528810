/*
 * Holds the bounds of a progress value range, 0 to 100.
 */
package au.com.raltalin.mobilex.foundation.components.simple

internal object Constants {
    const val PROGRESS_VALUE_START = 0.0f
    const val PROGRESS_VALUE_END = 100.0f
}
