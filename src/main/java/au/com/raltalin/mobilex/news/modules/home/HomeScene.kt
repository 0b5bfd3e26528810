/*
 * Rendering contract the home view implements: bubble lists, section shelves, single bubble
 * updates and showWatch, on top of the common Scene calls.
 */
package au.com.raltalin.mobilex.news.modules.home

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel
import au.com.raltalin.mobilex.saw.UiModel

interface HomeScene : Scene {

    fun showBubbles(uiModels: List<BubbleUiModel>)

    fun showSections(shelves: List<UiModel>)

    fun showWatch()

    fun updateBubble(uiModel: BubbleUiModel)
}
