/*
 * A fragment base that takes its arguments bundle in the constructor and passes dismiss on to the
 * DialogFragment held in container.
 */
package au.com.raltalin.mobilex.news.modules.common

import android.os.Bundle

import androidx.fragment.app.DialogFragment

abstract class NestedFragment<ACTOR : Actor<out Scene>>(bundle: Bundle? = null) :
    BaseFragment<ACTOR>() {

    init {
        arguments = bundle
    }

    /**
     * While container is null, dismiss does nothing.
     */
    var container: DialogFragment? = null

    override fun dismiss() {
        container?.dismiss()
    }
}
