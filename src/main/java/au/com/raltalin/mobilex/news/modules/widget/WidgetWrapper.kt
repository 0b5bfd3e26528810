/*
 * Backs the widget topic picker, where one topic is selected at a time. Topics come from the
 * Explore set, with Bubbles topics that Explore lacks placed first. Each topic becomes a
 * ToggleUiModel. The selected id comes from the last model dispatched on update, then from the
 * stored user topic, then from latestCurated. toggle turns the old model off and the new one on,
 * publishes both through update, and saves the chosen topic. It needs loadTopics to have filled
 * entries first.
 */
package au.com.raltalin.mobilex.news.modules.widget

import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.extension.latestCurated
import au.com.raltalin.mobilex.news.extension.topic
import au.com.raltalin.mobilex.news.extension.widget
import au.com.raltalin.mobilex.news.modules.common.TopicsSet
import au.com.raltalin.mobilex.news.modules.common.getTopics
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.news.modules.common.model.curated
import au.com.raltalin.mobilex.news.modules.explore.ExploreWrapper
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.saw.UiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.userdata.UserData

class WidgetWrapper : ExploreWrapper() {

    private val userData by lazy { UserData.widget }
    private val entries by lazy { mutableListOf<Topic>() }

    private val current: String?
        get() = update.value?.id ?: userData.topic?.curated ?: userData.latestCurated

    /**
     * Model of the currently selected topic. If nothing has been dispatched yet, it is rebuilt
     * with status false from the stored topic or from the entry whose curated id matches current.
     */
    private val previous: ToggleUiModel?
        get() = update.value ?: userData.topic?.toWidget(false)
            ?: entries.firstOrNull { it.curated == current }?.toWidget(false)

    val update by lazy { Dispatch<ToggleUiModel?>() }

    override fun loadTopics(repository: ConfigRepository?, completion: (List<Topic>) -> Unit) {
        repository?.run {
            getTopics(TopicsSet.Explore) { topics ->
                entries.clear()
                // Curated ids of the Explore topics, used to drop Bubbles topics that repeat them.
                // An Explore topic without a curated id adds "" to this set.
                val curated = topics?.let {
                    entries.addAll(topics)
                    topics.map { it.curated ?: "" }.toSet()
                }.orEmpty()
                getTopics(TopicsSet.Bubbles) { bubbles ->
                    bubbles?.filter { it.curated !in curated }?.let { entries.addAll(0, it) }
                    completion(entries)
                }
            }
        }
    }

    override val mapper
        get() = { topic: Topic ->
            topic.toWidget(current == topic.curated)
        }

    /**
     * Only models whose status is already true are rechecked; each keeps true only if its id
     * equals current. The list is updated in place and returned as is.
     */
    override val processor: (List<UiModel>?) -> List<UiModel>?
        get() = {
            it?.map { it as ToggleUiModel }?.filter { it.status == true }
                ?.forEach { it._status = it.id == current }
            it
        }

    override val matcher: (item: UiModel, keyword: String) -> Boolean
        get() = { item, keyword ->
            (item as? ToggleUiModel)?.title?.contains(keyword, ignoreCase = true) == true
        }

    /**
     * Returns null and skips completion when uiModel is null or already selected. Switching from
     * Sport to World reports {World: true, Sport: false}; with no previous topic it reports only
     * {World: true}.
     */
    fun toggle(uiModel: ToggleUiModel?, completion: (Map<String, Boolean>) -> Unit) =
        uiModel?.takeIf { current != it.id }?.let { model ->
            mapOf(model.title to true, previous?.title to false).filterKeys { it != null }
                .mapKeys { it.key as String }
                .let { titles ->
                    update.value = previous?.apply { _status = false }
                    model._status = true
                    update.value = model
                    // Stores null if no loaded entry has a curated id equal to model.id.
                    userData.topic = entries.firstOrNull { topic -> topic.curated == model.id }
                    completion(titles)
                }
        }

    private fun Topic.toWidget(status: Boolean) = ToggleUiModel(
        key = curated.orEmpty(), title = name, _status = status
    )
}
