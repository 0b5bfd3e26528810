/*
 * Declares scene callbacks for themes: show every toggle model with a description, and replace one
 * updated toggle.
 */
package au.com.raltalin.mobilex.news.modules.themes

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

interface ThemesScene : Scene {
    //#region On Scene
    fun showThemes(uiModels: List<ToggleUiModel>, desc: String)
    fun updateTheme(uiModel: ToggleUiModel)
    //#endregion On Scene
}
