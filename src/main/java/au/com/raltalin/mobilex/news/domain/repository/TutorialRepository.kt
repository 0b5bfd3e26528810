/*
 * Decides which tutorials to show and records which have been seen, as boolean flags in UserData
 * keyed by bundle id plus tutorial id. New users and review requests get the four basic tutorials;
 * existing users get only the featured notification tutorials whose key does not exist yet.
 * syncTutorialKeys marks the basic tutorials as seen for existing users and deletes tutorial keys
 * outside the current set, while completeTutorials marks every tutorial as seen. The constructor's
 * alertsEnabled picks the description and note of the featured tutorials.
 */
package au.com.raltalin.mobilex.news.domain.repository

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.news.domain.models.Tutorial
import au.com.raltalin.mobilex.news.domain.models.TutorialAction
import au.com.raltalin.mobilex.news.extension.isNewUser
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.userdata.UserData

internal class TutorialRepository(val endpoint: Endpoint, val alertsEnabled: Boolean): Repository() {

    private object Constants {
        /**
         * Built from the key prefix with an empty id, so it matches every key that starts with
         * that prefix.
         */
        val legacyKeyRegex = "^${getToTutorialKey("")}.*"

        fun getKey(tutorial: Tutorial): String {
            return getToTutorialKey(tutorial.id)
        }

        /**
         * With a bundle id of com.example.app and id Welcome the key is
         * com.example.app.tutorial_Welcome.
         */
        fun getToTutorialKey(id: String): String {
            val identifier = Manifest.bundleId
            return "$identifier.tutorial_${id}"
        }
    }

    private object Tutorials {

        val welcome = Tutorial(
            id = "Welcome",
            title = "tutorial_welcome_title",
            description = "tutorial_welcome_desc",
            note = "tutorial_welcome",
            file = "welcome",
            action = TutorialAction(
                // Proceed with the next available tutorial from View
                title = "tutorial_welcome_action",
                target = TutorialAction.Type.ViewNextTutorial
            )
        )

        val notifications = Tutorial(
            id = "Notifications",
            title = "tutorial_notifications_title",
            description = "tutorial_notifications_desc",
            note = "tutorial_notifications",
            file = "live-notifications",
            action = TutorialAction(
                title = "tutorial_notifications_action",
                updatedTitle = "tutorial_notifications_action_updated",
                target = TutorialAction.Type.ViewSettings,
                component = Component.Alerts
            )
        )

        val display = Tutorial(
            id = "Display",
            title = "tutorial_display_title",
            description = "tutorial_display_desc",
            note = "tutorial_display",
            file = "display",
            action = TutorialAction(
                title = "tutorial_display_action",
                updatedTitle = "tutorial_display_action_updated",
                target = TutorialAction.Type.ViewSettings, component = Component.Accessibility
            )
        )

        val accessibility = Tutorial(
            id = "Accessibility",
            title = "tutorial_accessibility_title",
            description = "tutorial_accessibility_desc",
            note = "tutorial_accessibility",
            file = "accessibility",
            action = TutorialAction(
                title = "tutorial_accessibility_action",
                updatedTitle = "tutorial_accessibility_action_updated",
                target = TutorialAction.Type.ViewSettings,
                component = Component.Accessibility
            )
        )

        /**
         * Has the same id as notifications and customiseNotifications, so all three share one seen
         * flag; it has no action.
         */
        fun notificationsByTopic(alertsEnabled: Boolean) = Tutorial(
            id = "Notifications",
            title = "tutorial_notifications_by_topic_title",
            description = if (alertsEnabled)
                "tutorial_notifications_by_topic_desc_enabled" else
                "tutorial_notifications_by_topic_desc_disabled",
            note = "tutorial_notifications",
            file = "news-notifications"
        )

        fun customiseNotifications(alertsEnabled: Boolean) = Tutorial(
            id = "Notifications",
            title = "tutorial_notifications_customise_title",
            description = if (alertsEnabled)
                "tutorial_notifications_customise_desc_enabled" else
                "tutorial_notifications_customise_desc_disabled",
            note = if (alertsEnabled)
                "tutorial_notifications_customise_enabled" else
                "tutorial_notifications_customise_disabled",
            file = "customise-notifications",
            action = TutorialAction(
                title = "tutorial_notifications_customise_action",
                updatedTitle = "tutorial_notifications_action_updated",
                target = TutorialAction.Type.ViewSettings,
                component = Component.Alerts
            )
        )
    }

    private val userData get() = UserData.shared

    /**
     * The six tutorials give only four distinct keys (Welcome, Notifications, Accessibility,
     * Display), which are the keys syncTutorialKeys keeps.
     */
    private fun getAllTutorials(): List<Tutorial> {
        return listOf(
            Tutorials.welcome,
            Tutorials.notifications,
            Tutorials.accessibility,
            Tutorials.display,
            Tutorials.notificationsByTopic(alertsEnabled),
            Tutorials.customiseNotifications(alertsEnabled)
        )
    }

    private fun getNewUsersTutorials(): List<Tutorial> {
        return listOf(
            Tutorials.welcome,
            Tutorials.notifications,
            Tutorials.accessibility,
            Tutorials.display
        )
    }

    /**
     * Both featured tutorials share the Notifications key, so they are shown together or not at
     * all.
     */
    private fun getFeaturedTutorials(): List<Tutorial> {
        return listOf(
            Tutorials.notificationsByTopic(alertsEnabled),
            Tutorials.customiseNotifications(alertsEnabled)
        )
    }

    internal fun syncTutorialKeys() {
        // Sync keys: Mark the basic tutorials as seen for existing users
        (if (isNewUser(userData)) null else listOf(
            Tutorials.welcome,
            Tutorials.accessibility,
            Tutorials.display
        ))?.forEach {
            // Notifications is left out, so existing users can still be shown the featured
            // tutorials.
            userData.setBool(value = true, key = Constants.getKey(it))
        }

        // Sync keys: Delete old tutorials
        val regex = Regex(Constants.legacyKeyRegex)
        // A key such as com.example.app.tutorial_Onboarding is collected for deletion, while
        // com.example.app.tutorial_Display is kept because it belongs to a current tutorial.
        val oldKeys = userData.getEntries { key ->
            key.matches(regex) && (getAllTutorials().map {
                Constants.getToTutorialKey(it.id)
            } .contains(key) == false)
        }

        oldKeys.forEach {
            userData.delete(it.key)
        }
    }

    /**
     * Always true for new users, since their list is never empty; for existing users only while
     * the Notifications key is absent.
     */
    internal fun shouldShowTutorials(): Boolean {
        return loadTutorials().isNotEmpty()
    }

    internal fun loadTutorials(forReviews: Boolean = false): List<Tutorial> {
        // Review requests get the new-user list whatever the user's status.
        return if (forReviews) {
            getNewUsersTutorials()
        } else if (isNewUser(userData)) {
            getNewUsersTutorials()
        } else {
            getFeaturedTutorials().filterNot {
                // Checks only that the key exists, so a flag stored as false still counts as seen.
                userData.exists(Constants.getKey(it))
            }
        }
    }

    /**
     * Writes the four distinct keys, which hides the featured tutorials for existing users from
     * then on.
     */
    internal fun completeTutorials() {
        getAllTutorials().forEach { tutorial ->
            userData.setBool(value = true, key = Constants.getKey(tutorial))
        }
    }
}
