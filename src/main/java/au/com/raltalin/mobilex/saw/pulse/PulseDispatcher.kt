/*
 * Lifecycle observer that forwards resume, pause and destroy to an optional Pulse.
 */
package au.com.raltalin.mobilex.saw.pulse

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Turns a scene's life cycle into its actor's pulse: resume activates, pause deactivates, and
 * destroy dismisses then releases.
 */
class PulseDispatcher(private val pulse: Pulse?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> pulse?.onActivate()
            Lifecycle.Event.ON_PAUSE -> pulse?.onDeactivate()
            // onDismiss always comes before onRelease. Other events, such as create, start and
            // stop, are ignored, and with a null pulse every event does nothing.
            Lifecycle.Event.ON_DESTROY -> {
                pulse?.onDismiss()
                pulse?.onRelease()
            }
            else -> {}
        }
    }
}
