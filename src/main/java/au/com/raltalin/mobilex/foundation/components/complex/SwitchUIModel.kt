/*
 * Holds a switch's mutable checked state and an optional toggle callback.
 */
package au.com.raltalin.mobilex.foundation.components.complex

data class SwitchUIModel(
    var switchChecked: Boolean,
    val onSwitchChange: ((Boolean) -> Unit)? = null
)
