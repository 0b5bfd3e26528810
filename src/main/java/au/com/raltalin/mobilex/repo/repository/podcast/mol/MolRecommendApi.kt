package au.com.raltalin.mobilex.repo.repository.podcast.mol

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Recommend
import au.com.raltalin.mobilex.repo.model.audio.Recommends
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.legacyHttpConfig
import au.com.raltalin.mobilex.repo.repository.podcast.RecommendApi

internal class MolRecommendApi constructor(endpoint: Endpoint) : HttpEngine(endpoint.legacyHttpConfig), RecommendApi {
    private val kType = "{TYPE}"
    private val format = "programinfo/{TYPE}/bylang/"

    override suspend fun getRecommendations(languageCodes: List<String>, type: String, limit: Int): List<Recommend> {
        // Duplicate codes are dropped and order is kept, so ["en","fr","en"] with type "podcast"
        // gives "programinfo/podcast/bylang/en,fr".
        val codes = languageCodes.distinct().joinToString(separator = ",")
        val endPoint = format.replace(kType, type) + codes

        // A null response, or missing entries, yields an empty list rather than null; the endpoint
        // takes no limit, so the list is cut to it here.
        return ArrayList<Recommend>().also { list ->
            doRequest<Recommends>(endPoint)?.entries?.values?.forEach {
                // Within each entry, podcasts are added before programs.
                it.podcasts?.ifEmpty { null }?.let(list::addAll)
                it.programs?.ifEmpty { null }?.let(list::addAll)
            }
        }.take(limit)
    }
}
