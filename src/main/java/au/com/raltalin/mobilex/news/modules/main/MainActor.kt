/*
 * Drives the main screen by observing MainWrapper data and pushing the results to MainScene. On
 * load, the tab list shows the tabs and then applies the launch params. When the network is up, it
 * also watches tracking permission and runs initialisation, which is followed by a campaign check;
 * otherwise it shows an offline message. Activation shows an upgrade prompt if one is delivered
 * outside debug builds, or else the newsletters screen. The upgrade kept from that step is what
 * the two prompt button handlers act on.
 */
package au.com.raltalin.mobilex.news.modules.main

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.network.Network
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.domain.models.UserKeys
import au.com.raltalin.mobilex.news.extension.showLive
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.userdata.UserData

class MainActor(
    scene: MainScene?,
    private val wrapper: MainWrapper? = MainWrapper()
) : Actor<MainScene>(scene, wrapper) {

    /**
     * Assigned only when an upgrade arrives in a non-debug build, so both button handlers do
     * nothing until activation has delivered one.
     */
    private var upgrade: Upgrade? = null

    private val userData by lazy {
        UserData.shared
    }

    private val analytics get() = Analytics.shared as? AppAnalytics

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        wrapper?.tabs?.observe(this) { uiModels ->
            val model = uiModels.firstOrNull()
            title = model?.title
            scene?.showTabs(uiModels)
            scene?.showTitle(null, wrapper.logoRes)
            // Params are applied inside the tabs callback so tab selection runs after the tabs are
            // shown; each tabs emission reapplies the same params.
            onParams(params)
        }

        // Connectivity is checked once at load; when offline, tracking and initialisation are
        // never observed.
        if (Network.available) {
            wrapper?.appTracking?.observe(this) { (permit, popup) ->
                updateTracking(permit, popup)
            }

            wrapper?.initialise()?.observe(this) {
                wrapper.checkCampaign()
            }
        } else {
            scene?.showOffline(
                message = getLocalised("error_network"),
                button = getLocalised("button_okay")
            )
        }
    }

    private fun updateTracking(permit: Permit, popup: Boolean) {
        val allowed = permit == Permit.Allowed
        analytics?.setTrackAuthorization(allowed, popup)
        scene?.updateAppTracking(allowed)
    }

    override fun onActivate() {
        super.onActivate()

        // Any non-null upgrade in a non-debug build returns early, even when its config is null
        // and no prompt is shown, so the newsletter check is skipped.
        wrapper?.upgrade?.observe(this) upgrade@{
            // Show upgrade prompt, if required
            it?.takeUnless { Manifest.isDebug }?.let { upgrade ->
                this.upgrade = upgrade
                upgrade.config?.let { config ->
                    scene?.showUpgrade(
                        title = config.title ?: getLocalised("app_update_title"),
                        message = config.message ?: getLocalised("app_update_message"),
                        positiveButton = config.button1 ?: getLocalised("button_update"),
                        negativeButton = config.button2,
                        cancelable = !upgrade.force
                    )
                }

                return@upgrade
            }

            // Show newsletters prompt, if required
            scene?.takeIf {
                // Navigates only when the newsletter key is stored and false; a missing key means
                // no navigation.
                userData.exists(UserKeys.NEWSLETTER)
                        && !userData.getBool(UserKeys.NEWSLETTER)
            }?.navigate(
                Component.Newsletters,
                Component.Main,
                mapOf("extra_component" to "Main")
            )
        }
    }

    override fun onParams(payload: Map<String, Any>) {
        super.onParams(payload)

        // Obtain the component corresponding to the label from the
        // payload received, if available.
        val label = (payload["extra_component"] as? String)
            ?.ifBlank { null } ?: return
        // The label must equal an enum constant name exactly, e.g. "Watch" finds Component.Watch
        // but "watch" returns here.
        val component = Component.entries
            .firstOrNull { it.name == label }
            ?: return

        // Observe the tab index for the component.
        // NOTE: Negative (invalid) tab indexes will be
        // interpreted as the first tab (index 0).
        wrapper?.getTabIndex(component)?.observe(this) { index ->
            onTabSelect(index.takeUnless { it < 0 } ?: 0)

            // Overridden for push: watch > live
            if (component == Component.Watch
                    && payload?.get("push_extra") as? Boolean == true) {
                // The spinner is hidden inside the UI job after the feed arrives, including when
                // the feed is null.
                scene?.showSpinner()

                wrapper.fetchLiveFeed().observe(this) {
                    JobManager.executeUIJob(JobName.SHOW_LIVE_STREAM) {
                        it?.let { feed ->
                            scene?.showLive(Component.Watch, feed)
                        }

                        scene?.hideSpinner()
                    }
                }
            }
        }
    }

    fun onUiTraitUpdate() {
        wrapper?.getHomeLogo()?.observe(this) {
            it?.ifBlank { null }?.let { logo ->
                scene?.showTitle(null, logo)
            }
        }
    }

    fun onTabRestore(index: Int) {
        scene?.showTab(index, true)
    }

    fun onTabSelect(index: Int) {
        wrapper?.getTitle(index)?.observe(this) { (title, home) ->
            if (index > Constants.PAGER_INDEX_FIRST) {
                this.title = title
            } else {
                scene?.showTitle(null, wrapper.logoRes)
            }

            scene?.showTab(index)

            // A click source is recorded only when the wrapper flags the tab as home.
            if (home) {
                setClickSource(
                    title,
                    ClickSource.Type.BOTTOM_TAB,
                    ClickSource.Placement.BottomTab
                )
            }
        }
    }

    fun onTabReselect(index: Int) {
        scene?.showTop(index)
    }

    fun onPositiveButtonClick() {
        upgrade?.storeUrl?.ifBlank { null }?.let { appUrl ->
            scene?.showStore(appUrl)
        }
    }

    fun onNegativeButtonClick() {
        // Only a forced upgrade dismisses the scene; for an optional one this does nothing.
        if (upgrade?.force == true) {
            scene?.dismiss()
        }
    }

    fun onSettingsClick() {
        setClickSource(
            "settings",
            ClickSource.Type.TOP_MENU,
            ClickSource.Placement.TopMenu
        )
        scene?.navigate(Component.Settings, Component.Main)
    }

    /**
     * Returns true only on the first tab; e.g. index 3 or null returns false and switches to tab
     * 0.
     */
    fun onBackPressed(currentIndex: Int?): Boolean {
        // Interpret "back" button as "home" button, if not home
        return (currentIndex == Constants.PAGER_INDEX_FIRST)
            .also { home ->
                if (!home) {
                    scene?.showTab(Constants.PAGER_INDEX_FIRST, true)
                }
            }

    }

    /**
     * Defines private constants used (READ ONLY).
     */
    private object Constants {
        const val PAGER_INDEX_FIRST = 0
    }

    /**
     * Defines the job names used (READ ONLY).
     */
    private object JobName {
        const val SHOW_LIVE_STREAM = "MainActor_ShowLiveStream"
    }
}
