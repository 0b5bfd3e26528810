/*
 * Holds one news-app analytics event: the base type and common data plus optional article, video,
 * click-source, interaction and target attributes. The constructors build AnalyticsCommon from
 * screen, error and deeplink. toMap flattens everything into one key/value map.
 */
package au.com.raltalin.mobilex.news.analytics.model

import au.com.raltalin.mobilex.analytics.model.AnalyticsCommon
import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplink
import au.com.raltalin.mobilex.analytics.model.AnalyticsError
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType

class AppAnalyticsData (
    type: AnalyticsType,
    common: AnalyticsCommon,
    val article: AnalyticsArticleAttributes?,
    val video: AnalyticsVideoAttributes?,
    val clickSource: AnalyticsClickSource?,
    val userInteraction: AnalyticsUserInteraction?,
    val targetData: AnalyticsTargetData?
) : AnalyticsData(
    type,
    common,
) {
    /**
     * Type-only shortcut: delegates to the screen-based constructor with a default screen and
     * every optional part null.
     */
    constructor(type: AnalyticsType) : this(
        type,
        AnalyticsScreen(),
        null,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Wraps screen, error and deeplink into a new AnalyticsCommon so callers never build it
     * themselves.
     */
    constructor(
        type: AnalyticsType,
        screen: AnalyticsScreen = AnalyticsScreen(),
        deeplink: AnalyticsDeeplink? = null,
        error: AnalyticsError? = null,
        article: AnalyticsArticleAttributes? = null,
        video: AnalyticsVideoAttributes? = null,
        clickSource: AnalyticsClickSource? = null,
        userInteraction: AnalyticsUserInteraction? = null,
        targetData: AnalyticsTargetData? = null
    ) : this(
        type = type,
        common = AnalyticsCommon(
            screen = screen,
            error = error,
            deeplink = deeplink,
        ),
        article = article,
        video = video,
        clickSource = clickSource,
        userInteraction = userInteraction,
        targetData = targetData
    )

    override fun toMap(): Map<String, Any?> {
        // interactionName is included only when non-null. Maps are merged left to right, so a
        // duplicate key takes the value from the later map, with clickSource winning over video,
        // article and common.
        return mapOf(
            "interactionName" to userInteraction?.name
        ).filterNullValues() + common.toMap() + (article?.toMap() ?: emptyMap()) + (video?.toMap() ?: emptyMap()) + (clickSource?.toMap() ?: emptyMap())
    }
}
