/*
 * A base fragment that creates its pulse dispatcher in onCreate and registers it on the fragment
 * lifecycle. It then has the actor perform on the first onStart, with the payload read from the
 * fragment's arguments.
 */
package au.com.raltalin.mobilex.android

import android.os.Bundle
import androidx.fragment.app.Fragment
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.Scene
import au.com.raltalin.mobilex.saw.pulse.PulseDispatcher

/**
 * The fragment form of [AppActivity]: its actor performs with the fragment's arguments, and its
 * pulse follows the fragment's life cycle.
 */
abstract class AppFragment<ACTOR : Actor<out Scene>> : Fragment() {

    private val dispatcher by lazy { PulseDispatcher(actor?.pulse) }

    protected abstract val actor: ACTOR?

    private var performed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(dispatcher)
    }

    /**
     * The actor performs once, when the fragment first starts: its views exist by then (as an
     * activity's actor performs after onViewLoad), so what it hands the scene at once is shown.
     */
    override fun onStart() {
        super.onStart()
        // onStart runs again each time the fragment comes back. The flag keeps perform to one call
        // per instance, and a recreated instance starts with the flag false.
        if (!performed) actor?.perform(arguments?.getPayload())
        performed = true
    }
}
