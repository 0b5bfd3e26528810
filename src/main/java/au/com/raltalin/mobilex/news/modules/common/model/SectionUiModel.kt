/*
 * Holds a section's mixed entries and exposes typed slices: stories and settings are refiltered
 * from the entries on each read, while noTags is fixed at construction.
 */
package au.com.raltalin.mobilex.news.modules.common.model

import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel
import au.com.raltalin.mobilex.saw.UiModel

data class SectionUiModel(val title: String?, private val entries: List<UiModel>? = null) : UiModel(title ?: "") {

    // True when none of the stories carries a tag
    var noTags: Boolean = stories.all { it.tag.isNullOrBlank() }
        /**
         * Empty or null entries give true, and internal code may overwrite the value later.
         */
        internal set

    fun getEntities() = entries ?: emptyList()

    private inline fun <reified T : UiModel> convert(): List<T> =
        entries?.filterIsInstance<T>() ?: emptyList()

    /**
     * False when there are no stories, since null never equals Plain.
     */
    internal fun isLatest(): Boolean = stories.firstOrNull()?.style == UiStyle.Plain

    val stories: List<StoryUiModel>
        get() = convert()

    val settings: List<SettingUiModel>
        get() = convert()

    interface Callback {
        fun onSectionClick(name: String)
    }
}
