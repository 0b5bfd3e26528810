/*
 * Declares the view operations the tutorial actor calls: show the pages from a starting index,
 * jump to a page, refresh the navigation buttons, open a popup destination with a payload, and
 * show a logo named by a string.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialButtonsUiModel
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel

internal interface TutorialScene : Scene {

    fun showTutorial(uiModel: List<TutorialUiModel>, current: Int)

    fun showPage(index: Int)

    fun updateButtons(uiModel: TutorialButtonsUiModel)

    fun showPopup(
        destination: Component,
        payload: Map<String, Any?>
    )

    fun showLogo(drawable: String)
}
