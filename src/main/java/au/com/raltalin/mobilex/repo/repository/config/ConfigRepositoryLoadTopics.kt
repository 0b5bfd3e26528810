/*
 * Fetches topics per location, keeps enabled ones, drops emptied locations, caches the map, and
 * reads that cache back when the API gives null or nothing.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.map
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.repo.model.config.Topic

private suspend fun ConfigRepository.loadTopics(
    locations: List<String>,
): Map<String, List<Topic>>? {

    // For example, ["Sydney", "Perth"] gives "cache_m_sydney_m_perth_topics".
    val cacheKey = "cache_{NAME}_topics".replace(
        oldValue = "{NAME}",
        newValue = locations.joinToString(separator = "_"){"m_${it.lowercase()}"}
    )

    // Prefer live remote results and cache them.
    val serializer = Topic.serializer().list.map

    // If every topic is disabled, this becomes an empty map, which is cached and returned instead
    // of using the cache.
    val topics = topicsApi.getTopics(
        locations
    )?.takeIf { it.isNotEmpty() }?.mapValues { entry ->
        entry.value.filter { it.enabled == true }
    }?.filterValues {
        it.isNotEmpty()
    }

    if (topics == null) {
        return userData.getString(cacheKey)
            ?.ifBlank { null }
            ?.let { it.deserialize(serializer) }
    }
    val data = topics.serialize(serializer)

    userData.setString(data, cacheKey)
    return topics
}
