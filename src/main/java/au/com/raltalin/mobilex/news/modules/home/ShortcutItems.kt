/*
 * Builds the launcher shortcut descriptors for the home module. Two topic shortcuts copy name, ads
 * tag and uuid from a Topic into their extras. The watch and explore shortcuts are fixed except
 * for their localised titles.
 */
package au.com.raltalin.mobilex.news.modules.home

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.shortcuts.ShortcutItem

internal object ShortcutItems {

    /**
     * The id is always "Topic_1", whatever topic is passed. A null adsTag or uuid becomes an empty
     * string, so every extras value is a non-null String.
     */
    fun topStoriesShortcutItem(topic: Topic): ShortcutItem =
        ShortcutItem(
            id = "Topic_1",
            title = topic.name,
            icon = "shortcut_top_stories",
            extras = mapOf(
                "extra_component" to "Topic",
                "ads_name" to (topic.adsTag ?: ""),
                "extra_uuid" to (topic.uuid ?: ""),
                "extra_topic" to topic.name,
                "extra_marketing_subgroup" to topic.name,
                "extra_marketing_segment" to "collection",
            )
        )

    /**
     * The extras are built exactly as in topStoriesShortcutItem; only the fixed id "Topic_2" and
     * the icon differ.
     */
    fun justInShortcutItem(topic: Topic): ShortcutItem =
        ShortcutItem(
            id = "Topic_2",
            title = topic.name,
            icon = "shortcut_justin",
            extras = mapOf(
                "extra_component" to "Topic",
                "ads_name" to (topic.adsTag ?: ""),
                "extra_uuid" to (topic.uuid ?: ""),
                "extra_topic" to topic.name,
                "extra_marketing_subgroup" to topic.name,
                "extra_marketing_segment" to "collection",
            )
        )

    /**
     * A getter rather than a stored value, so getLocalised runs and a new ShortcutItem is built on
     * every access.
     */
    val watchShortcutItem: ShortcutItem
        get() = ShortcutItem(
            id = "Main_1",
            title = getLocalised("watch_now"),
            icon = "shortcut_watch",
            extras = mapOf(
                "extra_component" to "Watch",
                "extra_marketing_subgroup" to "Watch",
                "extra_marketing_segment" to "Watch"
            )
        )

    /**
     * Like watchShortcutItem, this is rebuilt on each read; the component, subgroup and segment
     * extras all carry the same literal.
     */
    val exploreShortcutItem: ShortcutItem
        get() = ShortcutItem(
            id = "Main_2",
            title = getLocalised("explore"),
            icon = "shortcut_explore",
            extras = mapOf(
                "extra_component" to "Explore",
                "extra_marketing_subgroup" to "Explore",
                "extra_marketing_segment" to "Explore"
            )
        )
}
