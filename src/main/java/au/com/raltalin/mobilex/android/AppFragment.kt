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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actor?.perform(arguments?.getPayload())
        lifecycle.addObserver(dispatcher)
    }
}
