/*
 * Shows a nested fragment inside a modal bottom sheet. The companion show builds the wrapper from
 * a payload, which is stored as its arguments bundle, plus a title, a draggable flag and a creator
 * lambda, then shows it through the activity's support fragment manager. In onViewCreated the
 * creator receives those arguments, the nested fragment's container is set to this wrapper, the
 * header text is set, and the fragment is swapped into the sheet. The sheet then opens fully
 * expanded; for an AccessibilityFragment, a drag notifies the host activity's
 * BottomSheetDialogListener, which is picked up in onAttach.
 */
package au.com.raltalin.mobilex.news.modules.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity

import au.com.raltalin.mobilex.android.getBundle
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.accessibility.AccessibilityFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * title defaults to an empty string here, but show passes null unless a title is given.
 */
class BottomSheetWrapperFragment(
    payload: Map<String, Any>? = null,
    creator: ((Bundle?) -> NestedFragment<*>?)? = null,
    private val title: String? = "",
    private val draggable: Boolean = true
) : BottomSheetDialogFragment() {

    internal var dialogListener: BottomSheetDialogListener? = null

    /**
     * Null when no creator is given; onViewCreated then returns before setting the header or
     * adding any child.
     */
    private val retain = creator?.let { WeakRetain(it) }

    init {
        // The creator later receives this bundle; a null payload leaves arguments null.
        arguments = payload?.getBundle()
    }

    interface BottomSheetDialogListener {
        fun onBottomSheetDialogHidden()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.SBSBottomSheetDialogTheme)
        isCancelable = true // todo: disable cancel and pass a listener to call dismiss()
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_modal_bottom_sheet, container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also returns early when the creator yields null, leaving the sheet empty with no header
        // text set.
        val fragment = retain?.get()?.invoke(arguments)?.apply {
            container = this@BottomSheetWrapperFragment
        } ?: return
        val headerContainer = view.findViewById<TextView>(R.id.header_text)
        // A null title sets the text to null, which shows as empty.
        headerContainer?.text = title?.getLocalised()
        replace(R.id.bottom_sheet_container, fragment)

        (dialog as? BottomSheetDialog)?.run {
            behavior?.apply {
                // With skipCollapsed, hiding goes straight from expanded to hidden without
                // stopping at the peek height.
                this.skipCollapsed = true
                this.isDraggable = draggable
                this.state = BottomSheetBehavior.STATE_EXPANDED
                // todo: check if useful at all ever
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (fragment is AccessibilityFragment) {
                            // To close if opened
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                // Fires each time the sheet enters the dragging state, which can
                                // happen more than once in one interaction.
                                dialogListener?.onBottomSheetDialogHidden()
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement the interface, so drag notifications are then
        // dropped.
        dialogListener = context as? BottomSheetDialogListener
    }

    companion object {

        /**
         * @param context Context of the presenting activity
         * @param payload args for the nested fragment
         * @param title configurable title for supported views
         * @param creator inflater for nested fragment
         *
         * To use this:
         *
         * <code>
         *     BottomSheetWrapperFragment.show(context, payload) { args ->
         *          // Instantiate your fragment here
         *     }
         * </code>
         */
        fun show(
            context: Context?, payload: Map<String, Any>? = null,
            title: String? = null,
            draggable: Boolean = true,
            creator: ((Bundle?) -> NestedFragment<*>?)? = null
        ) {
            (context as? FragmentActivity)?.run {
                // Nothing is shown when the context is null or not a FragmentActivity.
                BottomSheetWrapperFragment(
                    payload = payload, creator = creator, title = title, draggable = draggable
                ).show(supportFragmentManager, null)
            }
        }
    }
}
