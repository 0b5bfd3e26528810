package au.com.raltalin.mobilex.android.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ListAdapter
import android.widget.RelativeLayout
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import au.com.raltalin.mobilex.android.showStatusBars
import au.com.raltalin.mobilex.logger.Logger
import java.lang.ref.WeakReference

/**
 * Helper AlertDialog.
 *
 * This helper class simplifies the creation of AlertDialogs by allowing the dialog to be "built" into a [Builder] object.
 */
class MelonDialog : DialogFragment(), View.OnClickListener, DialogInterface.OnShowListener,
    FragmentManager.OnBackStackChangedListener {

    private var builder: Builder? = null
    private var hostInfo: HostInfo? = null

    /**
     * Both refs in HostInfo are weak; once the launching Activity and Fragment have both been
     * collected, the next back-stack change dismisses this dialog instead of leaving it orphaned.
     */
    override fun onBackStackChanged() {
        val info = hostInfo
        if (info != null && !info.isValid()) {
            performDismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        var dialog: Dialog? = null

        val context = try {
            requireActivity()
        } catch (exception: Exception) {
            Logger.d(exception.localizedMessage ?: "")
            null
        }

        builder?.let { bInfo ->

            context?.let { ctx ->

                val builder = AlertDialog.Builder(ctx, bInfo.mTheme)

                // A non-empty literal title wins; the resource id is consulted only when the
                // literal is null or empty, and 0 means no title.
                bInfo.mTitle?.takeIf { it.isNotEmpty() }?.let { title ->
                    builder.setTitle(title)
                } ?: run {
                    bInfo.mTitleRes.takeIf { it != 0 }?.let { title ->
                        builder.setTitle(title)
                    }
                }

                // Same precedence as the title: a non-empty literal message first, otherwise a
                // non-zero resource id.
                bInfo.mMessage?.takeIf { it.isNotEmpty() }?.let { message ->
                    builder.setMessage(message)
                } ?: run {
                    bInfo.mMessageRes.takeIf { it != 0 }?.let { message ->
                        builder.setMessage(message)
                    }
                }

                // Content precedence is fixed: existing View, then layout resource, then adapter,
                // then items. Only the first one present is used.
                if (bInfo.mLayout != null) {
                    builder.setView(bInfo.mLayout)

                } else if (bInfo.mLayoutId != 0) {
                    // In fullscreen mode the layout is inflated into a RelativeLayout that fills
                    // the window and takes the content id.
                    val layout = if (bInfo.mFullscreen) {
                        RelativeLayout(this@MelonDialog.context).apply {

                            id = android.R.id.content

                            layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )

                            // A zero-height view pinned to the bottom is added before the inflated
                            // layout, so it sits first in child order.
                            val view = View(this@MelonDialog.context)
                            val params = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                0).also {
                                    it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            }
                            addView(view, params)
                            view.layoutParams = params

                            ctx.layoutInflater.inflate(bInfo.mLayoutId, this)

                        }

                    } else {
                        // Non-fullscreen layouts are inflated without a parent, so their root
                        // layout params are not applied until AlertDialog sets the view.
                        ctx.layoutInflater.inflate(bInfo.mLayoutId, null, false)
                    }

                    // The inflated view is stored back so loadClickInfo below can find click
                    // targets in it.
                    bInfo.mLayout = layout

                    builder.setView(layout)

                    // The callback runs after inflation but before the dialog is created or shown.
                    bInfo.mListener?.onViewCreate(this, layout)

                } else if (bInfo.mAdapter != null) {
                    builder.setAdapter(bInfo.mAdapter, bInfo.mItemsListener)

                } else {
                    bInfo.mItems?.takeIf { it.isNotEmpty() }?.let { items ->
                        builder.setItems(items.toTypedArray(), bInfo.mItemsListener)

                    } ?: run {
                        // Items from an array resource are cached back into mItems, so a later
                        // onCreateDialog takes the list branch instead.
                        bInfo.mItemsId.takeIf { it != 0 }?.let { items ->
                            val array = resources.getTextArray(items)
                            bInfo.mItems = array.toList()
                            builder.setItems(array, bInfo.mItemsListener)
                        }
                    }
                }

                // Populate button text
                loadClickInfo(builder, bInfo.mLayout)

                // Both the fragment and the AlertDialog flags are set; the fragment flag controls
                // whether back and outside touches cancel.
                isCancelable = bInfo.mCancelable
                builder.setCancelable(bInfo.mCancelable)

                dialog = builder.create()

                dialog?.let { dlg ->
                    dlg.setOnKeyListener(bInfo.mKeyListener)
                    // This fragment is the show listener and forwards to the Builder's listener in
                    // onShow.
                    dlg.setOnShowListener(this)
                }
            }
        }

        // With no Builder or no host activity, a plain Dialog is returned and it dismisses itself
        // as soon as it is shown, so the fragment never shows an empty window.
        return dialog ?: super.onCreateDialog(savedInstanceState).also {
            it.setOnShowListener { dialog -> dialog.dismiss() }
        }
    }

    /**
     * The Builder holds listeners and user objects; clearing and dropping it here releases them
     * with the view, so a recreated view finds no Builder and falls back to the self-dismissing
     * dialog.
     */
    override fun onDestroyView() {
        builder?.clear()
        builder = null
        // Pairs with the add in performShow; the manager may be unavailable, in which case nothing
        // is removed.
        getHostFragmentManager(this)?.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    /**
     * Overridden so callers get the same exception-suppressing behaviour as internal dismissals.
     */
    override fun dismiss() {
        performDismiss()
    }

    private fun getHostFragmentManager(fragment: Fragment): FragmentManager? {
        return try {
            fragment.parentFragmentManager
        } catch (exception: Exception) {
            Logger.d(exception.localizedMessage ?: exception.message ?: "")
            null
        }
    }

    /**
     * Forwards only while the Builder is still attached; after onDestroyView nothing is forwarded.
     */
    override fun onShow(dialog: DialogInterface?) {
        dialog?.let { dlg ->
            builder?.mShowListener?.onShow(dlg)
        }
    }

    /**
     * Looks up the entry by the clicked view's id. A dialog callback takes precedence over a view
     * callback; the view callback runs only when no dialog callback is set.
     */
    override fun onClick(v: View) {
        builder?.mViewEntries?.let { vs ->
            vs[v.id]?.let { info ->
                info.dialogCallback?.onClick(dialog, info.eventId)
                        ?: info.viewCallback?.onClick(v)

                // autoDismiss defaults to true; entries made by setButtonListener or setButtonInfo
                // always keep it true.
                if (info.autoDismiss) {
                    performDismiss()
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        builder?.mCancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        builder?.mDismissListener?.onDismiss(dialog)
    }

    /**
     * Window changes are applied in onStart because the dialog window exists only after
     * onCreateDialog.
     */
    override fun onStart() {

        super.onStart()

        builder?.let { bInfo ->

            if (bInfo.mFullscreen) {
                // The status bar is hidden only in fullscreen mode.
                if (!bInfo.mShowStatusBar) {
                    dialog?.window?.showStatusBars = false
                }
                dialog?.window?.setBackgroundDrawable(ColorDrawable(bInfo.mBackgroundColor))
                // Forces the window to fill the screen; without this AlertDialog keeps its default
                // width.
                dialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            setTalkback(dialog?.window?.decorView, bInfo.mTalkback)
        }
    }

    /**
     * The delegate replaces any existing one on the decor view and only changes the description of
     * window-state-changed events, so the given text is announced when the dialog appears. Blank
     * or null text leaves the view untouched.
     */
    private fun setTalkback(decorView: View?, talkback: CharSequence?) =
        talkback?.takeIf { it.isNotBlank() }?.let {
            decorView?.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                    super.onPopulateAccessibilityEvent(host, event)
                    if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                        event.contentDescription = talkback
                    }
                }
            }
        }

    private fun performShow(
        activity: FragmentActivity?,
        fragment: Fragment?,
        tag: String?,
        ignoreState: Boolean
    ): MelonDialog {

        // An Activity host takes precedence; a Fragment host is used only when it is resumed and
        // its manager is not destroyed. If neither qualifies, nothing is shown and this instance
        // is still returned.
        val hostFragmentManager = activity?.supportFragmentManager ?: fragment?.let {

            // Determine if the Fragment is valid
            val hostFragment = if (it.isResumed) fragment else null

            hostFragment?.let { frg ->
                getHostFragmentManager(frg).takeIf { fm -> fm?.isDestroyed == false }
            }
        }

        hostFragmentManager?.also {
            hostInfo = HostInfo(activity, fragment)
            // Removing before adding keeps a single registration when the same dialog is shown
            // more than once on the same manager.
            it.removeOnBackStackChangedListener(this)
            it.addOnBackStackChangedListener(this)

            // With ignoreState (the default for every show overload) the add is committed with
            // commitAllowingStateLoss, so showing after onSaveInstanceState does not throw, but
            // the dialog may not be restored.
            if (ignoreState) {
                commitAllowingStateLoss(it, tag)

            } else {
                show(it, tag)
            }
        }

        return this
    }

    /**
     * super.dismiss() can throw when the dialog has not been added yet; every dismissal path
     * routes through here so such failures are swallowed.
     */
    private fun performDismiss() {
        try {
            super.dismiss()
        } catch (ex: Exception) {
            // NOTE Suppress exception - Will fail silently if Dialog has not been displayed yet
        }
    }

    private fun commitAllowingStateLoss(fragmentManager: FragmentManager, tag: String?) {
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    /**
     * Entries share one SparseArray keyed by view id. Button entries use the BUTTON_* constants as
     * their key, so a custom view id equal to one of those constants would be treated as a button.
     */
    private fun loadClickInfo(builder: AlertDialog.Builder, layout: View?) {

        builder.let { bldr ->

            this.builder?.mViewEntries?.let {

                // Use site may have defined any set of View IDs to listen for click events
                val viewEntries = if (it.size() > 0) it else null

                viewEntries?.let { entries ->

                    layout?.let { vw ->
                        for (i in 0 until entries.size()) {
                            // Views not found in the layout are skipped silently; every found view
                            // routes clicks to onClick.
                            vw.findViewById<View?>(entries.valueAt(i).viewId)?.setOnClickListener(this)
                        }
                    }

                    // eventIds can be any value, but the three shown here are "reserved" for the
                    // typical actions that occur in an AlertDialog
                    for (eventId in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {

                        // A non-zero text resource takes precedence over literal text; an entry
                        // with neither produces no button.
                        entries[eventId]?.let { entry ->
                            when (eventId) {

                                DialogInterface.BUTTON_NEGATIVE -> {
                                    if (entry.textRes != 0) {
                                        bldr.setNegativeButton(entry.textRes, entry.dialogCallback)
                                    } else {
                                        entry.text?.takeIf { it.isNotEmpty() }?.let { text ->
                                            bldr.setNegativeButton(text, entry.dialogCallback)
                                        }
                                    }
                                }

                                DialogInterface.BUTTON_NEUTRAL -> {
                                    if (entry.textRes != 0) {
                                        bldr.setNeutralButton(entry.textRes, entry.dialogCallback)
                                    } else {
                                        entry.text?.takeIf { it.isNotEmpty() }?.let { text ->
                                            bldr.setNeutralButton(text, entry.dialogCallback)
                                        }
                                    }
                                }

                                else -> {    // BUTTON_POSITIVE

                                    if (entry.textRes != 0) {
                                        bldr.setPositiveButton(entry.textRes, entry.dialogCallback)
                                    } else {
                                        entry.text?.takeIf { it.isNotEmpty() }?.let { text ->
                                            bldr.setPositiveButton(text, entry.dialogCallback)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be initialised without a Builder.
     */
    private fun initialise(builder: Builder?) {
        if (builder == null) throw IllegalArgumentException()
        this.builder = builder
    }

    /**
     * A builder for constructing an [MelonDialog] object
     *
     * To construct a [MelonDialog] object simply initialise a [Builder] object, call the necessary methods to modify exhibited behaviour,
     * then call the [build] method to create the dialog.
     */
    class Builder @JvmOverloads constructor(
        @StyleRes internal var mTheme: Int = 0,
        internal var mCancelable: Boolean = true
    ) {

        /**
         * Keys combine the class name with a non-blank label, e.g. String with label "a" becomes
         * "java.lang.Stringa"; a blank or null label shares the unlabelled slot.
         */
        private val mInstance by lazy { ArrayMap<String, Any?>() }
        internal val mViewEntries by lazy { SparseArray<ViewEntry>() }
        internal var mItems: List<CharSequence>? = null
        internal var mTitle: String? = null
        internal var mItemsId = 0
        internal var mAdapter: ListAdapter? = null
        internal var mTitleRes = 0
        internal var mMessage: CharSequence? = null
        internal var mMessageRes = 0
        internal var mTalkback: CharSequence? = null
        internal var mLayoutId = 0
        internal var mLayout: View? = null
        internal var mFullscreen = false
        internal var mShowStatusBar = false
        internal var mBackgroundColor = Color.WHITE
        internal var mListener: OnViewCreateCallback? = null
        internal var mKeyListener: DialogInterface.OnKeyListener? = null
        internal var mCancelListener: DialogInterface.OnCancelListener? = null
        internal var mShowListener: DialogInterface.OnShowListener? = null
        internal var mDismissListener: DialogInterface.OnDismissListener? = null
        internal var mItemsListener: DialogInterface.OnClickListener? = null

        constructor(cancelable: Boolean) : this(0, cancelable)

        fun setTheme(@StyleRes theme: Int): Builder {
            this.mTheme = theme
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.mCancelable = cancelable
            return this
        }

        /**
         * Sets the content view using a layout resource, optionally providing a view creation callback
         *
         * @param layoutId Resource Id of a layout to be used as the content view
         * @param listener Optional View creation callback
         */
        @JvmOverloads
        fun setLayout(layoutId: Int, listener: OnViewCreateCallback? = null): Builder {
            // Choosing a layout resource discards any previously set View, and the reverse also
            // holds, so only the last setLayout call counts.
            mLayout = null
            mLayoutId = layoutId
            mListener = listener          // NOTE Can be NULL
            return this
        }

        /**
         * Sets the content view using an existing view
         *
         * @param layout View to be used as the content view
         */
        fun setLayout(layout: View): Builder {
            mLayout = layout
            mLayoutId = 0
            return this
        }

        /**
         * Sets dialog to be displayed full-screen
         *
         * @param fullScreen True will ensure the dialog is exhibited "full-screen"
         * @param showStatusBar True if the status bar is to be shown
         * @param backgroundColor Background colour of the dialog window, white by default
         */
        @JvmOverloads
        fun setFullscreen(fullScreen: Boolean, showStatusBar: Boolean = true, @ColorInt backgroundColor: Int = Color.WHITE): Builder {
            mFullscreen  = fullScreen
            mShowStatusBar = showStatusBar
            mBackgroundColor = backgroundColor
            return this
        }

        /**
         * Sets click listener for a view
         *
         * This method is only required if the dialog is content view-based (the dialog set using [setLayout]).
         *
         * The [autoDismiss] flag is used to control dismissal.
         *
         * @param viewId The Id of the view that is to offer a click-action
         * @param listener A callback that is performed when the view is clicked
         * @param autoDismiss Automatically dismiss the dialog when the view is clicked, defaulted to true
         */
        @JvmOverloads
        fun setViewClickListener(viewId: Int, listener: View.OnClickListener?, autoDismiss: Boolean = true): Builder {
            val info = ViewEntry(viewId = viewId, autoDismiss = autoDismiss, viewCallback = listener)
            // A later entry for the same view id replaces the earlier one, including any button
            // entry.
            mViewEntries.put(viewId, info)
            return this
        }

        /**
         * Sets click listener for a view
         *
         * This method is only required if the dialog is content view-based (the dialog set using [setLayout]).
         *
         * The [autoDismiss] flag is used to control dismissal.
         *
         * @param view The View that is to offer a click-action
         * @param listener A callback that is performed when the view is clicked
         * @param autoDismiss Automatically dismiss the dialog when the view is clicked, defaulted to true
         */
        @JvmOverloads
        fun setViewClickListener(view: View?, listener: View.OnClickListener?, autoDismiss: Boolean = true): Builder {
            // A null view is ignored; the view's id is captured now, so a view without an id
            // registers under its no-id value.
            view?.let {
                setViewClickListener(it.id, listener, autoDismiss)
            }
            return this
        }

        /**
         * Similar to [setViewClickListener], but provides [OnClickListener] fidelity
         *
         * See also [setViewClickListener], which defaults to generomic View-style callbacks.
         *
         * Useful when it is desirable to "leverage" [OnClickListener] to detect exactly what [AlertDialog] button has been pressed.
         */
        @JvmOverloads
        fun setButtonListener(viewId: Int, eventId: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            val info = ViewEntry(viewId = viewId, eventId = eventId, dialogCallback = listener)
            mViewEntries.put(viewId, info)
            return this
        }

        /**
         * Sets the KeyEvent listener
         */
        fun setOnKeyListener(keyListener: DialogInterface.OnKeyListener?): Builder {
            mKeyListener = keyListener
            return this
        }

        /**
         * Sets the Cancel listener
         */
        fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?): Builder {
            mCancelListener = cancelListener
            return this
        }

        /**
         * Sets the Show listener
         */
        fun setOnShowListener(showListener: DialogInterface.OnShowListener?): Builder {
            mShowListener = showListener
            return this
        }

        /**
         * Sets the Dismiss listener
         */
        fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?): Builder {
            mDismissListener = dismissListener
            return this
        }

        /**
         * Sets Positive button details
         */
        @JvmOverloads
        fun setPositiveButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            return setButtonInfo(DialogInterface.BUTTON_POSITIVE, textRes, listener)
        }

        /**
         * Sets Positive button details
         */
        @JvmOverloads
        fun setPositiveButton(buttonText: String, listener: DialogInterface.OnClickListener? = null): Builder {
            return setButtonInfo(DialogInterface.BUTTON_POSITIVE, buttonText, listener)
        }

        /**
         * Sets Negative button details
         */
        @JvmOverloads
        fun setNegativeButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            return setButtonInfo(DialogInterface.BUTTON_NEGATIVE, textRes, listener)
        }

        /**
         * Sets Negative button details
         */
        @JvmOverloads
        fun setNegativeButton(buttonText: String, listener: DialogInterface.OnClickListener? = null): Builder {
            return setButtonInfo(DialogInterface.BUTTON_NEGATIVE, buttonText, listener)
        }

        /**
         * Sets Neutral button details
         */
        @JvmOverloads
        fun setNeutralButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            return setButtonInfo(DialogInterface.BUTTON_NEUTRAL, textRes, listener)
        }

        /**
         * Sets Neutral button details
         */
        @JvmOverloads
        fun setNeutralButton(buttonText: String, listener: DialogInterface.OnClickListener? = null): Builder {
            return setButtonInfo(DialogInterface.BUTTON_NEUTRAL, buttonText, listener)
        }

        /**
         * Sets the Title, specifying the text resource and overriding any previously set title
         */
        fun setTitle(@StringRes titleResId: Int): Builder {
            mTitleRes = titleResId
            mTitle = null
            return this
        }

        /**
         * Sets the Title, specifying the text and overriding any previously set title
         */
        fun setTitle(title: String): Builder {
            mTitle = title
            mTitleRes = 0
            return this
        }

        /**
         * Sets the Message, specifying the text resource and overriding any previously set message
         */
        fun setMessage(@StringRes messageResId: Int): Builder {
            mMessageRes = messageResId
            mMessage = null
            return this
        }

        /**
         * Sets the Message, specifying the text and overriding any previously set message
         */
        fun setMessage(message: CharSequence): Builder {
            mMessageRes = 0
            mMessage = message
            return this
        }

        /**
         * Text to be announced by Talkback when the dialog is shown
         */
        fun setTalkback(talkback: CharSequence): Builder {
            mTalkback = talkback
            return this
        }

        /**
         * List of items to be displayed in the dialog, using the given [DialogInterface.OnClickListener] to call back into the client
         */
        fun setItems(items: List<CharSequence>, listener: DialogInterface.OnClickListener): Builder {
            mItems = items
            mItemsListener = listener
            return this
        }

        /**
         * List of items to be displayed in the dialog, using the given [DialogInterface.OnClickListener] to call back into the client
         */
        fun setItems(@ArrayRes itemsResId: Int, listener: DialogInterface.OnClickListener): Builder {
            mItemsId = itemsResId
            mItemsListener = listener
            return this
        }

        /**
         * List of items to be displayed in the dialog, using the given [DialogInterface.OnClickListener] to call back into the client
         */
        fun setAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener): Builder {
            mAdapter = adapter
            mItemsListener = listener
            return this
        }

        /**
         * Sets button details
         */
        fun setButtonInfo(buttonId: Int, @StringRes textRes: Int, listener: DialogInterface.OnClickListener?): Builder {
            // Zero button ids or text resources are ignored rather than stored.
            if (buttonId != 0 && textRes != 0) {
                val info = ViewEntry(viewId = buttonId, eventId = buttonId, textRes = textRes, dialogCallback = listener)
                mViewEntries.put(buttonId, info)
            }
            return this
        }

        /**
         * Sets button details
         */
        fun setButtonInfo(buttonId: Int, buttonText: String, listener: DialogInterface.OnClickListener?): Builder {
            // Empty text is ignored, so the entry is not created.
            if (buttonId != 0 && buttonText.isNotEmpty()) {
                val info = ViewEntry(viewId = buttonId, eventId = buttonId, text = buttonText, dialogCallback = listener)
                mViewEntries.put(buttonId, info)
            }
            return this
        }

        /**
         * Methods used to store and retrieve user-defined objects (without scope)
         */
        fun <T> set(clazz: Class<T>, instance: T): Builder {
            return set(clazz, null, instance)
        }

        fun <T> set(clazz: Class<T>, label: String?, instance: T): Builder {
            mInstance[getKey(clazz, label)] = instance
            return this
        }

        fun <T> fetch(clazz: Class<T>): T {
            return fetch(clazz, null)
        }

        fun <T> fetch(clazz: Class<T>, label: String?): T {
            // The cast is unchecked; a missing key returns null even for a non-null T, and a
            // mismatched type fails only where the value is used.
            return mInstance[getKey(clazz, label)] as T
        }

        private fun <T> getKey(clazz: Class<T>, label: String?): String {
            // Label and class name are concatenated without a separator, so distinct class and
            // label pairs can collide.
            return "${clazz.name}${label?.takeIf { it.isNotBlank() } ?: ""}"
        }

        fun build(): MelonDialog {
            // Each build creates a new fragment sharing this Builder; onDestroyView of any of them
            // clears the shared state.
            val dialog = MelonDialog()
            dialog.initialise(this)
            return dialog
        }

        /**
         * The lazy collections are touched here, so clearing creates them if they were never used.
         */
        internal fun clear() {
            mViewEntries.clear()
            mInstance.clear()

            mListener = null
            mKeyListener = null
            mCancelListener = null
            mShowListener = null
            mDismissListener = null
            mItemsListener = null
        }
    }

    /**
     * Methods used to show the dialog from a given host
     */

    @JvmOverloads
    fun show(context: Context, tag: String? = null, ignoreState: Boolean = true): MelonDialog? =
        (context as? FragmentActivity)?.let { show(it, tag, ignoreState) }

    /**
     * Default ignoreState is true, so state-loss commits are the default.
     */
    @JvmOverloads
    fun show(activity: FragmentActivity, tag: String? = null, ignoreState: Boolean = true) =
        performShow(activity, null, tag, ignoreState)

    @JvmOverloads
    fun show(fragment: Fragment, tag: String? = null, ignoreState: Boolean = true) =
        performShow(null, fragment, tag, ignoreState)

    /**
     * Interface for callback indicating that the content view has been created
     */
    interface OnViewCreateCallback {

        /**
         * Called in {onCreateDialog} after the content view has been inflated
         */
        fun onViewCreate(dialog: MelonDialog, layout: View)
    }

    /**
     * Container class used to hold callback information
     */
    data class ViewEntry(
        internal val viewId: Int,
        internal val eventId: Int = 0,
        @StringRes internal val textRes: Int = 0,
        internal val text: String? = null,
        internal val autoDismiss: Boolean = true,
        internal val viewCallback: View.OnClickListener? = null,
        internal val dialogCallback: DialogInterface.OnClickListener? = null
    )

    private class HostInfo(activity: FragmentActivity?, fragment: Fragment?) {

        private val mFragmentRef = WeakReference(fragment)
        private val mActivityRef = WeakReference(activity)

        /**
         * The host counts as valid while either reference is alive.
         */
        fun isValid() = mFragmentRef.get() != null || mActivityRef.get() != null
    }
}
