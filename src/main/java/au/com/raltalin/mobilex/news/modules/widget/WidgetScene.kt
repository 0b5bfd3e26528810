/*
 * Callbacks the actor drives. Unless overridden, updateWidget does nothing, so only scenes needing
 * a widget refresh implement it.
 */
package au.com.raltalin.mobilex.news.modules.widget

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

interface WidgetScene : Scene {
    fun showTopics(entities: List<ToggleUiModel>)
    fun update(entity: ToggleUiModel)
    fun updateWidget() {
        // Override if needed.
    }
}
