/*
 * Loads topics from a WidgetWrapper, filters them by keyword and pushes them to the scene. It also
 * records analytics for each toggle. On load it shows a spinner and runs the first filter with no
 * keyword. It then watches the wrapper's update stream so that single-item changes reach the
 * scene.
 */
package au.com.raltalin.mobilex.news.modules.widget

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

class WidgetActor(
    scene: WidgetScene?,
    private val wrapper: WidgetWrapper?) : Actor<WidgetScene>(scene, wrapper) {
    /**
     * Builds its own WidgetWrapper, whereas widgetModule passes the wrapper held by a ViewModel.
     */
    constructor(scene: WidgetScene?) : this(scene, WidgetWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        titleRes = "widget"
        JobManager.executeJob { scene?.showSpinner() }
        // Uses a null keyword, the same path the search box takes with typed text.
        onFilter(null)

        wrapper?.update?.observe(this) {
            it?.also { scene?.update(entity = it) }
        }
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Widget)
    }

    override fun onDismiss() {
        super.onDismiss()
        // WidgetScene's default updateWidget does nothing, so this only matters for scenes that
        // override it.
        scene?.updateWidget()
    }

    fun onFilter(keyword: String?) {
        // Each call registers another observer on the result of getTopics.
        wrapper?.getTopics(keyword, false)?.observe(this) { list ->
            JobManager.executeJob {
                scene?.hideSpinner()
                // A null list becomes empty, and items that are not ToggleUiModel are dropped.
                scene?.showTopics(list.orEmpty().filterIsInstance<ToggleUiModel>())

                // An empty result shows a banner instead of a blank list
                scene?.takeIf { list.isNullOrEmpty() }
                    ?.showAlertBanner(AlertBannerUiModel.Failed("explore_empty".getLocalised()))
            }
        }
    }

    fun onTopicToggle(uiModel: ToggleUiModel?) {
        wrapper?.toggle(uiModel) {
            it.forEach { entry ->
                trackUserInteraction(
                    AnalyticsUserInteraction(
                        AnalyticsUserInteraction.Type.Notifications,
                        entry.key.trim().lowercase(),
                        if (entry.value) "on:widget-toggle" else "off:widget-toggle"))
            }
        }
    }
}
