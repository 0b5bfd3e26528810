/*
 * Serves ContentApi from canned JSON strings held per MockApi.Api key, ignoring every request
 * argument. Each method looks up its key through getMockResponse and decodes the text with
 * HttpConfig.json as a Response envelope around the matching model. It then returns the envelope's
 * data or a part of it. When getMockResponse returns null the method returns null, and text that
 * fails to decode makes the decoder throw.
 */
package au.com.raltalin.mobilex.repo.repository.content.mock

import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.article.Article
import au.com.raltalin.mobilex.repo.model.article.SectionRequest
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.content.ContentApi
import au.com.raltalin.mobilex.repo.repository.content.mol.RecommendationData
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.content.mol.Sections
import au.com.raltalin.mobilex.repo.repository.content.mol.Videos
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer

/**
 * Needed because KClass.serializer(), used in every method, is an internal kotlinx.serialization
 * API.
 */
@OptIn(InternalSerializationApi::class)
class MockContentApi(mockDataMap: Map<MockApi.Api, String>) : MockApi(mockDataMap), ContentApi {

    /**
     * Only the entries of the decoded Sections are returned, so the request list has no effect on
     * the result.
     */
    override suspend fun getSections(request: List<SectionRequest>) = (getMockResponse(Api.Sections))?.let {
        HttpConfig.json.decodeFromString(Response.serializer(Sections::class.serializer()), it).data?.entries
    }

    override suspend fun getVideos(section: String, page: Int, limit: Int) = (getMockResponse(Api.Videos))?.let {
        HttpConfig.json.decodeFromString(Response.serializer(Videos::class.serializer()), it).data?.videos
    }

    @Deprecated(
        message = "Use suspend fun getStandardArticle(slug: String): Article?, this differentiates between other content types.",
        replaceWith = ReplaceWith("suspend fun getStandardArticle(slug: String): Article?"),
        level = DeprecationLevel.WARNING
    )
    override suspend fun getArticle(slug: String) = (getMockResponse(Api.Article))?.let {
        HttpConfig.json.decodeFromString(Response.serializer(Article::class.serializer()), it).data
    }

    /**
     * Reads the same Api.Article entry as getArticle, so both return the same article whatever the
     * slug.
     */
    override suspend fun getStandardArticle(slug: String) = (getMockResponse(Api.Article))?.let {
        HttpConfig.json.decodeFromString(Response.serializer(Article::class.serializer()), it).data
    }

    override suspend fun getLiveBlogArticle(slug: String, timestamp: String?, limit: Int) = (getMockResponse(Api.Liveblog))?.let {
        HttpConfig.json.decodeFromString(Response.serializer(Article::class.serializer()), it).data
    }

    /**
     * The decoded RecommendationData becomes a Recommendation through its own getRecommendation
     * call; null data gives null.
     */
    override suspend fun getRecommendation(uuid: String, analyticsId: String) = (getMockResponse(Api.Recommendations))?.let {
        HttpConfig.json.decodeFromString(Response.serializer(RecommendationData::class.serializer()), it).data?.getRecommendation()
    }

    companion object
}
