/*
 * Fetches topics keyed by location, and a null or empty result makes getTopicsForLocations fall
 * back to its cache.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.config.Topic

interface TopicsApi {
    suspend fun getTopics(locations: List<String>): Map<String, List<Topic>>?
}
