/*
 * Runs the home screen, relaying content from the wrapper to the scene and turning taps into
 * navigation. onLoad subscribes to three wrapper streams: bubbles, the live bubble and sections.
 * Each activation starts a non-manual reload and tracks the Home screen, while onRefresh starts a
 * manual one. Every click handler records a click source before navigating, so the analytics
 * context is set before the next screen is opened. Bubble clicks branch on whether the wrapper
 * resolves the bubble to a topic, a video feed or neither.
 */
package au.com.raltalin.mobilex.news.modules.home

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.ClickSourcePlacement
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.deeplink.DeeplinkSource
import au.com.raltalin.mobilex.news.extension.showLive
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.repo.model.article.Story
import au.com.raltalin.mobilex.repo.model.config.Topic

class HomeActor(scene: HomeScene, private val wrapper: HomeWrapper) :
    Actor<HomeScene>(scene, wrapper) {
    constructor(scene: HomeScene) : this(scene, HomeWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        // Bubble lists and section lists are handed to the scene inside named UI jobs, while live
        // bubble updates below go to the scene directly.
        wrapper?.bubblesDispatcher?.observe(this) { bubbles ->
            JobManager.executeUIJob(JobName.SHOW_BUBBLES) {
                scene?.showBubbles(bubbles)
            }
        }

        wrapper?.liveBubbleDispatcher?.observe(this) { liveBubble ->
            scene?.updateBubble(liveBubble)
        }

        wrapper?.sectionsDispatcher?.observe(this) { sections ->
            JobManager.executeUIJob(JobName.SHOW_SECTIONS) {
                scene?.showSections(sections)
            }
        }
    }

    override fun onActivate() {
        super.onActivate()
        // Activation reloads with manually = false, which sets it apart from the user-triggered
        // reload in onRefresh.
        refresh(false)
        trackScreen(Screen.Home)
    }

    fun onRefresh() = refresh(true)

    fun onStoryClick(uiModel: StoryUiModel?) {
        wrapper?.getStories(uiModel)?.observe(this) { (metadata, stories) ->
            if (metadata.sectionIndex >= 0 && metadata.storyIndex >= 0) {
                setClickSource(
                    type = ClickSource.Type.BLOCK,
                    title = metadata.sectionTitle,
                    placement = ClickSourcePlacement(metadata.sectionPlacementTag),
                    rowNumber = (metadata.sectionIndex + 1).toString(),
                    tileNumber = (metadata.storyIndex + 1).toString(),
                )
                // Articles gets the whole list of sibling stories plus the start position, not
                // just the tapped slug.
                scene?.navigate(
                    Component.Articles,
                    Component.Home,
                    mapOf(
                        "extra_slug" to (uiModel?.id ?: ""),
                        "extra_position" to metadata.storyIndex,
                        "extra_items" to stories.serialize(Story.serializer().list)
                    )
                )
            }
        }
    }

    fun onTopicClick(name: String?) {
        // A null name returns before any tracking or navigation.
        val nonNullName = name ?: return
        wrapper?.getTopic(nonNullName)?.let { topic ->
            val index = wrapper.getTopicIndex(nonNullName)
            setClickSource(
                type = ClickSource.Type.SECTION,
                title = nonNullName,
                placement = ClickSourcePlacement(topic.adsTag.orEmpty()),
                rowNumber = (index + 1).toString()
            )
            // These extras match those sent when a Collection bubble with no deeplink opens a
            // topic.
            scene?.navigate(
                Component.Topic,
                Component.Home,
                mapOf(
                    "extra_path" to topic.path,
                    "extra_topic" to topic.name,
                    "ads_name" to topic.adsTag,
                    "is_tag" to false
                )
            )
        }
    }

    fun onBubbleClick(bubble: BubbleUiModel?) {
        val nonNullBubble = bubble ?: return
        wrapper?.getComponent(nonNullBubble)?.let { (topic, videoFeed) ->
            val index: Int = wrapper.bubblesDispatcher.value.orEmpty().indexOfFirst { it == nonNullBubble }
            val column = (index + 1).toString()
            if (topic != null) {
                setClickSource(
                    type = ClickSource.Type.BUBBLE,
                    title = topic.name,
                    placement = ClickSource.Placement.Bubble,
                    rowNumber = Constants.BUBBLE_CLICK_SOURCE_ROW_NUMBER,
                    tileNumber = column
                )

                val deeplink = getDeeplink(topic)
                // A non-blank deeplink wins over the bubble type. External topics open the URL in
                // the Browser component, and other topics hand the link to Deeplink with the
                // NewsApp source.
                if (!deeplink.isNullOrBlank()) {
                    if (topic.external) {
                        scene?.navigate(
                            Component.Browser,
                            Component.Home,
                            mapOf("extra_url" to getDeeplink(topic))
                        )
                    } else Deeplink().interpret(getDeeplink(topic), DeeplinkSource.NewsApp)
                } else {
                    // With no deeplink, Collection bubbles open the topic and LiveBlog bubbles
                    // open Articles with the topic path as the slug. Any other type records the
                    // click source but does not navigate.
                    if (nonNullBubble.type == BubbleUiModel.Type.Collection) {
                        scene?.navigate(
                            Component.Topic,
                            Component.Home,
                            mapOf(
                                "extra_path" to topic.path,
                                "extra_topic" to topic.name,
                                "ads_name" to topic.adsTag,
                                "is_tag" to false
                            )
                        )
                    } else {
                        if (nonNullBubble.type == BubbleUiModel.Type.LiveBlog) {
                            scene?.navigate(
                                Component.Articles,
                                Component.Home,
                                mapOf("extra_slug" to topic.path)
                            )
                        }
                    }
                }
            } else if (videoFeed != null) {
                // A bubble backed by a video feed is tracked as a sticky "live" click and then
                // opens the live player for that feed.
                setClickSource(
                    type = ClickSource.Type.BUBBLE,
                    title = "live",
                    placement = ClickSource.Placement.Bubble,
                    rowNumber = Constants.BUBBLE_CLICK_SOURCE_ROW_NUMBER,
                    tileNumber = column,
                    sticky = true
                )
                scene?.showLive(Component.Home, videoFeed)
            } else {
                // When the wrapper resolves neither a topic nor a video feed, the same sticky
                // "live" click source is recorded and the watch screen is shown.
                setClickSource(
                    type = ClickSource.Type.BUBBLE,
                    title = "live",
                    placement = ClickSource.Placement.Bubble,
                    rowNumber = Constants.BUBBLE_CLICK_SOURCE_ROW_NUMBER,
                    tileNumber = column,
                    sticky = true
                )
                scene?.showWatch()
            }
        }
    }

    private fun refresh(manually: Boolean = true) {
        // Each value from the reload stream drives the spinner: true shows it, and false hides it.
        wrapper?.reloadHomeContent(manually)?.observe(this) { isLive ->
            if (isLive) scene?.showSpinner(true)
            else scene?.hideSpinner()
        }
    }

    // The topic's uuid counts as a deeplink only when it parses to a URL with a host or a scheme.
    private fun getDeeplink(topic: Topic): String? = topic.uuid?.let { uuid ->
        val url = Url.from(uuid)
        // The unparsed uuid string is returned, not the Url built from it.
        if (url.host.isNullOrBlank().not() || url.scheme.isNullOrBlank().not()) uuid
        else null
    }

    /**
     * Separate names for the two UI jobs started in onLoad.
     */
    private object JobName {
        const val SHOW_BUBBLES = "HomeActor_ShowBubbles"
        const val SHOW_SECTIONS = "HomeActor_ShowSections"
    }

    private object Constants {
        /**
         * Every bubble click uses this fixed row, and only the tile number varies with the
         * bubble's position.
         */
        const val BUBBLE_CLICK_SOURCE_ROW_NUMBER = "1"
    }
}
