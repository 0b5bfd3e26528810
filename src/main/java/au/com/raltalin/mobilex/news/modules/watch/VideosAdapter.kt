/*
 * Maps watch-screen list items to row layouts and holder classes for the RecyclerUtils base
 * adapter, which also receives the delegate. The init block registers one layout and holder class
 * per view type. getViewType then picks a type for each item: videos become feed or video rows,
 * empty models become empty rows, and everything else becomes an advert or section row.
 */
package au.com.raltalin.mobilex.news.modules.watch

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.isAds
import au.com.raltalin.mobilex.news.modules.watch.model.EmptyUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.VideoUiModel
import au.com.raltalin.mobilex.news.widgets.viewholders.AdsHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.EmptyHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.FeedHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.SectionHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.VideoHolder
import au.com.raltalin.mobilex.saw.UiModel

class VideosAdapter(
    delegate: RecyclerUtils.Delegate<UiModel>
) : RecyclerUtils.Adapter<UiModel>(delegate) {

    init {
        addHolderType(ViewType.FEED, R.layout.viewholder_feed, FeedHolder::class.java)
        addHolderType(ViewType.VIDEO, R.layout.viewholder_video, VideoHolder::class.java)
        addHolderType(ViewType.ADVERT, R.layout.viewholder_ads, AdsHolder::class.java)
        // Section rows take extra holder parameters: the title colour resource, named
        // titleViewColorId, and a null SectionUiModel.Callback.
        addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)
            .parameter(Int::class.java, R.color.primaryLabelDark, "titleViewColorId")
            .parameter(SectionUiModel.Callback::class.java, null)
        addHolderType(ViewType.EMPTY, R.layout.viewholder_empty, EmptyHolder::class.java)
    }

    override fun getViewType(entity: UiModel): ViewType {
        return when (entity) {
            is VideoUiModel -> {
                if (entity.isFeed) ViewType.FEED else ViewType.VIDEO
            }
            is EmptyUiModel -> {
                ViewType.EMPTY
            }
            else -> {
                // Any item that is neither a video nor an empty model lands here, so a new model
                // type becomes a SECTION row unless isAds matches it.
                if (entity.isAds()) ViewType.ADVERT else ViewType.SECTION
            }
        }
    }
}
