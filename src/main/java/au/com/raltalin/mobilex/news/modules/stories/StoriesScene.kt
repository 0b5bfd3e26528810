/*
 * Declares the display calls a stories screen answers on top of Scene: an alert icon, a popup with
 * okay and cancel labels, settings, web content and sections.
 */
package au.com.raltalin.mobilex.news.modules.stories

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.settings.UiTheme

interface StoriesScene: Scene {
    fun showAlertIcon(assetId: String?, theme: UiTheme)

    fun showPopup(title: String, message: String, okay: String, cancel: String)

    fun showSettings()

    fun showStories(sections: List<SectionUiModel>)

    fun showWeb(payload: Map<String, Any?>?)
}
