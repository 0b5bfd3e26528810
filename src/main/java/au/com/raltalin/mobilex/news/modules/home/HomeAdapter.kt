/*
 * Maps home-feed UI models to recycler view holders. The init block registers five view types: one
 * section type, three story variants that all use StoryHolder, and one advert type. getViewType
 * picks the type from the model's class and, for stories, from its style. Any model that is
 * neither an advert nor a story is treated as a section.
 */
package au.com.raltalin.mobilex.news.modules.home

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.model.AdsUiModel
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.home.model.UiStyle
import au.com.raltalin.mobilex.news.widgets.viewholders.AdsHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.SectionHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.StoryHolder
import au.com.raltalin.mobilex.saw.UiModel

class HomeAdapter(
    delegate: RecyclerUtils.Delegate<UiModel>,
    sectionCallback: SectionUiModel.Callback?
) : RecyclerUtils.Adapter<UiModel>(delegate) {

    init {
        // Only the section holder gets the section callback as a parameter.
        addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)
            .parameter(SectionUiModel.Callback::class.java, sectionCallback)
        // PLAIN and STORY share the same layout and holder but keep separate view types.
        addHolderType(ViewType.PLAIN, R.layout.viewholder_story, StoryHolder::class.java)
        addHolderType(ViewType.HERO, R.layout.viewholder_hero, StoryHolder::class.java)
        addHolderType(ViewType.STORY, R.layout.viewholder_story, StoryHolder::class.java)
        addHolderType(ViewType.ADVERT, R.layout.viewholder_ads, AdsHolder::class.java)
    }

    /**
     * AdsUiModel is checked first. The inner when has no else branch, so a new UiStyle value needs
     * a case here before this compiles.
     */
    override fun getViewType(entity: UiModel): ViewType =
        when (entity) {
            is AdsUiModel -> ViewType.ADVERT
            is StoryUiModel -> when (entity.style) {
                UiStyle.Story -> ViewType.STORY
                UiStyle.Hero -> ViewType.HERO
                UiStyle.Plain -> ViewType.PLAIN
            }
            else -> ViewType.SECTION
        }
}
