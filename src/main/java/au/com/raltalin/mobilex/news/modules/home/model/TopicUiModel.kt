/*
 * Topic display data whose icon URL can be reassigned inside the module but is read-only outside.
 */
package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.saw.UiModel

data class TopicUiModel(
    private val uuid: String?,
    val title: String,
    internal var _iconUrl: String?
) : UiModel(uuid.orEmpty()) {

    val iconUrl: String?
        get() = _iconUrl
}
