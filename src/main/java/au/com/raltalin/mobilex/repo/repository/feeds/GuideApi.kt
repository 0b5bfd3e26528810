/*
 * A contract for fetching catchup listings by language, where location and suburb default to "NSW"
 * and "sydney".
 */
package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.guide.Catchup

interface GuideApi {
    suspend fun getCatchup(
        language: String,
        startDate: String? = null,
        location: String? = "NSW",
        suburb: String? = "sydney"
    ): List<Catchup>
}
