/*
 * Fetches catchup entries by turning the optional location, suburb and start date into path
 * segments appended to the caller's path. The combined string is sent as a single path query
 * parameter under the catchup directory, and the list is decoded from the Response wrapper.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.mol

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.feeds.CatchupApi

import io.ktor.http.HttpMethod

internal class MolCatchupApi(dataEngine: DataEngine) : MolApi(dataEngine), CatchupApi {
    override suspend fun getCatchup(
        path: String,
        startDate: String?,
        location: String?,
        suburb: String?
    ): List<Catchup>? {
        // Get params
        val paramsPath = StringBuilder().apply {
            // Each filter is appended only when non-blank, always in the order location,
            // sublocation, start date; path "news" with location "NSW" and suburb "sydney" becomes
            // "news/location/NSW/sublocation/sydney".
            if (!location.isNullOrBlank()) {
                append(Constants.LOCATION)
                append(location)
            }
            if (!suburb.isNullOrBlank()) {
                append(Constants.SUBLOCATION)
                append(suburb)
            }
            if (!startDate.isNullOrBlank()) {
                append(Constants.START_DATE)
                append(startDate)
            }
        }.toString()

        val exec = Response.serializer(Catchup.serializer().list)
        // The filters travel inside the path value, not as separate query parameters.
        val options = mapOf(Params.PATH to path + paramsPath)
        // A null body returns null without decoding.
        val response =
            dataEngine.request(
                String::class,
                buildPath(
                    Version.V1,
                    listOf(DirectoryNames.RADIO_CATCHUP),
                    options
                ),
                HttpMethod.Get,
                null,
                null,
                null
            ) ?: return null
        // Malformed JSON makes decodeFromString throw rather than return null.
        return HttpConfig.json.decodeFromString(exec, response).data
    }

    private object Params {
        const val PATH = "path"
    }

    private object DirectoryNames {
        const val RADIO_CATCHUP = "radio-catchup"
    }

    private object Constants {
        const val LOCATION = "/location/"
        const val SUBLOCATION = "/sublocation/"
        const val START_DATE = "/startDate/"
    }
}
