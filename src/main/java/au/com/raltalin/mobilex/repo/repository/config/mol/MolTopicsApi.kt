/*
 * Requests topic sections for a set of locations from the sections endpoint, at the API version
 * given at construction. It decodes the reply as a map from string keys to lists of Topic.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.map
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.TopicsApi

class MolTopicsApi(
    dataEngine: DataEngine,
    private val version: MolApi.Version
) : MolApi(dataEngine), TopicsApi {

    override suspend fun getTopics(
        locations: List<String>
    ): Map<String, List<Topic>>? {

        // Locations are joined with commas, so ["nsw", "vic"] gives "nsw,vic", and an empty list
        // gives an empty value.
        val params = mapOf(
            Params.LOCATIONS to locations.joinToString(",")
        )

        return request<Map<String, List<Topic>>>(
            version = version,
            directories = listOf(DirectoryNames.SECTIONS),
            queryParams = params,
            serializer = Topic.serializer().list.map
        )
    }

    private object DirectoryNames {
        const val SECTIONS = "sections"
    }

    private object Params {
        const val LOCATIONS = "locations"
    }
}
