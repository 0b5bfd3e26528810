/*
 * Lets callers load curated tile lists without depending on how they are fetched.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.audio.AppTile

/**
 * Curated tiles from the legacy host; null when there are none.
 */
interface FeatureApi {
    /**
     * Featured and multilingual tiles come from separate calls, each suspending.
     */
    suspend fun getFeatured(): List<AppTile>?
    suspend fun getMultilingual(): List<AppTile>?
}
