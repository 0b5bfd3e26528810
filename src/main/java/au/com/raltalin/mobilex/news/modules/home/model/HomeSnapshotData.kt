/*
 * Supplies fixed home screen data for snapshot rendering through the SnapshotData base. Stories
 * are built once and shared between sections. Sections and bubbles are then gathered into empty
 * and populated lists. The data getter wraps those lists in a HomeMockData.
 */
package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.SnapshotData

class HomeSnapshotData : SnapshotData<HomeMockData>() {

    /**
     * Empty lists back the empty-state variant, so a renderer can show a home screen with no
     * bubbles and no sections.
     */
    private val emptyBubbles = listOf<BubbleUiModel>()

    /**
     * Seven bubbles in display order. Only the first is LiveVideo and carries a liveId. The other
     * six are Collection bubbles with a null liveId, and their ids mix a plain key, a full URL and
     * collection paths.
     */
    private val populatedBubbles = listOf(
        BubbleUiModel(
            id = "ic_bulletin",
            text = "Live Now",
            image = "ic_bulletin",
            type = BubbleUiModel.Type.LiveVideo,
            liveId = "LIVE"
        ),
        BubbleUiModel(
            id = "latest",
            text = "Just In",
            image = "ic_justin",
            type = BubbleUiModel.Type.Collection,
            liveId = null
        ),
        BubbleUiModel(
            id = "https://news.example/news/creative/census-explorer/xtjxeqygs",
            text = "Census Explorer",
            image = "ic_identity",
            type = BubbleUiModel.Type.Collection,
            liveId = null
        ),
        BubbleUiModel(
            id = "/news/collection/world",
            text = "World",
            image = "ic_world",
            type = BubbleUiModel.Type.Collection,
            liveId = null
        ),
        BubbleUiModel(
            id = "/news/collection/australia",
            text = "Australia",
            image = "ic_national",
            type = BubbleUiModel.Type.Collection,
            liveId = null
        ),
        BubbleUiModel(
            id = "/news/collection/ukraine-crisis",
            text = "Ukraine Crisis",
            image = "ic_alert",
            type = BubbleUiModel.Type.Collection,
            liveId = null
        ),
        BubbleUiModel(
            id = "/news/collection/good-news",
            text = "Good News",
            image = "ic_sun",
            type = BubbleUiModel.Type.Collection,
            liveId = null
        )
    )

    /**
     * Three story instances, one each for the Hero, Plain and Story styles. Each one is reused by
     * reference in every section that lists it, so the sections hold repeated entries rather than
     * distinct stories.
     */
    private val heroStory = StoryUiModel(
        "1", null, UiStyle.Hero,
        "This is a title for a hero type story", "HERO TAG", false, null, "", "Past", "", null, ""
    )
    private val plainStory = StoryUiModel(
        "2", null, UiStyle.Plain,
        "This is a title for a plain type story", "PLAIN TAG", false, "", null, "Past", "", null, ""
    )
    private val standardStory = StoryUiModel(
        "3", null, UiStyle.Story,
        "This is a title for a standard story type", "TAG", false, "", null, "Past", "", null, ""
    )

    /**
     * Headlines, Top Stories and Immigration share one layout: a hero story followed by the same
     * standard story three times.
     */
    private val headlines = SectionUiModel(
        title = "Headlines",
        entries = listOf(
            heroStory,
            standardStory,
            standardStory,
            standardStory,
        )
    )

    private val topStories = SectionUiModel(
        title = "Top Stories",
        entries = listOf(
            heroStory,
            standardStory,
            standardStory,
            standardStory,
        )
    )

    /**
     * Just In breaks that pattern with four plain-style entries, so the populated data covers a
     * list-only section.
     */
    private val justIn = SectionUiModel(
        title = "Just In",
        entries = listOf(
            plainStory,
            plainStory,
            plainStory,
            plainStory,
        )
    )

    private val immigration = SectionUiModel(
        title = "Immigration",
        entries = listOf(
            heroStory,
            standardStory,
            standardStory,
            standardStory
        )
    )

    private val emptySections = listOf<SectionUiModel>()

    /**
     * The order here sets the section order: Headlines, Top Stories, Just In, Immigration.
     */
    private val populatedSections = listOf(
        headlines,
        topStories,
        justIn,
        immigration
    )

    /**
     * Each read creates a new HomeMockData, but it wraps the same list instances built when this
     * object was constructed.
     */
    override val data: HomeMockData get() = HomeMockData(
        emptyBubbles = emptyBubbles,
        emptySections = emptySections,
        populatedBubbles = populatedBubbles,
        populatedSections = populatedSections,
    )
}
