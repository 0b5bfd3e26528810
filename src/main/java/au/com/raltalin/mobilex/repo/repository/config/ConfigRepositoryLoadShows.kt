/*
 * Returns shows from the entry read with kMediumExpiry when it is present, otherwise fetches them
 * from configsApi, stores the serialized text with a timestamp, and returns the decoded list.
 * Passing remote = true deletes the cached entry first, which forces the network path.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Shows

internal suspend fun ConfigRepository.loadShows(
    remote: Boolean
): List<Show>? {

    if (remote) {
        Logger.d("Remote Deleting Shows")
        userData.delete("cache_shows")
        // Logs true when the delete removed the entry.
        Logger.d("Deleted ${!userData.exists("cache_shows")}")
    }

    // A blank cached string counts as a miss.
    val cached = getStoredDataForPathAndUserKey(
        userKey = "cache_shows",
        expiry = kMediumExpiry
    )?.ifBlank { null }

    val cachedShows = cached?.let {
        it.deserialize(Shows.serializer())
    }?.shows

    if (cachedShows != null) {
        return cachedShows
    }

    val data: String? = configsApi.getShows()?.let {
        it.serialize(Shows.serializer())
    }
    data?.let {
        userData.setString(it, "cache_shows")
        userData.setLong(currentMillis, getCacheKey("cache_shows"))
    }

    // The fresh data is decoded from the stored text; a null API result yields null.
    return data?.let{
        it.deserialize(Shows.serializer())
    }?.shows
}
