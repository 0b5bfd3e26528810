/*
 * Owns named Dispatch objects and releases them together. Subclasses call obtain with a label to
 * get or create that label's dispatch. release runs onRelease only once, and onRelease releases
 * and forgets every dispatch.
 */
package au.com.raltalin.mobilex.saw

import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.KoinComponent

open class Wrapper : KoinComponent {

    private val dispatches: MutableMap<String, Dispatch<Any>> by lazy { mutableMapOf() }

    private var released = false

    @Suppress("UNCHECKED_CAST")
    protected fun <T> obtain(
        label: String,
        block: (Dispatch<T>.() -> Unit)? = null
    ): Dispatch<T> {
        // Each label must keep to one type T, because this cast is unchecked.
        var dispatch = dispatches[label] as Dispatch<T>?
        if (dispatch == null) {
            dispatch = Dispatch()
            dispatches[label] = dispatch as Dispatch<Any>
        }
        // The block runs on every call, including when the dispatch already exists.
        block?.invoke(dispatch)
        return dispatch
    }

    /**
     * Overrides should call super so that the dispatches are still released.
     */
    protected open fun onRelease() {
        dispatches.values.forEach {
            it.release()
        }
        dispatches.clear()
    }

    internal fun release() {
        if (released) {
            Logger.d("Wrapper: ${this.simpleName} is already released")
        }
        else {
            onRelease()
            released = true
        }
    }
}
