package au.com.raltalin.mobilex.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.Scene
import au.com.raltalin.mobilex.saw.pulse.PulseDispatcher

abstract class AppActivity<ACTOR : Actor<out Scene>> : AppCompatActivity() {

    /**
     * Created on first use, once the actor is available; a null actor gives a dispatcher
     * with a null pulse.
     */
    private val dispatcher by lazy { PulseDispatcher(actor?.pulse) }

    protected abstract val actor: ACTOR?

    @Suppress("unused")
    protected open fun onViewLoad(savedInstanceState: Bundle?) {
        /* override in subclass */
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onViewLoad(savedInstanceState)
        // Runs after onViewLoad, so subclasses can set up views before the actor performs with the
        // intent's params.
        actor?.perform(intent.getParams())
        lifecycle.addObserver(dispatcher)
    }
}
