/*
 * Holds one story card's display fields; the base UiModel id falls back to an empty string when
 * uuid is null.
 */
package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.saw.UiModel

data class StoryUiModel(
    private val uuid: String?,
    internal val url: String?,
    internal var _style: UiStyle,
    val title: String,
    val tag: String? = null,
    val useTime: Boolean = false,
    val imageUrl: String? = null,
    val heroUrl: String? = null,
    internal val dayOffset: String? = null,
    internal val curated: String? = null,
    val badge: UiBadge? = null,
    val badgeText: String? = null,
) : UiModel(id = uuid.orEmpty()) {

    /**
     * Read-only view of _style, which code in the same module can reassign after construction.
     */
    val style: UiStyle
        get() = _style

    interface Callback {
        fun onStoryClick(uiModel: StoryUiModel)
    }
}
