/*
 * Describes a user interaction as a type, a subtype and an optional value, and builds a single
 * event name from them. Type supplies fixed lowercase, hyphenated strings for the type part. Value
 * holds preset strings such as the on/off pairs for the topic bell, topic toggle and widget
 * toggle.
 */
package au.com.raltalin.mobilex.news.analytics.model

data class AnalyticsUserInteraction(val type: Type, val subType: String, val value: String? = null) {

    companion object {
        private const val APP_NAME = "news"
        const val NA = "na"
    }

    enum class Type(val value: String) {
        AlertBanner("alert-banner"),
        AppleTracking("appletracking"),
        Article("article"),
        Brand("sbs-brand"),
        Notifications("notifications"),
        OnBoarding("onboarding"),
        Recommendation("recommendation"),
        Subscribe("subscribe-edm"),
        Topic("topic"),
        UnSubscribe("unsubscribe-edm"),
        Video("video"),
    }

    /**
     * For example, Type.Topic with subType "follow" and value TOPIC_BELL_ON gives the name
     * "news:topic:follow:on:topic-bell".
     */
    object Value {
        const val FONT_SIZE = "fontsize"
        const val TOPIC_BELL_ON = "on:topic-bell"
        const val TOPIC_BELL_OFF = "off:topic-bell"
        const val TOPIC_TOGGLE_ON = "on:topic-toggle"
        const val TOPIC_TOGGLE_OFF = "off:topic-toggle"
        const val WIDGET_TOGGLE_ON = "on:widget-toggle"
        const val WIDGET_TOGGLE_OFF = "off:widget-toggle"
    }

    // e.g. "news:<type>:<subType>[:<value>]", lowercased; the value part is left out when blank
    val name: String
        get() = "$APP_NAME:${type.value}:$subType${if (value.isNullOrBlank()) "" else ":${value}"}".lowercase()
}
