/*
 * Keeps each alert's opt-in flag in the shared UserData store and mirrors it to cloud-message
 * topic subscriptions. subscribe writes the flag under the alert's tag, then subscribes or
 * unsubscribes the topic. isOptIn reads that tag back and defaults to false. setDefault runs
 * subscribe for the first-run defaults.
 */
package au.com.raltalin.mobilex.news.domain.repository

import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.domain.models.Alert
import au.com.raltalin.mobilex.news.domain.models.getTag
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.userdata.UserData

class AlertRepository(private val cloudMessages: CloudMessages?) : Repository() {
    private val userData: UserData by lazy { UserData.shared }

    internal fun isOptIn(alert: Alert): Boolean {
        return userData.getBool(alert.getTag(), false)
    }

    internal fun subscribe(alert: Alert?, isOptIn: Boolean) {
        // An alert with a null or blank topic is skipped entirely, so neither the stored flag nor
        // the subscription changes.
        alert?.topic?.takeIf(String::isNotBlank)?.let { topic ->
            userData.setBool(isOptIn, alert.getTag())
            if (isOptIn) {
                cloudMessages?.subscribe(topic)
            } else {
                cloudMessages?.unsubscribe(topic)
            }
        }
    }

    // Opts in to the default alerts only when no alert preference has been stored yet
    internal fun setDefault() {
        val exists = listOf(Alert.BREAKING_NEWS, Alert.UPDATES, Alert.SBS_NEWS_6_30)
            .map { it.getTag() }
            .any {
                userData.exists(it)
            }
        if (!exists) {
            listOf(Alert.BREAKING_NEWS, Alert.UPDATES).forEach {
                subscribe(it, true)
            }
        }
    }
}
