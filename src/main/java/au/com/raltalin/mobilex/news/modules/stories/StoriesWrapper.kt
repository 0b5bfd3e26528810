/*
 * Builds the story sections for a news screen and runs that screen's alert-subscription toggle.
 * Stories are fetched by background jobs started through JobManager, then deduplicated by uuid and
 * url into the shared uiModels, entities and urls caches. Ads are injected, and the result is
 * grouped into SectionUiModel lists that are handed back through a Dispatch. One fetch job is
 * tracked at a time, and getEntries and getMore both return null while it is active. Subscription
 * state combines the OS notification permit, the cached alert groups and the repository status for
 * a prefixed tag, and it is read again whenever the app returns to the foreground.
 */
package au.com.raltalin.mobilex.news.modules.stories

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.UiMode
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.extension.theme
import au.com.raltalin.mobilex.news.modules.alerts.helpers.LegacyAlertV1
import au.com.raltalin.mobilex.news.modules.common.TopicsSet
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.getTopics
import au.com.raltalin.mobilex.news.modules.common.model.AdsUiModel
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.injectAds
import au.com.raltalin.mobilex.news.modules.common.model.isAds
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.modules.home.model.toUiModel
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.repo.model.alert.AlertGroup
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsRepository
import au.com.raltalin.mobilex.repo.repository.content.ContentRepository
import au.com.raltalin.mobilex.saw.UiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.Permission
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData

import kotlin.math.abs

import kotlinx.coroutines.Job

import org.koin.core.component.inject

class StoriesWrapper : Wrapper(), AppProxy.Observer {

    /**
     * MAX_ITEMS serves two purposes: it is the request size in fetchAllStories and the window size
     * in getStories. The ad offsets set the spacing passed to injectAds on phones and on tablets.
     */
    private object Constants {
        const val PAGE_SIZE = 10
        const val MAX_ITEMS = 25
        const val AD_OFFSET_PAD = 10
        const val AD_OFFSET_PHONE = 5
        const val JUST_IN_TAG = "just-in"
        const val RECOMMENDED_ALERT_TAG = "news-recommended"
        const val TOPICS_ALERT_GROUP_TITLE = "Topics"
        const val ALERT_TAG_PREFIX = "sbs-news-topics-"
        const val DEFAULT_ADS_NAME = "home"
    }

    private object JobName {
        const val FETCH_STORIES = "StoriesWrapper_FetchStories"
        const val GET_ALERTS = "StoriesWrapper_GetAlerts"
        const val SYNC_NEWS_UPDATE_SUBSCRIPTION = "StoriesWrapper_SyncNewsUpdateSubscription"
    }

    private val configRepository: ConfigRepository? by inject()

    private val contentRepository: ContentRepository? by inject()

    private val alertsRepository: AlertsRepository? by inject()

    private val cloudMessages: CloudMessages? by inject()

    /**
     * Holds the current fetch job, and isEmitting reads it. fetchPagedStories sets it back to null
     * itself when it finishes.
     */
    private var job: Job? = null

    /**
     * Index of the next page that fetchPagedStories requests. It only advances after a successful
     * repository call.
     */
    private var pageIndex: Int = 0

    /**
     * Becomes false once a page adds no new stories, and from then on getMore returns null until a
     * reload resets it.
     */
    private var maybeMore = true

    /**
     * Set by getAlertSubscriptionStatus. It also decides isJustIn, which groups sections by day
     * and marks models as latest.
     */
    private var alertTag: String? = null

    private var alertsPermit: Permit = Permit.Initial

    private val isEmitting: Boolean
        get() = job?.isActive == true

    /**
     * Ordered list of every model shown, ads included. Each fetch returns this whole list, not
     * only the newest page.
     */
    private val uiModels: MutableList<UiModel> by lazy { mutableListOf() }

    /**
     * Keyed by story uuid, and a story with a null uuid is stored under an empty-string key.
     * getStories resolves model ids through this map.
     */
    private val entities: MutableMap<String, Story> by lazy { mutableMapOf() }

    private val urls: MutableSet<String> by lazy { mutableSetOf() }

    private val userData: UserData by lazy { UserData.shared }

    /**
     * Loaded once in init and reloaded after each subscription change.
     */
    private var alertGroups: List<AlertGroup> = emptyList()

    private val isJustIn: Boolean
        get() = alertTag == Constants.JUST_IN_TAG

    /**
     * Also persists whether the permit is Allowed, so the stored flag stays in step with
     * alertsPermit.
     */
    private fun setAlertsPermit(value: Permit) {
        alertsPermit = value
        userData.setBool(value == Permit.Allowed, "key_alerts_status")
    }

    /**
     * Alerts of the group titled "Topics", or an empty list when no such group is cached.
     */
    private val topicalAlerts: List<Alert>
        get() = alertGroups.firstOrNull { it.title == Constants.TOPICS_ALERT_GROUP_TITLE }
            ?.alerts.orEmpty()

    /**
     * The first alert with the recommended tag, searched across all cached groups.
     */
    private val recommendedAlert: Alert?
        get() = alertGroups.flatMap { it.alerts.orEmpty() }.firstOrNull { alert ->
            alert.tag == Constants.RECOMMENDED_ALERT_TAG
        }

    init {
        // An Initial answer is skipped here, so the stored key_alerts_status is left as it was
        // instead of being written false.
        OsSettings.queryPermission(Permission.Notification) { permit ->
            if (permit != Permit.Initial) {
                setAlertsPermit(permit)
            }
        }
        JobManager.executeBackgroundJob(JobName.GET_ALERTS) {
            alertGroups = alertsRepository?.getAlerts().orEmpty()
        }
        AppProxy.shared.addObserver(this)
    }

    val activeTheme: UiTheme get() = userData.theme

    fun getTopics(completion: (List<Topic>?) -> Unit) {
        configRepository?.getTopics(TopicsSet.Explore, completion)
    }

    /**
     * Synchronous variant that replaces all cached stories with the given list, applying the
     * default ads name when none is passed.
     */
    fun getEntries(stories: List<Story>, adsName: String?): List<SectionUiModel> {
        uiModels.clear()
        entities.clear()
        urls.clear()
        addStories(stories, getAdsTag(adsName ?: Constants.DEFAULT_ADS_NAME))

        return getSections(uiModels)
    }

    fun getEntries(path: String?, adsName: String?): Dispatch<List<SectionUiModel>>? {
        // getAdsTag never returns null, so the early return happens only while a fetch job is
        // active.
        val adsTag = if (isEmitting) {
            null
        } else {
            getAdsTag(adsName ?: Constants.DEFAULT_ADS_NAME)
        } ?: return null
        val shared = Dispatch<List<SectionUiModel>>()
        dispose()

        job = JobManager.executeBackgroundJob(JobName.FETCH_STORIES) {
            // A non-blank path reloads paging from page zero. Otherwise the ads tag is passed as
            // both arguments to fetchAllStories, and an empty tag there yields an empty section.
            shared.value = if (path?.isNotBlank() == true) {
                getSections(fetchPagedStories(path, adsTag, true))
            } else {
                getSections(fetchAllStories(adsTag, adsTag))
            }
        }

        return shared
    }

    /**
     * Appends the next page without a reload. It returns null while a job runs, when uuid is
     * blank, or when the last page added nothing.
     */
    fun getMore(uuid: String?, adsName: String?): Dispatch<List<SectionUiModel>>? {
        val newUUID = if (isEmitting || uuid.isNullOrBlank() || !maybeMore) {
            null
        } else {
            uuid
        } ?: return null
        val shared = Dispatch<List<SectionUiModel>>()
        val adsTag = getAdsTag(adsName ?: Constants.DEFAULT_ADS_NAME)

        job = JobManager.executeBackgroundJob(JobName.FETCH_STORIES) {
            shared.value = getSections(fetchPagedStories(newUUID, adsTag, false))
        }

        return shared
    }

    fun getStories(uuid: String?): Dispatch<Pair<Int, List<Story>?>> =
        Dispatch<Pair<Int, List<Story>?>>().apply {
            // Ads are removed first, so the index and the window count stories only. If nothing
            // remains, the result is (0, null).
            val models = uiModels.filterNot { it.isAds() }.ifEmpty {
                null
            }
            value = if (models == null) {
                Pair(0, null)
            } else {
                val list = models.mapNotNull { entities[it.id] }
                // This is -1 when uuid is not found. In a long list that gives from 0 and an index
                // of -1 inside the first 25 stories.
                val index = list.indexOfFirst { it.uuid == uuid }
                if (list.size <= Constants.MAX_ITEMS) {
                    Pair(index, list)
                } else {
                    // Take a window of MAX_ITEMS stories around the selected one, shifted back at the end
                    var from = index - Constants.MAX_ITEMS / 2
                    if (from >= 0) {
                        val endIndex = index + Constants.MAX_ITEMS / 2 + 1
                        if (endIndex > list.size) {
                            from -= endIndex - list.size
                        }
                    } else {
                        from = 0
                    }
                    val subList = list.subList(from, from + Constants.MAX_ITEMS)
                    val indexBoost = index - abs(from)

                    Pair(indexBoost, subList)
                }
            }
        }

    val alertsDisabled by lazy { Dispatch<Boolean>() }

    val subscriptionStatusUpdate by lazy { Dispatch<Boolean?>() }

    fun getAlertSubscriptionStatus(alertTag: String) {
        this.alertTag = alertTag
        val permit = alertsPermit == Permit.Allowed
        val toAlertTag = getToAlertSubscriptionTag(alertTag)
        // OptIn counts as subscribed only when notifications are Allowed. A missing repository or
        // any other status gives null.
        subscriptionStatusUpdate.value = when (alertsRepository?.getStatus(toAlertTag)) {
            Alert.Status.OptIn -> permit
            Alert.Status.OptOut -> false
            else -> null
        }
    }

    fun onToggleSubscribe(alertTag: String) {
        // A null status counts as false, so the first toggle asks to subscribe.
        val newValue = !(subscriptionStatusUpdate.value ?: false)
        OsSettings.queryPermission(Permission.Notification) { permit ->
            userData.setBool(
                permit == Permit.Allowed,
                "key_alerts_status"
            )
            if (newValue && permit != Permit.Allowed) {
                // Notifications have not been requested yet, so this registers for cloud messages
                // and then re-reads the status. When the registration result is null or empty, the
                // repository defaults are applied.
                if (permit == Permit.Initial) {
                    cloudMessages?.register {
                        if (it.isNullOrEmpty()) {
                            alertsRepository?.setDefault()
                        }
                        userData.setBool(it.isNullOrEmpty(), "key_push_permission")
                        userData.setLong(0, "key_alerts_timestamp")
                        userData.setLong(0, "key_newsletter_timestamp")

                        getAlertSubscriptionStatus(alertTag)
                    }
                } else {
                    // Notifications were refused, so the UI is told that alerts are disabled
                    // instead of subscribing.
                    alertsDisabled.value = true
                }
            } else {
                val toAlertTag = getToAlertSubscriptionTag(alertTag)
                alertsRepository?.subscribe(toAlertTag, newValue)
                // Keeps the legacy updates tag subscribed while any topic alert or the recommended
                // alert is OptIn. This runs in the background after subscribe, using freshly
                // reloaded groups.
                JobManager.executeBackgroundJob(JobName.SYNC_NEWS_UPDATE_SUBSCRIPTION) {
                    alertGroups = alertsRepository?.getAlerts().orEmpty()
                    val isSubscribedToTopicAlert = topicalAlerts.any { alert ->
                        alertsRepository?.getStatus(alert) == Alert.Status.OptIn
                    }
                    val isSubscribedToRecommendedAlert =
                        recommendedAlert?.let { alert -> alertsRepository?.getStatus(alert) == Alert.Status.OptIn }
                            ?: false
                    alertsRepository?.subscribe(
                        LegacyAlertV1.UPDATES.newTag,
                        isSubscribedToTopicAlert || isSubscribedToRecommendedAlert,
                    )
                }
                // Runs straight away, without waiting for the background sync above.
                getAlertSubscriptionStatus(alertTag)
                userData.setLong(0, "key_alerts_timestamp")
            }
        }
    }

    /**
     * Cancels any running fetch so it cannot write into the caches after release.
     */
    override fun onRelease() {
        super.onRelease()
        dispose()
    }

    /**
     * Sends back the whole cached list, to which the new page has been appended. If the repository
     * returns null, the page index and maybeMore stay unchanged.
     */
    private suspend fun fetchPagedStories(
        uuid: String,
        adsTag: String?,
        reload: Boolean = false,
    ): List<UiModel> {
        // A reload clears the cached models, entities and urls and starts again from page zero.
        if (reload) {
            uiModels.clear()
            entities.clear()
            urls.clear()

            pageIndex = 0
            maybeMore = true
        }

        val sectionRequest = SectionRequest(uuid, Constants.PAGE_SIZE, pageIndex)
        val list = contentRepository?.getSection(sectionRequest) ?: run {
            job = null
            return uiModels
        }

        addStories(list, adsTag).also {
            pageIndex += 1
            // A page whose stories were all duplicates also counts as the last page.
            maybeMore = it > 0
        }

        job = null

        return uiModels
    }

    /**
     * Makes a single request for MAX_ITEMS stories from page 0, with topics on each model. A null
     * or blank id returns an empty list and leaves the caches as they were.
     */
    private suspend fun fetchAllStories(curated: String?, adsTag: String?): List<UiModel> {
        val sectionId = curated?.ifBlank { null } ?: return emptyList()

        uiModels.clear()
        entities.clear()
        urls.clear()

        val sectionRequest = SectionRequest(sectionId, Constants.MAX_ITEMS, 0)
        contentRepository?.getSection(sectionRequest)?.let { addStories(it, adsTag, true) }
            ?: run {
                return emptyList()
            }

        return uiModels
    }

    private fun addStories(
        stories: List<Story>,
        adsTag: String?,
        needsTopic: Boolean = false,
    ): Int {
        // Duplicates are dropped inside the batch by uuid, then against stories already cached by
        // uuid or url. The return value counts only the new models.
        val list = (stories.distinctBy { it.uuid }).mapNotNull {
            if (getExists(it)) {
                return@mapNotNull null
            }
            val uuid = it.uuid
            val id = uuid ?: ""
            entities[id] = it
            urls.add(it.url)
            it.toUiModel(
                UiStyle.Story,
                needsTopic = needsTopic,
                isLatest = isJustIn,
            )
        }

        val interval = if (Device.uiMode != UiMode.Pad) Constants.AD_OFFSET_PHONE
        else Constants.AD_OFFSET_PAD
        // In just-in mode, the new and cached models are checked together to see whether they span
        // more than one day. In other modes getSections always gives one section, so this is
        // false.
        val hasSections = getSections(list.plus(uiModels)).size > 1
        injectAds(adsTag, interval, list, uiModels, hasSections)

        return list.size
    }

    fun dispose() {
        job?.cancel()
        job = null
    }

    /**
     * Produces "<native base>/<name>". The base is empty when config or its native entry is
     * missing, and a blank name gives an empty tag.
     */
    private fun getAdsTag(adsName: String?): String {
        return if (!adsName.isNullOrBlank()) {
            val baseTag: String = configRepository?.config?.adsTag?.get("native") ?: ""
            "$baseTag/$adsName"
        } else {
            ""
        }
    }

    @Suppress("unused")
    private fun equalsTo(models: List<UiModel>, another: List<UiModel>): Boolean {
        val src = models.filterNot { it.isAds() }
        val dst = another.filterNot { it.isAds() }

        return src.size == dst.size && src.getSet().containsAll(dst.getSet())
    }

    private fun List<UiModel>.getSet() = associateBy { it.id }.keys

    private fun getSections(sections: List<UiModel>): List<SectionUiModel> {
        return if (isJustIn) {
            // Models whose day offset is null are dropped, because only non-null keys become
            // sections.
            sections.groupBy { it.getDayOffset() }
                .mapNotNull { entry -> entry.key?.let { SectionUiModel(it, entry.value) } }
        } else {
            listOf(SectionUiModel(null, sections))
        }
    }

    private fun UiModel.getDayOffset(): String? {
        return (this as? StoryUiModel)?.dayOffset ?: (this as? AdsUiModel)?.dayOffset
    }

    private fun getExists(story: Story): Boolean {
        // A story counts as already present when either its uuid or its url matches a cached one.
        return entities.containsKey(story.uuid) || urls.contains(story.url)
    }

    override fun onStatusUpdate(status: AppProxy.Status) {
        super.onStatusUpdate(status)
        when (status) {
            AppProxy.Status.Foreground -> {
                // Unlike init, this also stores an Initial permit, then refreshes the status of
                // the last requested tag, if there is one.
                OsSettings.queryPermission(Permission.Notification) { permit ->
                    setAlertsPermit(permit)
                    alertTag?.let { getAlertSubscriptionStatus(it) }
                }
            }

            else -> Unit
        }
    }

    /**
     * For example, "Sport" becomes "sbs-news-topics-sport".
     */
    private fun getToAlertSubscriptionTag(alertTag: String): String {
        return Constants.ALERT_TAG_PREFIX + alertTag.lowercase()
    }
}
