/*
 * Builds the home screen's data. It loads home and bubble topics from the config repository or
 * from a cache, fetches story sections for the home topics, and publishes UI models through three
 * Dispatch fields that callers observe. reloadHomeContent is the entry point: it re-fetches after
 * a five-minute interval or on a manual refresh, otherwise it reuses the cache, and it runs the
 * bubble and section loads in parallel in one background job. The cache, under three string keys,
 * and the `sorted` topic list are shared state: loadHomeTopics fills both, and getStories,
 * getTopicIndex and mapToHomeSections read them afterwards. Live-feed updates set a live bubble
 * state, and the resulting bubble is prepended to the bubble list.
 */
package au.com.raltalin.mobilex.news.modules.home

import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.UiMode
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.news.domain.interfaces.LiveFeedObserver
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.extension.isLive
import au.com.raltalin.mobilex.news.extension.sync
import au.com.raltalin.mobilex.news.modules.common.TopicsSet
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.getTopics
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.curated
import au.com.raltalin.mobilex.news.modules.common.model.injectAds
import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel
import au.com.raltalin.mobilex.news.modules.home.model.HomeStoryMetadata
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.modules.home.model.toUiModels
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.model.video.VideoFeed
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.saw.UiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.shortcuts.Shortcuts
import au.com.raltalin.mobilex.userdata.RemoteData
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import org.koin.core.component.inject

/**
 * Besides serving as the home module's Wrapper, it receives live video feed updates through
 * LiveFeedObserver.
 */
class HomeWrapper : Wrapper(),
    LiveFeedObserver {

    /**
     * The job name passed to JobManager.executeBackgroundJob for the combined topic fetch.
     */
    private object JobName {
        const val FETCH_TOPICS = "HomeWrapper_FetchTopics"
    }

    /**
     * The dependencies are injected through Koin and are nullable, and each use goes through `?.`,
     * so a missing dependency skips that step instead of failing.
     */
    private val appShortcuts: Shortcuts? by inject()

    private val cache: Cache? by inject()

    private val configRepository: ConfigRepository? by inject()

    private val contentRepository: ContentRepository? by inject()

    private val remoteData: RemoteData? by inject()

    /**
     * Epoch millis of the last sync. Starting at 0 means the first automatic reload always exceeds
     * HOME_SYNC_INTERVAL.
     */
    private var lastSyncTime: Long = 0

    /**
     * The native ad tag with "/home" appended, so a tag "x" becomes "x/home". It is null when the
     * config, the tag or its content is missing or blank, and it is computed once on first use.
     */
    private val adsTag: String? by lazy {
        configRepository?.config?.adsTag?.get("native")
            ?.takeIf { it.isNotBlank() }
            ?.plus("/home")
    }

    /**
     * Home topics in config order. It decides section order in mapToHomeSections and the indices
     * from getTopicIndex and getStories, and it is refilled only in loadHomeTopics.
     */
    private val sorted: MutableList<Topic> by lazy {
        mutableListOf()
    }

    val sectionsDispatcher: Dispatch<List<UiModel>> by lazy {
        Dispatch()
    }

    val bubblesDispatcher: Dispatch<List<BubbleUiModel>> by lazy {
        Dispatch()
    }

    val liveBubbleDispatcher: Dispatch<BubbleUiModel> by lazy {
        Dispatch()
    }

    private enum class LiveBubbleState {
        Hidden, LiveSoon, LiveNow
    }

    /**
     * The setter publishes only when the state actually changes. Hidden publishes nothing, so
     * liveBubbleDispatcher keeps its old bubble and combineWithLiveBubble has to check the state
     * itself.
     */
    private var liveBubbleState: LiveBubbleState = LiveBubbleState.Hidden
        set(value) {
            if (field == value) return
            field = value

            when (value) {
                LiveBubbleState.Hidden -> {}

                LiveBubbleState.LiveSoon -> {
                    val liveSoonBubble = BubbleUiModel(
                        "ic_bulletin",
                        getLocalised("live_soon"),
                        "ic_bulletin",
                        BubbleUiModel.Type.LiveVideo,
                    )
                    liveBubbleDispatcher.value = liveSoonBubble
                }

                LiveBubbleState.LiveNow -> {
                    val liveNowBubble = BubbleUiModel(
                        "ic_bulletin",
                        getLocalised("live_now"),
                        "ic_bulletin",
                        BubbleUiModel.Type.LiveVideo,
                        getLocalised("live_label"),
                    )
                    liveBubbleDispatcher.value = liveNowBubble
                }
            }
        }

    private var liveFeed: VideoFeed? = null

    /**
     * The returned Dispatch is true while the job runs and false once both loads complete.
     */
    fun reloadHomeContent(manually: Boolean): Dispatch<Boolean> {
        return Dispatch<Boolean>().apply {
            // false unless refreshed manually or the sync interval has passed since the last sync
            val isRemoteDataUpdated =
                (currentMillis - lastSyncTime > HOME_SYNC_INTERVAL || manually)

            // set lastSyncTime to the current time if remoteData is updated
            if (isRemoteDataUpdated) {
                lastSyncTime = currentMillis
            }

            JobManager.executeBackgroundJob(JobName.FETCH_TOPICS) {
                value = true
                // coroutineScope waits for both child launches, so false is set only after bubbles
                // and sections are both published.
                coroutineScope {
                    launch { // Load bubble topics
                        bubblesDispatcher.value = loadBubbleTopics(isRemoteDataUpdated)
                    }
                    launch { // Load home sections
                        sectionsDispatcher.value = loadHomeTopics(isRemoteDataUpdated)
                    }
                }
                value = false
            }
        }
    }

    /**
     * Finds the story list by curated key, falling back to the first cached list that contains the
     * story id. If neither matches, the returned Dispatch never gets a value. Both indices are -1
     * when not found.
     */
    fun getStories(uiModel: StoryUiModel?): Dispatch<Pair<HomeStoryMetadata, List<Story>>> {
        return Dispatch<Pair<HomeStoryMetadata, List<Story>>>().apply {
            val stories = getCachedStories()?.get(uiModel?.curated)
                ?: getCachedStories()?.values?.firstOrNull { list -> list.any { it.uuid == uiModel?.id } }

            if (stories != null) {
                val sectionIndex = sorted
                    .indexOfFirst { it.curated == uiModel?.curated }
                val storyIndex = stories.indexOfFirst { it.uuid == uiModel?.id }
                val name = getCachedHomeTopics()?.get(uiModel?.curated)?.name.orEmpty()
                val placementTag = getCachedHomeTopics()?.get(uiModel?.curated)?.placementTag.orEmpty()
                value = Pair(HomeStoryMetadata(name, placementTag, sectionIndex, storyIndex), stories)
            }
        }
    }

    fun getTopic(name: String): Topic? =
        getCachedHomeTopics()?.values?.firstOrNull { it.name == name }

    /**
     * Returns -1 when absent, including before loadHomeTopics has filled `sorted`.
     */
    fun getTopicIndex(name: String): Int =
        sorted.indexOfFirst { it.name == name }

    /**
     * The live feed is returned whichever bubble was tapped.
     */
    fun getComponent(uiModel: BubbleUiModel): Pair<Topic?, VideoFeed?> {
        val topic = getCachedBubbleTopics()?.firstOrNull { it.curated == uiModel.curated }
        return Pair(topic, liveFeed)
    }

    /**
     * Cached bubbles are reused when present and no update is due. Otherwise topics come from
     * config, then the cache, then an empty list, and only this path rebuilds the app shortcuts.
     */
    private suspend fun loadBubbleTopics(isRemoteDataUpdated: Boolean): List<BubbleUiModel> {
        val bubbleUiModels = getCachedBubbleTopics()

        if (!bubbleUiModels.isNullOrEmpty() && !isRemoteDataUpdated) {
            bubblesDispatcher.value = bubbleUiModels.combineWithLiveBubble()
            return bubbleUiModels.combineWithLiveBubble()
        }

        val topics = configRepository?.getTopics(TopicsSet.Bubbles)
            ?: getCachedBubbleTopics()
            ?: emptyList()

        updateAppShortcuts(topics)
        setCachedBubbleTopics(topics)

        return topics.combineWithLiveBubble()
    }

    /**
     * Same cache-or-fetch choice as loadBubbleTopics. On the fetch path the remote data is synced
     * before topics and sections are reloaded and cached.
     */
    private suspend fun loadHomeTopics(isRemoteDataUpdated: Boolean): List<UiModel> {
        val topics = getCachedHomeTopics()
        val sections = getCachedStories()

        if (!topics.isNullOrEmpty() && !sections.isNullOrEmpty() && !isRemoteDataUpdated) {
            sorted.clear()
            sorted.addAll(topics.values)
            return mapToHomeSections(sections)
        }

        remoteData?.sync()

        val homeTopics = configRepository?.getTopics(TopicsSet.Home)
            ?: getCachedHomeTopics()?.values?.toList()
            ?: emptyList()

        sorted.clear()
        sorted.addAll(homeTopics)
        // Keyed by curated. Topics with a null curated all share the "" key, so only the last one
        // of them is kept.
        setCachedHomeTopics(homeTopics.associateBy { it.curated.orEmpty() })

        val homeSections = loadSections(homeTopics)
        setCachedStories(homeSections)

        return mapToHomeSections(homeSections)
    }

    /**
     * @param stories A map of sections and their associated story/article list
     * Sorts the list of sections according to its index in the [sorted] [Topic] list
     */
    private fun mapToHomeSections(stories: Map<String, List<Story>>?): List<UiModel> {
        if (stories == null) return emptyList()

        // Sections follow their topic's position in `sorted`, and keys not in it get Int.MAX_VALUE
        // and go last. Example: sorted curated [a, b] with keys [b, x, a] gives a, b, x.
        val sections = stories
            .entries
            .sortedBy { sorted.map { it.curated }.indexOf(it.key).takeUnless { it < 0 } ?: Int.MAX_VALUE }
            .flatMap { getSection(it) }

        if (sections.isEmpty()) return emptyList()

        if (Device.uiMode == UiMode.Pad) {
            // Pairs sections into two-column rows, so 5 sections give chunks of 2, 2 and 1. In a
            // row holding a Latest section, the other section's first story takes Story style and
            // shows tags. Otherwise tags are hidden only when every section in the row hides them.
            sections.chunked(COLUMNS_PAD).forEach { chunk ->
                if (chunk.any { it.isLatest() }) {
                    chunk.filterNot { it.isLatest() }
                        .forEach { model ->
                            model.stories.firstOrNull()?._style = UiStyle.Story
                            model.noTags = false
                        }
                } else {
                    val noTags = chunk.all { it.noTags }
                    chunk.forEach { it.noTags = noTags }
                }
            }
        }

        return mutableListOf<UiModel>()
            .apply {
                val offset = (if (Device.uiMode == UiMode.Pad) AD_OFFSET_PAD else AD_OFFSET_PHONE)
                // injectAds fills the new list from the sections, using adsTag and the per-device
                // offset.
                injectAds(adsTag, offset, sections, this)
            }
    }

    private fun getSection(entry: Map.Entry<String, List<Story>>): List<SectionUiModel> {
        // A section with no stories yields nothing, which is how the list at the emptiness check
        // can end up empty.
        if (entry.value.isEmpty()) return emptyList()

        val topic = getCachedHomeTopics()?.get(entry.key)
        val columns = if (Device.uiMode == UiMode.Pad) COLUMNS_PAD else 1
        val curated = topic?.curated

        return entry
            .value
            .subList(0, entry.value.size)
            .toUiModels(
                curated,
                topic?.uuid.isNullOrBlank(),
                false,
                null,
            )
            .let {
                SectionUiModel(title = topic?.name.orEmpty(), entries = it)
            }
            .run { listOf(this) }
    }

    private fun getCachedBubbleTopics(): List<Topic>? =
        cache?.get(KEY_BUBBLES, Topic.serializer().list)

    private fun setCachedBubbleTopics(value: List<Topic>) =
        cache?.set(KEY_BUBBLES, value, Topic.serializer().list)

    private fun getCachedHomeTopics(): Map<String, Topic>? =
        cache?.get(KEY_TOPICS, MapSerializer(String.serializer(), Topic.serializer()))

    /**
     * An empty map removes the cache entry instead of storing an empty value.
     */
    private fun setCachedHomeTopics(value: Map<String, Topic>) =
        value.takeIf { it.isNotEmpty() }?.let {
            cache?.set(KEY_TOPICS, it, MapSerializer(String.serializer(), Topic.serializer()))
        } ?: cache?.clear(KEY_TOPICS)

    private fun getCachedStories(): Map<String, List<Story>>? =
        cache?.get(KEY_STORIES, MapSerializer(String.serializer(), Story.serializer().list))

    private fun setCachedStories(value: Map<String, List<Story>>) =
        value.takeIf { it.isNotEmpty() }?.let {
            cache?.set(KEY_STORIES, it, MapSerializer(String.serializer(), Story.serializer().list))
        } ?: cache?.clear(KEY_STORIES)

    override fun onLiveFeedUpdate(feeds: List<VideoFeed>?, liveNow: Boolean) {
        // Keeps the first live feed for getComponent.
        liveFeed = feeds?.firstOrNull { it.isLive() }

        // True when now falls within LIVE_SOON_DURATION before a feed's availableDate, inclusive.
        // A feed at 10:00 gives the window 09:05 to 10:00. A null date counts as 0, so its window
        // lies before the epoch and never matches.
        val liveNext = feeds?.any {
            val availableFromMillis = (it.availableDate ?: 0) - LIVE_SOON_DURATION
            val availableToMillis = it.availableDate ?: 0
            currentMillis in availableFromMillis..availableToMillis
        } ?: false

        // liveNow takes priority over an upcoming feed.
        liveBubbleState = when {
            liveNow -> LiveBubbleState.LiveNow
            liveNext -> LiveBubbleState.LiveSoon
            else -> LiveBubbleState.Hidden
        }

        // Republishes the cached bubbles so the live bubble appears or disappears immediately.
        bubblesDispatcher.value = getCachedBubbleTopics().orEmpty().combineWithLiveBubble()
    }

    private fun List<Topic>.combineWithLiveBubble(): List<BubbleUiModel> {
        // The live bubble, when one is shown, goes first. filterNotNull drops it when it is hidden
        // or not yet published.
        val liveBubble = liveBubbleDispatcher.value.takeUnless { liveBubbleState == LiveBubbleState.Hidden }
        return listOf(liveBubble).plus(map { BubbleUiModel(it) }).filterNotNull()
    }

    /**
     * Clears all shortcuts and then pushes fresh ones. Just-in and top-stories are added only when
     * a topic's adsTag matches, ignoring case; watch and explore are always added.
     */
    private fun updateAppShortcuts(topics: List<Topic>) {
        appShortcuts?.removeAll()

        appShortcuts?.push(
            listOfNotNull(
                topics.firstOrNull { it.adsTag.equals(JUST_IN_TAG, true) }
                    ?.let { ShortcutItems.justInShortcutItem(it) },
                topics.firstOrNull { it.adsTag.equals(TOP_STORIES_TAG, true) }
                    ?.let { ShortcutItems.topStoriesShortcutItem(it) },
                ShortcutItems.watchShortcutItem,
                ShortcutItems.exploreShortcutItem
            )
        )
    }

    /**
     * Fetches sections, based on the provided list of [Topic]s.
     *
     * @param topics list of [Topic]s with `curated` being the identifier.
     * @param limit map of limits per Topic `curated` key. Default is 4 if not set.
     * @return A map with the `curated` key and assigning a list of [Story]s to it.
     */
    private suspend fun loadSections(
        topics: List<Topic>,
        limit: Map<String, Int> = emptyMap(),
    ): Map<String, List<Story>> {
        // Topics without a curated key are dropped. Each request asks for limit[curated], or
        // SHELF_LIMIT when no limit is set.
        val requests = topics
            .mapNotNull { it.curated }
            .map { SectionRequest(uuid = it, limit = limit[it] ?: SHELF_LIMIT) }
        // Without a repository the result is an empty map. Null story lists become empty lists,
        // which getSection later skips.
        return (contentRepository?.getSections(requests) ?: linkedMapOf())
            .mapValues { (_, value) -> value ?: emptyList() }
    }

    /**
     * For example, adsTag "x" gives "x news", and a null adsTag gives "news".
     */
    val Topic.placementTag: String
        get() = adsTag?.plus(" news") ?: "news"

    private companion object Constants {
        // region Constants

        const val COLUMNS_PAD = 2

        const val AD_OFFSET_PHONE = 3

        const val AD_OFFSET_PAD = 4

        const val SHELF_LIMIT = 4

        const val SPLIT_THRESHOLD = 6

        const val KEY_TOPICS = "key_topics"

        const val KEY_BUBBLES = "key_bubbles"

        const val KEY_STORIES = "key_stories"

        const val JUST_IN_TAG = "just-in"

        const val TOP_STORIES_TAG = "top-stories"

        /**
         * Minimum gap between automatic resyncs in reloadHomeContent.
         */
        val HOME_SYNC_INTERVAL: Long = TimeUnit.MINUTES.toMillis(5)

        /**
         * The lead time before a feed's availableDate during which the live-soon bubble shows.
         */
        val LIVE_SOON_DURATION: Long = TimeUnit.MINUTES.toMillis(55)

        // endregion
    }
}
