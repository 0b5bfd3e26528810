/*
 * Picks a view type and holder for each UiModel, and applies one shared font scale to story and
 * section rows whenever they bind. updateFontScale stores a new scale and calls
 * notifyDataSetChanged, so every row is rebound and picks up the new size.
 */
package au.com.raltalin.mobilex.news.modules.stories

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

/**
 * Starting scale, kept until updateFontScale sets another.
 */
private const val DEFAULT_FONT_SCALE: Float = 1.0f

class StoriesAdapter constructor(delegate: RecyclerUtils.Delegate<UiModel>) : RecyclerUtils.Adapter<UiModel>(delegate) {
    private var fontScale: Float

    init {
        addHolderType(ViewType.STORY, R.layout.viewholder_story, StoryHolder::class.java)
        // Plain stories reuse the story layout and StoryHolder, so only the view type tells them
        // apart.
        addHolderType(ViewType.PLAIN, R.layout.viewholder_story, StoryHolder::class.java)

        addHolderType(ViewType.ADVERT, R.layout.viewholder_ads, AdsHolder::class.java)

        addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)
            .parameter(SectionUiModel.Callback::class.java, null)

        fontScale = DEFAULT_FONT_SCALE
    }

    /**
     * Binds through the two-argument base method, then sets the font size on story and section
     * rows, while advert rows are left as they are.
     */
    override fun onBindViewHolder(holder: RecyclerUtils.ViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position)
        if (holder is StoryHolder) {
            holder.setFontSize(fontScale)
        }
        if (holder is SectionHolder) {
            holder.setFontSize(fontScale)
        }
    }

    fun updateFontScale(fontScale: Float) {
        this.fontScale = fontScale
        notifyDataSetChanged()
    }

    /**
     * Anything that is neither an advert nor a story falls to SECTION; for example, a StoryUiModel
     * with style Plain maps to PLAIN, and any other story style maps to STORY.
     */
    override fun getViewType(entity: UiModel): ViewType =
        when (entity) {
            is AdsUiModel -> ViewType.ADVERT
            is StoryUiModel -> if (entity.style == UiStyle.Plain) ViewType.PLAIN else ViewType.STORY
            else -> ViewType.SECTION
        }
}
