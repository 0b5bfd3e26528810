/*
 * Adds to the common Scene the one call ExploreActor uses to show the filtered topic models.
 */
package au.com.raltalin.mobilex.news.modules.explore

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.home.model.TopicUiModel

interface ExploreScene : Scene {
    fun showTopics(entities: List<TopicUiModel>)
}
