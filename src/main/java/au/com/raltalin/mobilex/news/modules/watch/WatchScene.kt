/*
 * Screen contract for the watch view: it receives the upcoming-feed summary and the list of video
 * sections to render.
 */
package au.com.raltalin.mobilex.news.modules.watch

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.watch.model.UpcomingUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.VideosUiModel

interface WatchScene : Scene {

    fun showUpcoming(uiModel: UpcomingUiModel)
    fun showVideos(sections: List<VideosUiModel>)

}
