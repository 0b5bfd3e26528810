/*
 * Loads topics from the injected ConfigRepository, keeps both the raw topics and their mapped
 * models, and answers each query with a new Dispatch whose value is set once the filtered list is
 * ready. The open members loadTopics, mapper, processor and matcher are where subclasses change
 * this behaviour. getTopic maps a tapped model back to its raw Topic by uuid.
 */
package au.com.raltalin.mobilex.news.modules.explore

import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.modules.common.TopicsSet
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.getTopics
import au.com.raltalin.mobilex.news.modules.home.model.TopicUiModel
import au.com.raltalin.mobilex.news.modules.home.model.toUiModel
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.saw.UiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

/**
 * The topic directory: loads the explore topics once, maps them to ui models and filters them by
 * keyword. Subclasses change what is loaded, how it is mapped, processed and matched.
 */
open class ExploreWrapper : Wrapper() {

    private val repository: ConfigRepository? by inject()

    /**
     * The raw topics from the last load, kept so getTopic can find the Topic behind a model.
     */
    private val topics by lazy { mutableListOf<Topic>() }
    /**
     * The mapped models from the last load; while this is null, getTopics loads from the
     * repository.
     */
    private var entities: List<UiModel>? = null

    open fun loadTopics(repository: ConfigRepository?, completion: (List<Topic>) -> Unit) {
        // A null list from the repository becomes empty. With no repository, completion is never
        // called, so the Dispatch gets no value.
        repository?.getTopics(TopicsSet.Explore) { completion(it.orEmpty()) }
    }

    open val mapper: (Topic) -> UiModel
        get() = { topic: Topic -> topic.toUiModel }

    open val processor: (List<UiModel>?) -> List<UiModel>?
        get() = { it }

    open val matcher: (item: UiModel, keyword: String) -> Boolean
        get() = { item, keyword ->
            (item as? TopicUiModel)?.title?.contains(keyword, ignoreCase = true) == true
        }

    /**
     * The models whose item matches the keyword (all of them for a null or blank keyword); the
     * topics are loaded on the first call and again when reload is set.
     */
    fun getTopics(keyword: String?, reload: Boolean): Dispatch<List<UiModel>?> =
        Dispatch<List<UiModel>?>().also { dispatch ->
            val filter = { list: List<UiModel>? ->
                processor(list?.filter { keyword.isNullOrBlank() || matcher(it, keyword.trim()) })
            }
            // Cached models, even an empty list, are filtered at once, and the Dispatch has its
            // value before it is returned. The keyword is trimmed first, so a keyword of war with
            // spaces around it matches like war.
            entities?.takeUnless { reload }?.let {
                dispatch.value = filter(it)
                return@also
            }
            // On a load, the value arrives only when the repository answers, so callers must
            // observe the Dispatch rather than read it straight away.
            loadTopics(repository) { loaded ->
                topics.clear()
                topics.addAll(loaded)
                // The models are replaced after the topics, so both come from the same load.
                entities = loaded.map(mapper)
                dispatch.value = filter(entities)
            }
        }

    /**
     * Compares each topic's uuid, treating an absent uuid as empty, with the model's id; the first
     * match wins.
     */
    fun getTopic(uiModel: UiModel): Topic? = topics.firstOrNull { it.uuid.orEmpty() == uiModel.id }
}
