/*
 * Drives the Explore scene. Loading starts in onLoad with no keyword, and every filter change or
 * refresh asks the wrapper for topics and observes the result. The list is then shown through a
 * named UI job. A tapped topic is resolved back to its Topic through the wrapper, recorded as the
 * click source, and opened either in the browser or as a topic screen.
 */
package au.com.raltalin.mobilex.news.modules.explore

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.ClickSourcePlacement
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.home.model.TopicUiModel

/**
 * Shows the topic directory filtered by the typed keyword, and opens the tapped topic.
 */
class ExploreActor(
    scene: ExploreScene?,
    private val wrapper: ExploreWrapper?
) : Actor<ExploreScene>(scene, wrapper) {

    /**
     * The last keyword given to onFilter, kept so a refresh reloads with the same filter; null
     * shows every topic.
     */
    private var keyword: String? = null

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        // The spinner is shown only here; later filters and refreshes do not show it again, but
        // every result hides it.
        scene?.showSpinner(true)
        onFilter(null)
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Explore)
    }

    fun onRefresh() {
        // Forces a reload from the repository while keeping the current filter.
        load(keyword, true)
    }

    fun onFilter(keyword: String?) {
        this.keyword = keyword
        // A filter reuses the topics already loaded instead of reloading them.
        load(keyword, false)
    }

    private fun load(keyword: String?, reload: Boolean) {
        // Each call gets a new Dispatch from the wrapper, and its value is handed to the scene
        // inside the SHOW_TOPICS UI job.
        wrapper?.getTopics(keyword, reload)?.observe(this) { list ->
            JobManager.executeUIJob(JobName.SHOW_TOPICS) {
                scene?.hideSpinner()
                // Models that are not TopicUiModel are dropped here, and a null list shows as
                // empty.
                scene?.showTopics(list.orEmpty().filterIsInstance<TopicUiModel>())

                // An empty result shows a banner instead of a blank list
                scene?.takeIf { list.isNullOrEmpty() }
                    ?.showAlertBanner(AlertBannerUiModel.Failed("explore_empty".getLocalised()))
            }
        }
    }

    /**
     * A model the wrapper cannot match to a loaded topic is ignored: nothing is recorded and
     * nothing opens.
     */
    fun onTopicClick(uiModel: TopicUiModel) {
        wrapper?.getTopic(uiModel)?.let { topic ->
            setClickSource(
                title = topic.name,
                type = ClickSource.Type.EXPLORE_BLOCK,
                placement = ClickSourcePlacement(topic.adsTag.orEmpty())
            )
            // External topics open their uuid in the in-app browser, as Home's bubbles do
            if (topic.external) scene?.navigate(Component.Browser, Component.Explore, mapOf("extra_url" to topic.uuid))
            else scene?.navigate(
                Component.Topic,
                Component.Explore,
                mapOf(
                    "extra_path" to topic.path,
                    "extra_topic" to topic.name,
                    "ads_name" to topic.adsTag,
                    "is_tag" to false
                )
            )
        }
    }

    /**
     * Names the UI job that shows the topics.
     */
    private object JobName {
        const val SHOW_TOPICS = "explore_show_topics"
    }
}
