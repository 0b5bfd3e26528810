/*
 * Holds module-internal constants, here the cancel animation duration in milliseconds.
 */
package au.com.raltalin.mobilex.foundation.components.complex

internal object Constants {
    const val CANCEL_ANIM_DURATION_MS = 300
}
