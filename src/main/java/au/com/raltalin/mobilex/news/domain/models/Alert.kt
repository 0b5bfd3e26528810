/*
 * Lists alert kinds, each with a topic string that the tag extension turns into a preference key.
 */
package au.com.raltalin.mobilex.news.domain.models

enum class Alert(val topic: String = "") {
    BREAKING_NEWS(topic = "news-breakingnews"),
    UPDATES(topic = "news-sbsupdate"),
    SBS_NEWS_6_30(topic = "news-sbsworldnews630starts"),
    NEWS_DEBUG(topic = "news-debugging")
}
