/*
 * Declares one suspend call that fetches recommendations by language codes and type, with limit
 * defaulting to 20; the result may be null.
 */
package au.com.raltalin.mobilex.repo.repository.podcast

import au.com.raltalin.mobilex.repo.model.audio.Recommend

@JvmSuppressWildcards
interface RecommendApi {
    suspend fun getRecommendations(languageCodes: List<String>, type: String, limit: Int = 20): List<Recommend>?
}
