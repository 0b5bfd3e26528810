/*
 * Drives a paged tutorial screen. On load it sets review mode, shows the logo and pushes the
 * wrapper's tutorial pages to the scene. Page selection stores the index that the buttons, actions
 * and analytics calls below all read, so `onPageSelected` must run for a page before those
 * handlers act on it. Actioning a page, directly or after a granted notification permission, marks
 * it in the wrapper and reloads the pages so the scene shows the actioned state. Closing, or
 * pressing right on the last page, completes the tutorials and dismisses the scene.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.domain.models.TutorialAction
import au.com.raltalin.mobilex.news.modules.alerts.helpers.LegacyAlertV1
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.settings.Permit
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class TutorialActor(
    scene: TutorialScene,
    private val wrapper: TutorialWrapper?
) : Actor<TutorialScene>(scene, wrapper) {

    constructor(scene: TutorialScene) : this(scene, TutorialWrapper())

    private var totalPages = 0
    private var currentPageIndex = 0
    /**
     * True when opened from settings; then alerts are not tracked, dismissal skips navigating to
     * Main, and the wrapper hides page actions.
     */
    private var forReviews = false

    private var notificationPermissionResultCallback: ((Permit) -> Unit)? = null

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        // Only an `extra_component` String equal to "Settings" turns on review mode; a missing or
        // non-String value gives false.
        forReviews = params["extra_component"] as? String == "Settings"
        wrapper?.getLogoRes()?.let { logoRes ->
            scene?.showLogo(logoRes)
        }

        // Runs before any page is selected, so the first `showTutorial` starts at index 0.
        getTutorials()
    }

    override fun onActivate() {
        super.onActivate()

        // The wrapper returns null for new users or when there is no repository, so nothing is
        // tracked in those cases.
        wrapper?.getAlertsEnabled()?.let { alertsEnabled ->
            if (!forReviews) {
                trackUserInteraction(
                    userInteraction = AnalyticsUserInteraction(
                        type = AnalyticsUserInteraction.Type.Notifications,
                        subType = LegacyAlertV1.UPDATES.tag,
                        value = if (alertsEnabled) {
                            Constants.ALERTS_ENABLED
                        } else {
                            Constants.ALERTS_DISABLED
                        }
                    )
                )
            }
        }
    }

    fun registerNotificationPermissionRequestCallback(completion: (Permit) -> Unit) {
        notificationPermissionResultCallback = completion
    }

    /**
     * A grant actions the current page first; then any registered callback gets Allowed or Denied.
     * With no callback, only the actioning happens.
     */
    fun onPermissionResult(isAllowed: Boolean) {
        if (isAllowed) {
            onTutorialActioned()
        }

        notificationPermissionResultCallback?.invoke(
            if (isAllowed) Permit.Allowed else Permit.Denied
        )
    }

    fun onTutorialActioned() {
        // The wrapper calls back only the first time a page is actioned, so the pages reload at
        // most once per page.
        wrapper?.actionTutorial(currentPageIndex) {
            getTutorials()
        }
    }

    fun onPageSelected(index: Int) {
        currentPageIndex = index

        val wrapper = wrapper ?: return

        // Each selection observes a new Dispatch, and a null button model is skipped.
        wrapper.getNavigationButtons(index).observe(this) { navigationButtons ->
            scene?.updateButtons(navigationButtons ?: return@observe)
        }

        trackScreen(
            screen = Screen.Tutorial,
            tertiaryCategory = wrapper.getScreenAnalyticsId(index),
            quaternaryCategory = if (
                wrapper.isTutorialActioned(index)
            ) Constants.TUTORIAL_ACTIONED_INDEX else null
        )
    }

    fun onLeftNavigationButtonClick() {
        // On the first page the left button does nothing.
        if (currentPageIndex > 0) {
            scene?.showPage(currentPageIndex - 1)
        }
    }

    fun onRightNavigationButtonClick() {
        // `totalPages` stays 0 until a non-empty list arrives, so before then this branch never
        // dismisses.
        if (isLastPage()) {
            dismissTutorial()
        } else {
            scene?.showPage(currentPageIndex + 1)
        }
    }

    fun onActionButtonClick() {
        val wrapper = wrapper ?: return

        wrapper.getAction(currentPageIndex)?.let { action ->
            when (action.type) {
                TutorialAction.Type.ViewSettings -> {
                    // The popup receives this screen as JSON under the override key, so its
                    // analytics report the tutorial page with the actioning marker.
                    val screen = AnalyticsScreen(
                        primaryCategory = "news",
                        secondaryCategory = "Tutorial",
                        tertiaryCategory = wrapper.getScreenAnalyticsId(currentPageIndex),
                        quaternaryCategory = Constants.TUTORIAL_ACTIONING_INDEX
                    )

                    // With no destination no popup opens, but the click source and interaction
                    // below are still recorded.
                    action.navigationDestination?.let { navigationDestination ->
                        scene?.showPopup(
                            navigationDestination,
                            mapOf(
                                "extra_analytics_screen_override" to Json.encodeToString(screen)
                            )
                        )
                    }
                }

                TutorialAction.Type.ViewNextTutorial -> {
                    scene?.showPage(currentPageIndex + 1)
                }
            }

            // Recorded for both action types. The interaction value is the page's screen id
            // trimmed and lowercased, so " Alerts " becomes "alerts".
            setClickSource(
                title = "feature button",
                type = ClickSource.Type.ONBOARDING_FOOTER,
                placement = ClickSource.Placement.OnboardingFooter
            )
            trackUserInteraction(
                userInteraction = AnalyticsUserInteraction(
                    type = AnalyticsUserInteraction.Type.OnBoarding,
                    subType = action.type.analyticsName,
                    value = wrapper.getScreenId(currentPageIndex).trim().lowercase()
                )
            )
        }
    }

    fun onCloseClick() {
        dismissTutorial()
    }

    /**
     * A null or empty list is ignored, leaving the scene and `totalPages` unchanged.
     */
    private fun getTutorials() {
        wrapper?.getTutorials(forReviews)?.let { dispatch ->
            dispatch.observe(this) { tutorialUiModels ->
                tutorialUiModels?.ifEmpty { null }?.let { nonEmptyList ->
                    scene?.showTutorial(nonEmptyList, currentPageIndex)

                    totalPages = nonEmptyList.size
                }
            }
        }
    }

    /**
     * For example, with 3 pages only index 2 counts as last.
     */
    private fun isLastPage() = currentPageIndex + 1 == totalPages

    /**
     * The repository completes the tutorials before any navigation; in review mode the scene is
     * only dismissed.
     */
    private fun dismissTutorial() {
        wrapper?.completeTutorials()

        if (!forReviews) {
            scene?.navigate(to = Component.Main, from = Component.Tutorial)
        }

        scene?.dismiss()
    }


    /**
     * Marker strings sent as analytics category or interaction values.
     */
    private object Constants {

        const val TUTORIAL_ACTIONING_INDEX = "1"
        const val TUTORIAL_ACTIONED_INDEX = "2"

        const val ALERTS_ENABLED = "on"
        const val ALERTS_DISABLED = "off"
    }
}
