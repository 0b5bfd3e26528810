/*
 * Subscribes and unsubscribes cloud message topics for live blog ids and records each subscription
 * in shared user data. A topic name is a fixed prefix plus the id. A stored key is the bundle id
 * with ".liveblog." plus the id. unsubscribeAll rebuilds the ids from the stored keys.
 */
package au.com.raltalin.mobilex.news.services

import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.userdata.UserData

class LiveBlogCloudService(private val cloudMessages: CloudMessages?) {

    private val userData by lazy { UserData.shared }

    fun subscribe(id: String) {
        cloudMessages?.subscribe(topic = id.buildTopic()) {
            // A null or blank callback value counts as success; any other value leaves user data
            // unchanged.
            if (it.isNullOrBlank()) userData.setBool(true, key = id.buildUserKey())
        }
    }

    fun unsubscribe(id: String) {
        cloudMessages?.unsubscribe(topic = id.buildTopic()) {
            if (it.isNullOrBlank()) id.buildUserKey().let {
                userData.setBool(false, it)
                // The flag is first set to false and then removed, so the key leaves the entries
                // scanned by unsubscribeAll.
                userData.delete(it)
            }
        }
    }

    /**
     * A key such as bundleId + ".liveblog.42" becomes unsubscribe("42").
     */
    fun unsubscribeAll() = userData.getEntries { it.startsWith(Constants.USER_KEY_PREFIX) }.keys
        .forEach { unsubscribe(it.removePrefix(Constants.USER_KEY_PREFIX)) }

    private fun String.buildUserKey() = Constants.USER_KEY_PREFIX + this

    private fun String.buildTopic() = Constants.TOPIC_PREFIX + this

    private object Constants {

        val USER_KEY_PREFIX = Manifest.bundleId + ".liveblog."
        const val TOPIC_PREFIX = "sbs-news-live-blog-"
    }
}
