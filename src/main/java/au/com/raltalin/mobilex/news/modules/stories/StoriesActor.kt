package au.com.raltalin.mobilex.news.modules.stories

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.analytics.model.ClickSourcePlacement
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.common.model.isAds
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.saw.UiModel

class StoriesActor(scene: StoriesScene, private val wrapper: StoriesWrapper) :
  Actor<StoriesScene>(scene, wrapper = wrapper) {

  // region - SCENE BASE

  private var path: String? = null
  private var topic: String? = null
  private var adsName: String? = null
  private var didToggleAlert = false
  private var isTag = false
  var webUrl: String? = null
  private var storiesOverride: List<Story>? = null

  constructor(scene: StoriesScene) : this(scene, StoriesWrapper())

  override fun onLoad(params: Map<String, Any>) {
    super.onLoad(params)

    this.path = params["extra_path"] as? String ?: params["extra_uuid"] as? String
    this.topic = params["extra_topic"] as? String
    this.adsName = params["ads_name"] as? String
    this.webUrl = params["extra_url"] as? String
    this.isTag = params["is_tag"] as? Boolean ?: false

    this.storiesOverride = (params["extra_stories"] as? String)?.let { storiesValue ->
        storiesValue.deserialize(Story.serializer().list)
    }

    // A topic passed in params wins and skips the topics lookup.
    this.topic?.let { this.title = it } ?: run {
      this.wrapper?.getTopics { items ->
        // Fall back to a capitalised form of the ads name when no topic matches
        val resolvedTopic = items?.firstOrNull { topic -> topic.adsTag == this.adsName }?.name
          ?: this.adsName?.split("-")?.joinToString(separator = " ") { word ->
              word.replaceFirstChar { it.uppercase() }
          }
        this.title = resolvedTopic
        // Stored so later alert messages and click sources can use the resolved topic.
        this.topic = resolvedTopic
      }
    }

    this.wrapper?.subscriptionStatusUpdate?.observe(owner = this) { isEnabled ->
      val icon =
        if (isEnabled == true)
          Constants.ALERT_ON_ASSET_ID
        else if (isEnabled == false)
          Constants.ALERT_OFF_ASSET_ID
        else
          null

      this.scene?.showAlertIcon(assetId = icon, theme = this.wrapper.activeTheme)

      // The banner and analytics fire only after a user toggle; status updates from loading the
      // stories leave the flag false and only refresh the icon.
      if (didToggleAlert) {
        this.topic?.takeIf { it.isNotEmpty() }?.let { topic ->
          val message =
            if (isEnabled == true)
              getLocalised("alert_topic_enabled").replace(oldValue = "{TOPIC}", newValue = topic)
            else if (isEnabled == false)
              getLocalised("alert_topic_disabled").replace(oldValue = "{TOPIC}", newValue = topic)
            else
              null
          // A null status still picks the disabled title, but the banner is skipped because the
          // message is null.
          val title =
            if (isEnabled == true)
                Constants.ALERT_BANNER_TITLE_ENABLED
            else
                Constants.ALERT_BANNER_TITLE_DISABLED

          message?.let { body ->
            this.scene?.showAlertBanner(AlertBannerUiModel.General(title = title, message = body))
          }
        }

        this.adsName?.let { adsName ->
          val action =
            if (isEnabled == true)
              "on:topic-bell"
            else
              "off:topic-bell"

          trackUserInteraction(
            AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Notifications, adsName, action)
          )
        }

        // Clearing here lets the next tap through once this toggle's result has been shown.
        didToggleAlert = false
      }
    }

    this.wrapper?.alertsDisabled?.observe(owner = this) { isDisabled ->
      this.didToggleAlert = false

      if (isDisabled == true) {
        this.scene?.showPopup(
          getLocalised("alerts_disabled"),
          getLocalised("alerts_disabled_desc"),
          getLocalised("open_device_settings"),
          getLocalised("button_cancel"),
        )
      }
    }

    loadStories()
  }

  override fun onActivate() {
    super.onActivate()

    // Tag and topic screens share this actor and are told apart only by the is_tag param.
    this.trackScreen(if (this.isTag) Screen.Tag else Screen.Topic, this.adsName)
  }

  override fun onDeactivate() {
    super.onDeactivate()

    // Runs on every deactivate, so the wrapper is disposed whenever the screen leaves the
    // foreground.
    this.wrapper?.dispose()
  }

  // endregion

  // region - INTERACTIONS

  fun onRefresh() {
    loadStories()
  }

  fun onViewMore() {
    this.wrapper?.getMore(uuid = this.path, adsName = adsName)?.let { liveData ->
      this.scene?.showSpinner()
      liveData.observe(owner = this) { items ->
        JobManager.executeUIJob(jobName = JobName.SHOW_STORIES) {
          this.scene?.hideSpinner()
          if (!items.isNullOrEmpty()) {
            this.scene?.showStories(sections = items)
          }
        }
      }
    }
  }

  fun onStoryClick(uiModel: UiModel?) {
    uiModel?.takeIf { !it.isAds() }?.let { item ->
      this.wrapper?.getStories(uuid = item.id)?.observe(owner = this) { stories ->
        val position = stories.first
        // An empty or missing story list ends the click without navigating or recording a click
        // source.
        val items = stories.second?.takeIf { it.isNotEmpty() } ?: return@observe

        this.setClickSource(
          this.topic.orEmpty(),
          ClickSource.Type.ITEM,
          ClickSourcePlacement(this.adsName.orEmpty()),
          Constants.STORY_CLICK_SOURCE_ROW_NUMBER,
          (position + 1).toString(),
        )
        this.scene?.navigate(
          Component.Articles,
          null,
          mapOf(
            "extra_topic" to topic.orEmpty(),
            "extra_slug" to path.orEmpty(),
            "extra_position" to position,
            "extra_items" to items.serialize(Story.serializer().list),
          ),
        )
      }
    }
  }

  fun onToggleSubscribe() {
    // A second tap is ignored until the status observer or the alerts-disabled observer clears
    // this flag, so only one subscription toggle is pending at a time.
    if (didToggleAlert) {
      Logger.i("Alert is still processing the current subscription")
      return
    }

    this.didToggleAlert = true

    this.adsName?.let { adsName ->
      this.wrapper?.onToggleSubscribe(alertTag = adsName)
    }
  }

  fun onCancelClick() {
  }

  fun onOkayClick() {
    this.scene?.showSettings()
  }

  // endregion

  // region - FUNCTIONS

  private fun loadStories() {
    this.wrapper ?: return

    // Overridden stories are shown directly; otherwise entries are fetched for the path
    val shownOverride = this.storiesOverride?.takeIf { it.isNotEmpty() }?.let { items ->
      val entries = this.wrapper.getEntries(stories = items, adsName = this.adsName)
      this.scene?.showStories(entries)
    }

    // A null or empty override leaves this null, and so does an override shown while the scene is
    // gone, which then also fetches by path.
    if (shownOverride == null) {
      this.wrapper.getEntries(path = this.path, adsName = this.adsName)?.let { liveData ->
        this.scene?.showSpinner()
        liveData.observe(owner = this) { items ->
          JobManager.executeUIJob(jobName = JobName.SHOW_STORIES) {
            this.scene?.hideSpinner()

            val entities = items?.firstOrNull()?.getEntities()
            // A result with no entities in its first item counts as empty and opens the web url
            // instead, when one is present and not blank.
            if (items != null && !entities.isNullOrEmpty()) {
              this.scene?.showStories(sections = items)
            } else {
              webUrl?.takeIf { it.isNotBlank() }?.let { url ->
                this.scene?.showWeb(payload = mapOf("extra_url" to url))
              }
            }
          }
        }
      }
    }

    // Runs on every load and refresh so the alert icon follows the current subscription state.
    this.adsName?.let { adsName ->
      this.wrapper.getAlertSubscriptionStatus(alertTag = adsName)
    }
  }

  // endregion

  // region - CONSTANTS & KEYS

  private object JobName {
    const val SHOW_STORIES = "StoriesActor_ShowStories"
  }

  private object Constants {
    const val ALERT_BANNER_TITLE_ENABLED = "Alert enabled"
    const val ALERT_BANNER_TITLE_DISABLED = "Alert disabled"
    const val ALERT_ON_ASSET_ID = "ic_alert_on"
    const val ALERT_OFF_ASSET_ID = "ic_alert_off"
    const val STORY_CLICK_SOURCE_ROW_NUMBER = "1"
  }

  // endregion
}
