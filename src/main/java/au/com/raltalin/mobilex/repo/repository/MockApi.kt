/*
 * Base for API mocks that answer from bundled JSON assets instead of the network. Subclasses pass
 * a map from each Api to a data set name and call getMockResponse for its text. A name given with
 * or without ".json" resolves to the same asset.
 */
package au.com.raltalin.mobilex.repo.repository

import au.com.raltalin.mobilex.foundation.res.Resource

/**
 * Base of the mock APIs: each API entry names a JSON data set in the app's assets, such as
 * "article" for assets/article.json; the mocks decode it as the live API would its answer.
 */
abstract class MockApi(private val mockDataMap: Map<Api, String>) {

    /**
     * One entry per mocked endpoint; an entry missing from the map yields null.
     */
    enum class Api {
        Article, Channels, Components, Css, FeaturedPodcasts, Languages, Liveblog, Menu,
        MultilingualPodcasts, Promotion, Recommendations, ScreenBuilder, Sections, Shows,
        TopLanguages, Topics, Videos, VideoFeeds, VideoStream,
    }

    /**
     * The text of the data set named for the API; null when the map names none or the app has no
     * such asset.
     */
    protected fun getMockResponse(api: Api): String? =
        mockDataMap[api]?.let { Resource.getAsset(it.removeSuffix(".json"), "json") }
}
