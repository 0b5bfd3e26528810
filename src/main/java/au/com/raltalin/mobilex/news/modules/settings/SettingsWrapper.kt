/*
 * Builds the settings screen as three lists of localised SettingUiModel rows and publishes them
 * through the sections Dispatch. The lists are an untitled settings list, a "more" list and a
 * "help" list. Links come from the injected ConfigRepository's config, while flags (alerts seen,
 * developer mode, chosen environment) are read from and written to UserData.shared. loadSections
 * must run before sections holds a value; the action methods (setConfig, getWebLink, updateBadge)
 * each return a fresh Dispatch that receives a value only when the action applies.
 * fetchDeveloperModeState is a tap countdown kept in this instance's memory, so a new instance
 * starts counting again.
 */
package au.com.raltalin.mobilex.news.modules.settings

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.news.extension.alphaOrDebug
import au.com.raltalin.mobilex.news.extension.darkModeSupported
import au.com.raltalin.mobilex.news.extension.isDev
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.model.DeveloperModeStatus
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.settings.model.SettingType
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel
import au.com.raltalin.mobilex.repo.model.config.Links
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsWrapper : Wrapper(), KoinComponent {

    private object Constants {
        const val APP_VERSION_PARAM = "{APP_VERSION}"
        /**
         * Length in days of the window during which the alerts entry shows its "new" badge.
         */
        const val ALERTS_TOPICS_NEW_MAX_DAYS = 14
        /**
         * Number of taps counted down by fetchDeveloperModeState before developer mode is stored
         * as activated.
         */
        const val DEVELOPER_MODE_ACTIVATION_CLICK_COUNT = 10
        const val DEVELOPER_MODE_ACTIVATION_STEP_ZERO = 0
        const val DEVELOPER_MODE_ACTIVATION_THRESHOLD_MIN = 1
        const val DEVELOPER_MODE_ACTIVATION_THRESHOLD_MAX = 3
    }

    private object IconName {
        const val FORWARD = "ic_forward"
        const val WEB = "ic_web_link"
        const val DOWNLOAD = "ic_download"
    }

    private object ImageName {
        const val SBS_AUDIO = "ic_logo_sbs_audio"
        const val SBS_OD = "ic_logo_sbs_od"
        const val SBS = "ic_logo_sbs"
    }

    /**
     * Injected as nullable and always reached through ?., so a missing repository or config leaves
     * every link null or empty.
     */
    private val repository: ConfigRepository? by inject<ConfigRepository>()
    private val tutorialRepository: TutorialRepository? by inject<TutorialRepository>()
    private val userData by lazy { UserData.shared }

    private val links: Links?
        get() = repository?.config?.links

    private val policyUrl: String
        get() = links?.policyUrl.orEmpty()

    /**
     * Fills the {APP_VERSION} placeholder with "version.build"; for example, version 3.2 and build
     * 145 give "3.2.145". The result is an empty string when no links are loaded.
     */
    private val contactUrl: String
        get() = links?.contactUrl?.replace(
            Constants.APP_VERSION_PARAM,
            "${Manifest.version}.${Manifest.build}"
        ).orEmpty()

    private val complaintsUrl: String
        get() = links?.complaintsUrl.orEmpty()

    private val termsUrl: String
        get() = links?.termsUrl.orEmpty()

    /**
     * Lazy, so the link is read once on first access; later config changes are not picked up here.
     */
    private val storeUrl: String? by lazy {
        when (Device.osType) {
            OsType.Android -> links?.playStoreSBSNewsUrl
            OsType.iOS -> links?.appStoreSBSNewsUrl
        }
    }

    /**
     * Built once, on the first getWebLink call, from the URL getters as they stand at that moment.
     * Types missing from the map, such as Alerts, look up as null.
     */
    private val webLinks: Map<SettingType, String?> by lazy {
        mapOf(
            SettingType.ReportTechnicalIssue to contactUrl,
            SettingType.Complaints to complaintsUrl,
            SettingType.RateApp to storeUrl,
            SettingType.TermsOfUse to termsUrl,
            SettingType.PrivacyPolicy to policyUrl,
            SettingType.SBSAudio to when (Device.osType) {
                // Every non-Android OS takes the App Store link.
                OsType.Android -> links?.playStoreSBSAudioUrl
                else -> links?.appStoreSBSAudioUrl
            },
            SettingType.SBSOD to when (Device.osType) {
                OsType.Android -> links?.playStoreSBSODUrl
                else -> links?.appStoreSBSODUrl
            },
            SettingType.SBS to links?.homeSBSUrl
        )
    }

    private val alertsTopicsSeen: Boolean
        get() = userData.getBool("key_alerts_topics_seen")

    /**
     * The badge shows only while the topics are unseen and the current time is at or before the
     * stored timestamp plus 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms. Otherwise the result is
     * null and no badge is drawn.
     */
    private val alertsBadge: String?
        get() = with(userData) {
            val seen = getBool("key_alerts_topics_seen")
            val timestamp = getLong("key_alerts_topics_new_timestamp", -1) +
                    Constants.ALERTS_TOPICS_NEW_MAX_DAYS * 24 * 60 * 60 * 1000
            val shouldShow = !seen && timestamp >= currentMillis
            if (shouldShow) getLocalised("new_label") else null
        }

    /**
     * Only alpha or debug builds report an environment, falling back to the PROD label when none
     * is stored. Other builds get null, so the Environment entry's description is then null.
     */
    private val environment: String?
        get() = if (userData.alphaOrDebug) {
            userData.getString(
                "environment_config",
                Endpoint.PROD.label
            )
        } else {
            null
        }

    private val hasWidget: Boolean
        get() = when (Device.osType) {
            // Android shows the widget entry only in alpha or debug builds; iOS shows it from 14.0
            // on.
            OsType.Android -> userData.alphaOrDebug
            OsType.iOS -> Device.available("14.0", OsType.iOS)
        }

    /**
     * Counts down from 10 on each fetchDeveloperModeState call; it is not persisted.
     */
    private var developerModeClickCount = Constants.DEVELOPER_MODE_ACTIVATION_CLICK_COUNT

    private val isDeveloperModeActivated: Boolean
        get() = userData.getBool("key_developer_mode_activated")

    val sections = Dispatch<List<SectionUiModel>?>()

    internal val shouldShowAlertsBanner: Boolean
        get() = !alertsTopicsSeen

    internal val endpoints: List<String>
        get() = Endpoint.entries.map { it.label }

    /**
     * Does nothing when config equals the current environment, and the returned Dispatch then
     * never gets a value. Otherwise it clears all user data (including the alerts-seen and
     * developer-mode flags) before storing the new environment, re-assigns sections, and sets true
     * after a scheduled delay of 500.
     */
    fun setConfig(config: String): Dispatch<Boolean> {
        val dispatch = Dispatch<Boolean>()
        (if (config != environment) config else null)?.run {
            userData.clear()
            userData.setString(this, "environment_config")
            sections.value = sections.value
            Scheduler().enqueue(500, true) { dispatch.value = true }
        }
        return dispatch
    }

    suspend fun loadSections() {
        // False when the repository is missing or the load returns null or an empty list.
        val hasTutorials = tutorialRepository?.loadTutorials(true)?.isNotEmpty() == true
        val baseSettingsEntries = getSettingsEntries(hasTutorials)
        val sectionSettings = SectionUiModel(null, baseSettingsEntries)
        // Both the more and help lists start at the settings list's size, so their offsets
        // overlap. For example, with 6 settings rows the more rows get 6–8 and the help rows start
        // at 6.
        val baseMoreEntries = getMoreEntries(baseSettingsEntries.size)
        val sectionMore = SectionUiModel(getLocalised("more"), baseMoreEntries)
        val baseHelpEntries = getHelpEntries(baseSettingsEntries.size)
        val sectionHelp = SectionUiModel(getLocalised("help"), baseHelpEntries)
        sections.value = listOf(sectionSettings, sectionMore, sectionHelp)
    }

    private fun getSettingsEntries(
        hasTutorials: Boolean
    ): List<SettingUiModel> {
        // Optional rows take offset++ only when included, keeping offsets contiguous. For example,
        // with no dark mode or widget: alerts 0, newsletters 1, environment 2, tutorials 3.
        var offset = 0
        val alertsTopicsEntry = uiModel(
            SettingType.Alerts,
            offset++,
            "alerts",
            "alerts_desc",
            iconRes = IconName.FORWARD,
            badgeText = alertsBadge
        )
        val newslettersEntry = uiModel(
            SettingType.Newsletters,
            offset++,
            "newsletters",
            "newsletters_desc",
            iconRes = IconName.FORWARD
        )
        val accessibilityEntry = (SettingType.Accessibility.takeIf {
            Device.darkModeSupported
        })?.let {
            uiModel(
                type = it,
                offset = offset++,
                titleId = "display",
                descId = "display_desc",
                iconRes = IconName.FORWARD,
            )
        }
        val widgetEntry = (SettingType.AppWidget.takeIf { hasWidget })?.let {
            uiModel(
                type = it,
                offset = offset++,
                titleId = "widget",
                descId = "widget_desc",
                iconRes = IconName.FORWARD
            )
        }
        // The row appears in alpha, debug or dev builds. In a dev build that is not alpha or
        // debug, environment is null and no descId is given, so the description is null.
        val environmentEntry = (SettingType.Environment.takeIf {
            userData.alphaOrDebug || Manifest.isDev
        })?.let {
            uiModel(
                type = it,
                offset = offset++,
                titleId = "environment",
                desc = environment,
                iconRes = IconName.FORWARD
            )
        }
        // The last row takes offset without incrementing, since nothing follows it.
        val tutorialsEntry = (SettingType.Review.takeIf { hasTutorials })?.let {
            uiModel(
                it,
                offset,
                "features_review",
                "features_review_desc",
                iconRes = IconName.FORWARD
            )
        }
        // Drops the optional rows that were skipped.
        return listOfNotNull(
            alertsTopicsEntry,
            newslettersEntry,
            accessibilityEntry,
            widgetEntry,
            environmentEntry,
            tutorialsEntry
        )
    }

    private suspend fun getHelpEntries(startOffset: Int): List<SettingUiModel> {
        var offset = startOffset
        // The store name key is built from the OS enum name in lower case, giving "store_android"
        // or "store_ios", and is substituted for {STORE}.
        val rateAppEntry = uiModel(
            SettingType.RateApp,
            offset++,
            "rate_app",
            desc = getLocalised("rate_app_desc").replace(
                "{STORE}",
                getLocalised("store_${Device.osType.name.lowercase()}")
            ),
            iconRes = IconName.WEB
        )
        val technicalIssueEntry = uiModel(
            SettingType.ReportTechnicalIssue,
            offset++,
            "report_technical_issue",
            "report_technical_issue_desc",
            iconRes = IconName.WEB
        )
        val complaintsEntry = uiModel(
            SettingType.Complaints,
            offset++,
            "complaints",
            "complaints_desc",
            iconRes = IconName.WEB
        )
        val termsEntry = uiModel(
            SettingType.TermsOfUse,
            offset++,
            "terms_and_conditions",
            "terms_and_conditions_desc",
            iconRes = IconName.WEB
        )
        val policyEntry = uiModel(
            SettingType.PrivacyPolicy,
            offset++,
            "privacy_policy",
            "privacy_policy_desc",
            iconRes = IconName.WEB
        )
        // Shown only after developer mode was activated; the advertising id is upper-cased.
        val deviceIdEntry = (SettingType.DeviceID.takeIf {
            isDeveloperModeActivated
        })?.let {
            uiModel(
                type = it,
                offset = offset++,
                titleId = "settings_device_id",
                desc = Device.getAdsInfo().id.uppercase()
            )
        }
        // Always the last help row, with the final offset, and the only row built here with
        // isContained false.
        val appVersionEntry = uiModel(
            SettingType.AppVersion,
            offset,
            "app_version",
            desc = "${Manifest.version}.${Manifest.build}",
            isContained = false
        )
        return listOfNotNull(
            rateAppEntry,
            technicalIssueEntry,
            complaintsEntry,
            termsEntry,
            policyEntry,
            deviceIdEntry,
            appVersionEntry
        )
    }

    /**
     * Offsets are fixed at start, start + 1 and start + 2, since all three rows are always
     * present.
     */
    private fun getMoreEntries(startOffset: Int): List<SettingUiModel> {
        val sbsAudioEntry = uiModel(
            type = SettingType.SBSAudio,
            offset = startOffset,
            titleId = "settings_sbs_audio",
            descId = "settings_download_desc",
            iconRes = IconName.DOWNLOAD,
            imageRes = ImageName.SBS_AUDIO
        )
        val sbsOdEntry = uiModel(
            type = SettingType.SBSOD,
            offset = startOffset + 1,
            titleId = "settings_sbs_od",
            descId = "settings_download_desc",
            iconRes = IconName.DOWNLOAD,
            imageRes = ImageName.SBS_OD
        )
        val sbsEntry = uiModel(
            type = SettingType.SBS,
            offset = startOffset + 2,
            titleId = "settings_sbs",
            descId = "settings_more_desc",
            iconRes = IconName.WEB,
            imageRes = ImageName.SBS
        )
        return listOfNotNull(
            sbsAudioEntry,
            sbsOdEntry,
            sbsEntry
        )
    }

    /**
     * The title is null without a titleId. An explicit desc wins unless it is null or blank;
     * otherwise descId is localised, and with neither the description is null.
     */
    private fun uiModel(
        type: SettingType,
        offset: Int,
        titleId: String? = null,
        descId: String? = null,
        desc: String? = null,
        iconRes: String? = null,
        badgeText: String? = null,
        isContained: Boolean? = true,
        imageRes: String? = null
    ): SettingUiModel {
        val title = titleId?.run { getLocalised(this) }
        val description = desc.takeIf { !it.isNullOrBlank() } ?: descId?.run { getLocalised(this) }
        return SettingUiModel(type, offset, title, description, iconRes, badgeText, isContained, imageRes)
    }

    /**
     * Returns a new Dispatch already holding the mapped URL, or null when the type is unmapped or
     * the link is missing.
     */
    fun getWebLink(type: SettingType) = Dispatch<String?>().also {
        it.value = webLinks[type]
    }

    /**
     * Acts only on the Alerts row while its topics are unseen. It persists the seen flag, which
     * also turns off alertsBadge and shouldShowAlertsBanner, clears the badge on the passed model
     * itself, and emits that model. In any other case the Dispatch gets no value.
     */
    fun updateBadge(uiModel: SettingUiModel?) = Dispatch<SettingUiModel>().also {
        if (uiModel?.type == SettingType.Alerts && !alertsTopicsSeen) {
            userData.setBool(true, "key_alerts_topics_seen")
            uiModel?.badgeText = null
            uiModel?.badgeText = null
            it.value = uiModel
        }
    }

    /**
     * Once the stored flag is set, every call returns DeveloperRedundant. Otherwise each call
     * decrements the count from 10. Calls 1–6 (counts 9 to 4) return Initial, calls 7–9 (3, 2, 1)
     * return Progress with that count, and call 10 (0) stores the flag and returns Developer. A
     * count already below zero returns Developer without decrementing or storing.
     */
    fun fetchDeveloperModeState() = when {
        isDeveloperModeActivated -> DeveloperModeStatus.DeveloperRedundant
        developerModeClickCount < Constants.DEVELOPER_MODE_ACTIVATION_STEP_ZERO -> {
            DeveloperModeStatus.Developer
        }
        else -> {
            developerModeClickCount--
            when (developerModeClickCount) {
                in Constants.DEVELOPER_MODE_ACTIVATION_THRESHOLD_MIN..Constants
                    .DEVELOPER_MODE_ACTIVATION_THRESHOLD_MAX -> {
                    DeveloperModeStatus.Progress(developerModeClickCount)
                }
                Constants.DEVELOPER_MODE_ACTIVATION_STEP_ZERO -> {
                    userData.setBool(true, "key_developer_mode_activated")
                    DeveloperModeStatus.Developer
                }
                else -> DeveloperModeStatus.Initial
            }
        }
    }
}
