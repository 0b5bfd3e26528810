/*
 * Drives the alerts screen. On load it reads an optional analytics override and a banner flag from
 * the params, observes the wrapper's alert groups and turns each group into a section of toggle
 * models for the scene, then asks the wrapper to sync. On activation it syncs permission and
 * tracks the screen. A toggle change updates the model and scene at once, then observes the
 * wrapper's subscribe result to revert the toggle and report any failure.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.repo.model.alert.Alert
import au.com.raltalin.mobilex.settings.Permit
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AlertsActor : Actor<AlertsScene> {
    private val wrapper: AlertsWrapper?
    private var screenDataOverride: AnalyticsScreen? = null

    constructor(scene: AlertsScene?) : this(scene, AlertsWrapper())

    constructor(scene: AlertsScene?, wrapper: AlertsWrapper?) : super(scene, wrapper) {
        this.wrapper = wrapper
    }

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        titleRes = Constants.TITLE

        // The override arrives as a JSON string. If it is absent or of any other type,
        // screenDataOverride stays null and onActivate tracks the default Alerts screen.
        val overrideData = params["extra_analytics_screen_override"]
        if (overrideData is String) {
            screenDataOverride = Json.decodeFromString<AnalyticsScreen?>(overrideData)
        }

        wrapper?.let {
            // Every emission rebuilds all sections. Each toggle is a switch (not a radio), and
            // its status is on only when the alert is OptIn.
            it.alertGroups.observe(this) { alertSections ->
                val sections = alertSections?.map { alertSection ->
                    SectionUiModel(
                        title = alertSection.title,
                        entries = alertSection.alerts.map { alert ->
                            ToggleUiModel(
                                key = alert.tag,
                                title = alert.name,
                                desc = alert.desc,
                                radio = false,
                                _status = alert.status == Alert.Status.OptIn
                            )
                        }
                    )
                } ?: return@observe

                // A null emission returns early above, so the scene only ever receives a built
                // list. The UI work runs under the fixed SHOW_ALERTS job name.
                JobManager.executeUIJob(JobName.SHOW_ALERTS) {
                    scene?.showAlerts(sections)
                }
            }
        }

        // This runs after the observer is registered above, so the observer is already in place
        // for any emission the sync produces.
        wrapper?.syncAlertGroups()

        // Only an explicit true shows the general banner. A missing key or a non-Boolean value is
        // treated as false.
        val shouldShowAlertBanner = params["extra_should_show_alerts_banner"] as? Boolean
        if (shouldShowAlertBanner == true) {
            val alertBannerModel = AlertBannerUiModel.General(
                title = getLocalised("alerts_new_topics_title"),
                message = getLocalised("alerts_new_topics_message")
            )

            scene?.showAlertBanner(alertBannerModel)
        }
    }

    override fun onActivate() {
        super.onActivate()

        // Permission is re-synced every time the screen becomes active, not only once per load.
        wrapper?.syncPermission()

        if (screenDataOverride != null) {
            trackScreen(screenDataOverride!!)
        } else {
            trackScreen(screen = Screen.Alerts)
        }
    }

    fun onRegisterComplete(permit: Permit) {
        wrapper?.onRegisterComplete(permit)
    }

    /**
     * The toggle is applied to the model and the scene before the subscription result is known. A
     * null model is ignored.
     */
    fun onAlertToggle(uiModel: ToggleUiModel?, status: Boolean) {
        uiModel ?: return
        uiModel._status = status
        scene?.updateAlert(uiModel)

        // Colons are stripped for the analytics label. For example, the title "Breaking: News"
        // gives the topic "Breaking News".
        val topicName = uiModel.title.replace(":", "")

        trackTopicToggleUserInteraction(topicName, status)

        // A null result shows the permission popup and forces the toggle off. A pair whose second
        // value is non-blank is a failure: the scene is reset from the returned model and a
        // failure banner is shown. A pair with a null or blank second value leaves the toggle as
        // the user set it.
        wrapper?.subscribe(uiModel, status)?.observe(this) {
            if (it != null) {
                if (!it.second.isNullOrBlank()) {
                    scene?.updateAlert(it.first)
                    // The text follows the returned model's status. If the status is on, the
                    // unsubscribe-failed text is used; if it is off, the subscribe-failed text is
                    // used. In both cases {TOPIC} is replaced with the model's title.
                    val errorJobMessage = if (it.first.status) {
                        getLocalised("alerts_unsubscribe_failed")
                    } else {
                        getLocalised("alerts_subscribe_failed")
                    }.replace("{TOPIC}", it.first.title)

                    scene?.showAlertBanner(AlertBannerUiModel.Failed(errorJobMessage))
                    // A second interaction is tracked with the returned status, so analytics
                    // records the state the toggle ended in.
                    trackTopicToggleUserInteraction(topicName, it.first.status)
                }
            } else {
                showPermissionDisabledPopup()

                // undo toggle status
                uiModel._status = false
                scene?.updateAlert(uiModel)
            }
        }
    }

    fun onOkayClick() {
        scene?.showSettings()
    }

    fun onCancelClick() { }

    private fun trackTopicToggleUserInteraction(topicName: String, isToggledOn: Boolean) {
        val interaction = AnalyticsUserInteraction(
            AnalyticsUserInteraction.Type.Notifications,
            topicName,
            if (isToggledOn) "on:topic-toggle" else "off:topic-toggle"
        )
        trackUserInteraction(interaction)
    }

    private fun showPermissionDisabledPopup() {
        scene?.showPopup(
            getLocalised("alerts_disabled"),
            getLocalised("alerts_disabled_desc"),
            getLocalised("open_device_settings"),
            getLocalised("button_cancel"))
    }

    private object Constants {
        const val TITLE = "alerts"
    }

    private object JobName {
        const val SHOW_ALERTS = "AlertsActor_ShowAlerts"
    }
}
