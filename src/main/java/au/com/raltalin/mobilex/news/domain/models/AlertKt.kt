/*
 * Builds an alert's preference key by putting UserKeys.ALERT_PREF_PREFIX in front of its topic.
 */
package au.com.raltalin.mobilex.news.domain.models

val Alert.tag: String
    get() = UserKeys.ALERT_PREF_PREFIX + this.topic
