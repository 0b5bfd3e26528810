/*
 * Decides which onboarding tutorials to show and records completion as a boolean flag in the
 * shared UserData for each tutorial id. New users, and callers asking for reviews, get the four
 * intro tutorials whatever their flags say. Existing users get only the notification tutorials
 * that have no flag yet. Because flags are read only for existing users, syncTutorialKeys and
 * completeTutorials change only what those users see.
 */
package au.com.raltalin.mobilex.news.domain.repositories

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.domain.models.Tutorial
import au.com.raltalin.mobilex.news.domain.models.TutorialAction
import au.com.raltalin.mobilex.news.extension.isNewUser
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.userdata.UserData

class TutorialRepository(
    val endpoint: Endpoint,
    val alertsEnabled: Boolean
) : Repository() {

    /**
     * Read from UserData.shared on every access rather than held, so each call uses the current
     * shared instance.
     */
    private val userData
        get() = UserData.shared

    /**
     * For new users takeUnless yields null, so nothing is marked. The prune step runs for everyone
     * and keeps a prefixed key only if it equals the key of one of the six current tutorial ids.
     * For example, <bundleId>.tutorial_old is removed while <bundleId>.tutorial_display stays.
     */
    internal fun syncTutorialKeys() {
        // Mark these tutorials as complete for existing users.
        with(Tutorials) {
            listOf(
                welcome,
                accessibility,
                display
            )
        }.takeUnless { userData.isNewUser }
            ?.forEach { userData.setBool(true, key = Constants.getKey(it)) }

        // Remove stored tutorial keys that don't belong to any current tutorial.
        val regex = Constants.legacyKeyRegex.toRegex()
        userData.getEntries { key ->
            key.matches(regex) && allTutorials.map { Constants.getToTutorialKey(it.id) }.contains(key).not()
        }.forEach { userData.delete(it.key) }
    }

    /**
     * Builds a new list of six tutorials on each access. The two notification tutorials take their
     * text from alertsEnabled, but their ids, and so their flag keys, do not depend on it.
     */
    private val allTutorials: List<Tutorial>
        get() = with(Tutorials) {
            listOf(
                welcome,
                notifications,
                accessibility,
                display,
                notificationsByTopic(alertsEnabled),
                customiseNotifications(alertsEnabled)
            )
        }

    /**
     * The only tutorials an existing user can be shown, each until its flag exists.
     */
    private val featuredTutorials: List<Tutorial>
        get() = with(Tutorials) {
            listOf(
                notificationsByTopic(alertsEnabled),
                customiseNotifications(alertsEnabled)
            )
        }

    private val newUsersTutorials: List<Tutorial>
        get() = with(Tutorials) {
            listOf(
                welcome,
                notifications,
                accessibility,
                display
            )
        }

    /**
     * Always true for new users, who get the fixed four-item list. For everyone else it becomes
     * false once both featured flags exist.
     */
    internal fun shouldShowTutorials(): Boolean {
        return loadTutorials().isNotEmpty()
    }

    /**
     * Flags are checked only in the last branch, and only for presence, so a stored false still
     * counts as done. For example, with the customise-notifications flag stored, an existing user
     * gets only the notificationsByTopic tutorial.
     */
    internal fun loadTutorials(forReviews: Boolean = false): List<Tutorial> {
        return if (forReviews) {
            newUsersTutorials
        } else if (userData.isNewUser) {
            newUsersTutorials
        } else {
            featuredTutorials.filter { userData.exists(Constants.getKey(it)).not() }
        }
    }

    /**
     * After this, existing users get an empty list from loadTutorials, while new users still get
     * the four intro tutorials.
     */
    internal fun completeTutorials() {
        // Mark every tutorial as complete.
        allTutorials.forEach { userData.setBool(true, key = Constants.getKey(it)) }
    }

    private object Constants {
        /**
         * Matches every tutorial key: the prefix built from an empty id, followed by anything.
         */
        val legacyKeyRegex = "^${getToTutorialKey("")}.*"

        fun getKey(tutorial: Tutorial): String {
            return getToTutorialKey(tutorial.id)
        }

        /**
         * A key is the bundle id plus .tutorial_ plus the id; for example, id display gives
         * <bundleId>.tutorial_display.
         */
        fun getToTutorialKey(key: String): String {
            return "${Manifest.bundleId}.tutorial_$key"
        }
    }


    /**
     * The ids here make up the flag keys. Renaming an id orphans its old flag, which
     * syncTutorialKeys then deletes.
     */
    private object Tutorials {

        val welcome = Tutorial(
            analyticsId = "Welcome",
            title = "tutorial_welcome_title",
            caption = "tutorial_welcome_desc",
            illustrationResource = "tutorial_welcome",
            id = "welcome",
            action = TutorialAction(
                title = "tutorial_welcome_action",
                type = TutorialAction.Type.ViewNextTutorial
            )
        )

        /**
         * Its id, live-notifications, differs from its analyticsId, and it appears only in the
         * new-user and full lists.
         */
        val notifications = Tutorial(
            analyticsId = "Notifications",
            title = "tutorial_notifications_title",
            caption = "tutorial_notifications_desc",
            illustrationResource = "tutorial_notifications",
            id = "live-notifications",
            action = TutorialAction(
                title = "tutorial_notifications_action",
                updatedTitle = "tutorial_notifications_action_updated",
                type = TutorialAction.Type.ViewSettings,
                navigationDestination = Component.Alerts
            )
        )

        val display = Tutorial(
            analyticsId = "Display",
            title = "tutorial_display_title",
            caption = "tutorial_display_desc",
            illustrationResource = "tutorial_display",
            id = "display",
            action = TutorialAction(
                title = "tutorial_display_action",
                updatedTitle = "tutorial_display_action_updated",
                type = TutorialAction.Type.ViewSettings,
                navigationDestination = Component.Accessibility
            )
        )

        val accessibility = Tutorial(
            analyticsId = "Accessibility",
            title = "tutorial_accessibility_title",
            caption = "tutorial_accessibility_desc",
            illustrationResource = "tutorial_accessibility",
            id = "accessibility",
            action = TutorialAction(
                title = "tutorial_accessibility_action",
                updatedTitle = "tutorial_accessibility_action_updated",
                type = TutorialAction.Type.ViewSettings,
                navigationDestination = Component.Accessibility
            )
        )

        /**
         * The flag switches only the caption and the illustration. The id stays
         * customise-notifications either way, so one completion flag covers both variants.
         */
        fun customiseNotifications(isNotificationsEnabled: Boolean): Tutorial {
            return Tutorial(
                analyticsId = "Notifications",
                title = "tutorial_notifications_customise_title",
                caption = if (isNotificationsEnabled) "tutorial_notifications_customise_desc_enabled" else "tutorial_notifications_customise_desc_disabled",
                illustrationResource = if (isNotificationsEnabled) "tutorial_notifications_customise_enabled" else "tutorial_notifications_customise_disabled",
                id = "customise-notifications",
                action = TutorialAction(
                    title = "tutorial_notifications_customise_action",
                    updatedTitle = "tutorial_notifications_action_updated",
                    type = TutorialAction.Type.ViewSettings,
                    navigationDestination = Component.Alerts
                )
            )
        }

        /**
         * It has no action, and only its caption depends on the flag; its illustration is the same
         * one the notifications tutorial uses.
         */
        fun notificationsByTopic(showRegularAlerts: Boolean): Tutorial {
            return Tutorial(
                analyticsId = "Notifications",
                title = "tutorial_notifications_by_topic_title",
                caption = if (showRegularAlerts) "tutorial_notifications_by_topic_desc_enabled" else "tutorial_notifications_by_topic_desc_disabled",
                illustrationResource = "tutorial_notifications",
                id = "news-notifications"
            )
        }
    }
}
