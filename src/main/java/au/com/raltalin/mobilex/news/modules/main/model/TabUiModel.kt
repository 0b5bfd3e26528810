/*
 * Describes one tab: its component, title and icon name, with a badge text writable only inside
 * the module and read through badge.
 */
package au.com.raltalin.mobilex.news.modules.main.model

import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.saw.UiModel

data class TabUiModel
internal constructor(
        val component: Component,
        val title: String,
        val iconRes: String,
        internal var _badge: String? = null
) : UiModel(title) {
    val badge: String? get() = _badge
}
