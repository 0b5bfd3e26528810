/*
 * Fetches featured and multilingual app tiles as nullable lists, and featured defaults to a limit
 * of 20.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.audio.AppTile

interface FeaturedApi {
    suspend fun getFeatured(limit: Int = 20): List<AppTile>?
    suspend fun getMultilingual(): List<AppTile>?
}
