/*
 * Describes one settings row, identified to its UiModel base by its SettingType's name.
 */
package au.com.raltalin.mobilex.news.modules.settings.model

import au.com.raltalin.mobilex.saw.UiModel

data class SettingUiModel(
    internal val type: SettingType,
    internal val offset: Int,
    val title: String? = null,
    val desc: String? = null,
    val iconRes: String? = null,
    var badgeText: String? = null,
    val isContained: Boolean? = true,
    val imageRes: String? = null,
) : UiModel(type.name) {

    /**
     * A row counts as clickable only when iconRes is neither null nor blank.
     */
    val clickable: Boolean get() = !iconRes.isNullOrBlank()

}
