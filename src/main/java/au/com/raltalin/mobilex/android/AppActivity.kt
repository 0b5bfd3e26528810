package au.com.raltalin.mobilex.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.Scene
import au.com.raltalin.mobilex.saw.pulse.PulseDispatcher

abstract class AppActivity<ACTOR : Actor<out Scene>> : AppCompatActivity() {

    /**
     * Created on first use, after getActor() can return the actor; a null actor gives a dispatcher
     * with a null pulse.
     */
    private val dispatcher by lazy { PulseDispatcher(getActor()?.pulse) }

    protected abstract fun getActor(): ACTOR?

    /**
     * [getActor] as a property.
     */
    protected val actor: ACTOR?
        @JvmName("actor") get() = getActor()

    @Suppress("unused")
    protected open fun onViewLoad(savedInstanceState: Bundle?) {
        /* override in subclass */
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onViewLoad(savedInstanceState)
        // Runs after onViewLoad, so subclasses can set up views before the actor performs with the
        // intent's params.
        getActor()?.perform(intent.getParams())
        lifecycle.addObserver(dispatcher)
    }
}
