package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.map
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.repo.model.config.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Builds the storage path of a topic's bubble icon.
 *
 * Returns null if [iconUrl] is null, blank, or doesn't carry the `ic_` prefix.
 * A `.png` extension is appended when the path doesn't already end with it.
 */
private fun bubblePath(iconUrl: String?): String? {
    // The prefix check runs before the path is built, so only icons named with "ic_" are ever
    // looked up in storage; other topics keep their icon unresolved.
    if (iconUrl.isNullOrBlank() || !iconUrl.startsWith("ic_")) return null
    val path = "${App.News.bucket}/assets/bubbles/$iconUrl"
    return if (path.endsWith(".png", ignoreCase = true)) path else "$path.png"
}

/**
 * Fetches topics grouped by location, keeps only the enabled ones, resolves
 * each topic's bubble icon URL when a storage client is available, then
 * caches and returns the result.
 *
 * Icons are resolved concurrently on [scope].
 * If the storage client is null, caches and returns topics with unresolved icon URLs.
 * If the remote result is null or empty, the cached topics are returned instead.
 *
 * @param scope Coroutine scope for concurrent icon resolution.
 * @param locations Location keys to fetch topics for.
 * @return Map of location key to topic list, or null if neither remote nor cache has topics.
 */
suspend fun ConfigRepository.getTopicsForLocations(
    scope: CoroutineScope,
    locations: List<String>
): Map<String, List<Topic>>? {
    // Each location becomes "m_" plus its lowercase form, joined by "_", so ["AU", "Fr"] gives
    // "cache_m_au_m_fr_topics"; the same locations in another order use a different cache entry.
    val cacheKey = "cache_{NAME}_topics".replace("{NAME}", locations.joinToString("_") { "m_${it.lowercase()}" })
    val topicsMapSerializer = Topic.serializer().list.map

    val storage = storage
    val remoteTopics = topicsApi.getTopics(locations)

    // Both null and an empty map from the API count as no data, so the cache is only overwritten
    // by a non-empty remote result.
    val topics = if (!remoteTopics.isNullOrEmpty()) {
        // Use the fetched topics
        remoteTopics
            .mapValues { it.value.filter { topic -> topic.enabled ?: false } }
            .filterValues { it.isNotEmpty() }
            .let { enabledOnly ->
                if (storage != null) {
                    // Use the storage client to resolve the icon urls
                    val icons = enabledOnly
                            .flatMap { it.value }
                            .mapNotNull { bubblePath(it.iconUrl) }
                            .distinct()
                            .map { scope.async { fetchIconUrl(storage, it) } }
                            .awaitAll()
                            .toMap()

                    // Topics sharing a path reuse one lookup, because paths were deduplicated
                    // before the concurrent fetch.
                    enabledOnly.mapValues { entry ->
                        entry.value.map { topic ->
                            bubblePath(topic.iconUrl)?.let { topic.copy(iconStorageUrl = icons[it]) } ?: topic
                        }
                    }
                } else {
                    Logger.d("getTopics | storage client unavailable, skipping enrichment")
                    enabledOnly
                }
            }.also { data ->
                // Save the new data
                Logger.d("getTopics | saving enriched topics to cache")
                // This runs on both branches, so topics saved while storage is null have no
                // resolved icons until a later fetch.
                userData.setString(value = data.serialize(topicsMapSerializer), key = cacheKey)
            }
    } else {
        // Use the cached topics
        Logger.d("getTopics | remote empty, falling back to cache")
        // A blank cached string is treated like a missing one and yields null rather than a
        // deserialize attempt.
        userData.getString(cacheKey)?.ifBlank { null }?.let { it.deserialize(topicsMapSerializer) }
    }

    return topics
}
