/*
 * The four calls PulseDispatcher makes from a scene's lifecycle events.
 */
package au.com.raltalin.mobilex.saw.pulse

/**
 * The life-cycle beats a scene hands to its actor.
 */
interface Pulse {
    fun onActivate()
    fun onDeactivate()
    fun onDismiss()
    fun onRelease()
}
