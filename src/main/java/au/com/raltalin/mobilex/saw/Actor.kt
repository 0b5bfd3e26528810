package au.com.raltalin.mobilex.saw

import au.com.raltalin.mobilex.saw.pulse.Pulse

/**
 * The presenter of a scene: it performs with the scene's params, and its pulse follows the
 * scene's life cycle. The scene is dropped on release; the wrapper is released with it.
 */
open class Actor<SCENE : Scene>(
    scene: SCENE?,
    private val wrapper: Wrapper?,
) : Pulse {

    var scene: SCENE? = scene
        private set

    val pulse: Pulse
        get() = this

    fun perform(params: Map<String, Any>?) = onLoad(params ?: emptyMap())

    open fun onLoad(params: Map<String, Any>) {}

    override fun onActivate() {}

    override fun onDeactivate() {}

    override fun onDismiss() {}

    override fun onRelease() {
        wrapper?.release()
        scene = null
    }
}
