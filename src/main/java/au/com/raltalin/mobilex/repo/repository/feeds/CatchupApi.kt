/*
 * Contract for fetching the catchup entries at a path, optionally narrowed by date, location and
 * suburb.
 */
package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.guide.Catchup

interface CatchupApi {
    suspend fun getCatchup(
        path: String,
        startDate: String? = null,
        location: String? = "NSW",
        suburb: String? = "sydney"
    ): List<Catchup>?
}
