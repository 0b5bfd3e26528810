/*
 * Drives the themes screen. onLoad subscribes the scene to the wrapper's theme list and its
 * single-item updates, and onActivate asks the wrapper to refresh and records a screen view.
 * onThemeToggle hands the toggle to the wrapper and records analytics.
 */
package au.com.raltalin.mobilex.news.modules.themes

import au.com.raltalin.mobilex.foundation.res.getRes
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.settings.UiTheme

class ThemesActor(scene: ThemesScene?, private val wrapper: ThemesWrapper?) : Actor<ThemesScene>(scene, wrapper) {

    constructor(scene: ThemesScene?) : this(scene, ThemesWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        titleRes = "display"

        wrapper?.themes?.observe(this) { scene?.showThemes(it, getRes("dark_theme_desc")) }
        wrapper?.update?.observe(this) { uiModel -> uiModel?.let { scene?.updateTheme(it) } }
    }

    override fun onActivate() {
        super.onActivate()

        // Runs on every activation, not only on the first load.
        wrapper?.refresh()

        trackScreen("display-settings", "manage-display-settings")
    }

    fun onThemeToggle(uiModel: ToggleUiModel?) {

        wrapper?.toggle(uiModel)

        // Only the Default theme is tracked: status true records
        // "display-settings:use-system-theme", and anything else records
        // "display-settings:use-custom-theme".
        if (uiModel?.key == UiTheme.Default.name) {
            trackAction(getTheme(if (uiModel?.status == true) "system" else "custom"))
        }
    }

}

private fun getTheme(theme: String) = "display-settings:use-$theme-theme"
