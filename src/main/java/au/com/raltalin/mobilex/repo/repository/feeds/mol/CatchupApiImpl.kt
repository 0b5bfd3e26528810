/*
 * Fetches radio catch-up entries by building a GET URL from a versioned radio-catchup base path
 * plus optional filters, sending it through the inherited dataEngine, and deserializing the text
 * body as a Response wrapping a Catchup list.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.mol

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.network.request
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.feeds.CatchupApi
import io.ktor.http.HttpMethod

class CatchupApiImpl(endpoint: Endpoint) : MolApi(endpoint), CatchupApi {
    private val kLocation = "/location/"
    private val kSubLoc = "/sublocation/"
    private val kStartDate = "/startDate/"
    private val kPath = "?path="

    private val radioCatchup = "radio-catchup"

    override suspend fun getCatchup(
        path: String,
        startDate: String?,
        location: String?,
        suburb: String?
    ): List<Catchup>? {
        // The path goes in as a query value, and the later segments are appended after it, so they
        // become part of that query string.
        val url: StringBuilder = StringBuilder(buildPath(radioCatchup, Version.V1)).append(kPath).append(path)
        // Filters are added in a fixed order (location, suburb, start date), and null or blank
        // ones are skipped. For example, path "news" with only suburb "x" gives a URL ending in
        // "?path=news/sublocation/x".
        if (!location.isNullOrBlank()) {
            url.append(kLocation).append(location)
        }
        if (!suburb.isNullOrBlank()) {
            url.append(kSubLoc).append(suburb)
        }
        if (!startDate.isNullOrBlank()) {
            url.append(kStartDate).append(startDate)
        }

        // A null body from request, or a null from deserialize, makes the whole result null.
        // Otherwise the wrapper's data list is returned.
        return dataEngine.request<String>(url.toString(), HttpMethod.Get)?.let { str ->
            str.deserialize(Response.serializer(Catchup.serializer().list))?.data
        }
    }
}
