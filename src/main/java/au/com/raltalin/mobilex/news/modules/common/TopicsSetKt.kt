@file:JvmName("TopicsSetKt")

package au.com.raltalin.mobilex.news.modules.common

import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.repo.model.config.Topic

/**
 * Gets a topic set by key from the domain repository via a callback.
 */
@Deprecated("Use suspend getTopics(set) instead", ReplaceWith("getTopics(set)"))
fun ConfigRepository.getTopics(set: TopicsSet, completion: (List<Topic>?) -> Unit) {
    // Requests a single key and pulls that key back out of the returned map; a null map or absent
    // key yields null.
    getTopics(listOf(set.key)) { completion(it?.get(set.key)) }
}

/**
 * Gets a topic set by key from the domain repository.
 */
suspend fun ConfigRepository.getTopics(set: TopicsSet): List<Topic>? =
    getTopics(listOf(set.key))?.get(set.key)
