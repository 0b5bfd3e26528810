/*
 * Maps each mock API endpoint to a string data name, with one map per mock API companion object.
 * The content API covers four endpoints, the videos API two, and topics and configs one each.
 * These are extension properties with getters, so they cannot hold state, and each access builds a
 * new map.
 */
package au.com.raltalin.mobilex.news.mock

import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.config.mock.MockConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mock.MockTopicsApi
import au.com.raltalin.mobilex.repo.repository.content.mock.MockContentApi
import au.com.raltalin.mobilex.repo.repository.videos.mock.MockVideosApi

val MockContentApi.Companion.dataMap get() = mapOf(
    MockApi.Api.Article to "article",
    MockApi.Api.Sections to "sections",
    MockApi.Api.Videos to "videos",
    MockApi.Api.Recommendations to "recommendations",
)

val MockTopicsApi.Companion.dataMap get() = mapOf(
    MockApi.Api.Topics to "topics",
)

val MockConfigsApi.Companion.dataMap get() = mapOf(
    MockApi.Api.Css to "styles",
)

val MockVideosApi.Companion.dataMap get() = mapOf(
    MockApi.Api.VideoFeeds to "video_feeds",
    MockApi.Api.VideoStream to "video_stream",
)
