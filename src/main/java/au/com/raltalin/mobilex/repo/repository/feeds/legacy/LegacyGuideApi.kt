/*
 * Fetches catchup listings through the shared HTTP engine by building a path-style URL. getCatchup
 * starts from the fixed path plus the language, adds a segment for each non-blank filter, and
 * sends a GET. It decodes the reply as a list of Catchup.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.legacy

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.feeds.GuideApi
import au.com.raltalin.mobilex.repo.repository.getConfig
import kotlinx.serialization.builtins.ListSerializer

internal class LegacyGuideApi(
    endpoint: Endpoint,
    interceptor: HttpEngine.Interceptor? = null
) : HttpEngine(getConfig(endpoint, 10, 10), interceptor), GuideApi {

    private val kCatchupPath = "guide/ajax_radio_program_catchup_data/language/"
    private val kLocation = "/location/"
    private val kSubLoc = "/sublocation/"
    private val kStartDate = "/startDate/"

    override suspend fun getCatchup(
        language: String,
        startDate: String?,
        location: String?,
        suburb: String?
    ): List<Catchup> {
        val sb = StringBuilder(kCatchupPath).append(language)

        // The segment order is fixed: location, then sublocation, then startDate. A null or blank
        // value drops its segment. Language "en" with the defaults gives
        // guide/ajax_radio_program_catchup_data/language/en/location/NSW/sublocation/sydney.
        location?.takeIf(String::isNotBlank)?.let { sb.append(kLocation).append(it) }
        suburb?.takeIf(String::isNotBlank)?.let { sb.append(kSubLoc).append(it) }
        startDate?.takeIf(String::isNotBlank)?.let { sb.append(kStartDate).append(it) }

        val url = sb.toString()
        // orEmpty turns a null result into an empty list, so callers never receive null.
        return doRequest(url, "GET", null, null, ListSerializer(Catchup.serializer())).orEmpty()
    }
}
