/*
 * Defines the calls that fill the accessibility screen: the theme toggle list with its
 * description, a single theme's new state matched by id, and the font settings with their preview,
 * where isSectionTitleHidden can hide the section title.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import au.com.raltalin.mobilex.news.modules.accessibility.model.FontUiModel
import au.com.raltalin.mobilex.news.modules.accessibility.model.PreviewUiModel
import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

interface AccessibilityScene : Scene {
    fun showThemes(uiModels: List<ToggleUiModel>, desc: String)
    fun updateTheme(uiModel: ToggleUiModel)
    fun showAccessibility(
        font: FontUiModel,
        preview: PreviewUiModel,
        isSectionTitleHidden: Boolean
    )
}
