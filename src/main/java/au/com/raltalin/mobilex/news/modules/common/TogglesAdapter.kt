/*
 * Binds toggle models to recycler rows, each showing a title, an optional description and either a
 * switch or a radio button. The constructors register one holder type for the toggle layout, pass
 * the delegate to the base adapter, and register the optional callback as a parameter for
 * ToggleHolder. On bind, the holder sets the checked state without firing its own listener, then
 * reports later user changes through the callback.
 */
package au.com.raltalin.mobilex.news.modules.common

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

class TogglesAdapter : RecyclerUtils.Adapter<ToggleUiModel> {

    constructor(callback: ToggleUiModel.Callback) : this(callback, null)

    constructor(delegate: RecyclerUtils.Delegate<ToggleUiModel>) : this(null, delegate)

    constructor(callback: ToggleUiModel.Callback?, delegate: RecyclerUtils.Delegate<ToggleUiModel>?) :
            super(delegate) {
        addHolderType(R.layout.viewholder_toggle, ToggleHolder::class.java)
            .parameter(ToggleUiModel.Callback::class.java, callback)
    }

    /**
     * The first item is not selectable.
     */
    override fun onEntitySelect(entity: ToggleUiModel, position: Int) {
        // Position 0 is ignored, while any later position, such as 1, goes on to the base
        // handling.
        if (position > 0) super.onEntitySelect(entity, position)
    }

    /**
     * Self binding holder for ToggleUiModel.
     */
    class ToggleHolder(itemView: View, private val callback: ToggleUiModel.Callback?) :
        RecyclerUtils.ViewHolder<ToggleUiModel>(itemView), CompoundButton.OnCheckedChangeListener {

        /**
         * Every use of these views below is null-safe, so a layout missing one of these ids still
         * binds.
         */
        private val titleText = itemView.findViewById<TextView>(R.id.toggle_title)
        private val descText = itemView.findViewById<TextView>(R.id.toggle_desc)
        private val switchButton = itemView.findViewById<SwitchCompat>(R.id.switch_button)
        private val radioButton = itemView.findViewById<RadioButton>(R.id.radio_button)

        init {
            // Tweak the theme a bit for SwitchCompat.
            switchButton?.thumbDrawable?.let { _ ->
                val states = arrayOf(
                    intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
                )
                // Colors line up by index with the states array: index 0 for unchecked, index 1
                // for checked.
                val thumbColors = intArrayOf(
                    ContextCompat.getColor(itemView.context, R.color.switchInactiveThumb),
                    ContextCompat.getColor(itemView.context, R.color.switchActiveThumb)
                )
                val trackColors = intArrayOf(
                    ContextCompat.getColor(itemView.context, R.color.switchInactiveTrack),
                    ContextCompat.getColor(itemView.context, R.color.switchActiveTrack)
                )
                switchButton.thumbTintList = ColorStateList(states, thumbColors)
                switchButton.trackTintList = ColorStateList(states, trackColors)
            }
        }

        override fun onSet(context: Context, value: ToggleUiModel) {
            titleText?.text = value.title
            descText?.text = value.desc
            // A null, empty or whitespace-only description is hidden.
            descText?.setHidden(value.desc.isNullOrBlank())
            // Runs before the checked-state code below, because that code chooses the control by
            // visibility.
            setRadio(value.radio)
            itemView.isEnabled = value.enabled
            itemView.alpha = value.opacity.toFloat()

            // Set state but omit listener to prevent recursive callbacks.
            switchButton?.takeIf { it.isVisible }?.let {
                // Runs only when the switch is visible; otherwise a visible radio button takes the
                // status, with no listener attached. Reattaching the listener after the set keeps
                // user taps reporting.
                it.setOnCheckedChangeListener(null)
                it.isChecked = value.status
                it.setOnCheckedChangeListener(this)
            } ?: radioButton?.takeIf { it.isVisible }?.let { it.isChecked = value.status }
        }

        private fun setRadio(isRadio: Boolean) {
            // Only one control shows: a radio model hides the switch and shows the radio button.
            switchButton?.setHidden(isRadio)
            radioButton?.setHidden(!isRadio)
        }

        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            // Sends the currently bound entity and its new state; with a null callback the change
            // goes nowhere.
            callback?.onToggle(entity, isChecked)
        }
    }

}
