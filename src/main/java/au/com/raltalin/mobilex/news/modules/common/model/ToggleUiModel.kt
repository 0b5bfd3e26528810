/*
 * Describes one toggle row; internal mutable fields sit behind read-only public getters, and
 * Callback passes the model along with a status.
 */
package au.com.raltalin.mobilex.news.modules.common.model

import au.com.raltalin.mobilex.saw.UiModel

class ToggleUiModel(
    internal val key: String,
    val title: String,
    val desc: String? = null,
    val radio: Boolean = true,
    internal var _status: Boolean = false,
    internal var _enabled: Boolean = true,
    internal var _opacity: Double = 1.0,
) : UiModel(key) {

    /**
     * Reads _status on each access, so internal changes show immediately.
     */
    val status: Boolean
        get() = _status

    val enabled: Boolean
        get() = _enabled

    val opacity: Double
        get() = _opacity

    interface Callback {
        fun onToggle(uiModel: ToggleUiModel, status: Boolean)
    }
}
