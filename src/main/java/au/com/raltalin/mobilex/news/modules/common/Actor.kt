/*
 * Connects a scene actor to analytics and to the scene's title. It does this through an optional
 * wrapper and the shared analytics instance. Activation subscribes the wrapper and deactivation
 * unsubscribes it. Screen tracking sends a page view, tagged with the current shared click source,
 * to app analytics. It also reports the page to Chartbeat, whose URL, page name and section come
 * from one screen name. When the wrapper, Chartbeat or a matching analytics instance is absent,
 * the matching calls do nothing.
 */
package au.com.raltalin.mobilex.news.modules.common

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.analytics.Chartbeat
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsTargetData
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.analytics.model.AppAnalyticsData
import au.com.raltalin.mobilex.news.analytics.model.ClickSourcePlacement
import au.com.raltalin.mobilex.news.analytics.model.ClickSourceType
import au.com.raltalin.mobilex.news.analytics.trackPage

/**
 * The wrapper may be null; every wrapper-dependent step (subscription, Chartbeat) is then skipped.
 */
open class Actor<SCENE : Scene>(
    scene: SCENE?,
    private val wrapper: Wrapper?,
) : au.com.raltalin.mobilex.saw.Actor<SCENE>(scene, wrapper) {

    /**
     * Looked up on each read; yields null when there is no shared analytics instance or it is not
     * an AppAnalytics, and then app tracking calls do nothing.
     */
    private val analytics get() = Analytics.shared as? AppAnalytics
    protected val chartbeat get() = wrapper?.chartbeat

    //region [CallbackFlow]

    override fun onActivate() {
        super.onActivate()
        // Subscribes only after the base activation has run; onDeactivate undoes this in the same
        // order.
        wrapper?.subscribe()
    }

    override fun onDeactivate() {
        super.onDeactivate()
        wrapper?.unsubscribe()
    }

    //endregion

    //region [Scene Life Cycle]

    fun onUserInteraction() {
        // Counts an action for the current scene in Chartbeat; nothing is reported without a
        // wrapper or Chartbeat.
        chartbeat?.trackAction(scene = scene)
    }

    /**
     * Write-only in effect: reading always yields null, while assigning passes the text, null
     * included, to the scene.
     */
    protected var title: String?
        get() = null
        set(value) {
            scene?.showTitle(value)
        }

    // Resource key of the title; blank keys are ignored
    protected var titleRes: String?
        get() = null
        set(value) {
            value?.takeIf { it.isNotBlank() }?.let {
                scene?.showTitle(Resource.getString(it))
            }
        }

    //endregion

    //region [Tracking]

    fun trackScreen(
        screen: Screen,
        tertiaryCategory: String? = null,
        quaternaryCategory: String? = null,
        quinaryCategory: String? = null,
        url: String? = null,
        chartbeatScreen: Screen? = null
    ) {
        // The first category is always "news" and the second is the screen's name; the rest are
        // passed through.
        trackScreen(
            screenData = AnalyticsScreen(
                "news",
                screen.name,
                tertiaryCategory,
                quaternaryCategory,
                quinaryCategory,
                url
            ),
            chartbeatScreen = chartbeatScreen
        )
    }

    fun trackScreen(screenData: AnalyticsScreen, chartbeatScreen: Screen? = null) {
        // The page view carries whatever click source is currently shared, mapped for analytics.
        analytics?.trackPage(
            AppAnalyticsData(
                type = AnalyticsType.PageView,
                screen = screenData,
                clickSource = clickSource.mapToAnalytics()
            )
        )

        // When chartbeatScreen is given, its name replaces screenData.name for the URL, page name
        // and section; e.g. "Sport:Cricket" gives the section ["news - Sport"], while "Home" gives
        // an empty list.
        chartbeat?.trackPage(
            scene = scene,
            url = Chartbeat.Config.getPageUrl(chartbeatScreen?.name ?: screenData.name),
            pageName = Chartbeat.Config.getNativePageName(chartbeatScreen?.name ?: screenData.name),
            section = (chartbeatScreen?.name ?: screenData.name).toChartbeatSection)
    }

    /**
     * One interaction feeds both app analytics and a Chartbeat action.
     */
    fun trackUserInteraction(
        userInteraction: AnalyticsUserInteraction,
        targetData: AnalyticsTargetData? = null
    ) {
        analytics?.trackUserInteraction(userInteraction, targetData)
        chartbeat?.trackAction(scene = scene)
    }

    //endregion

    //region [OpenUrl]

    open fun onParams(payload: Map<String, Any>) = Unit

    //endregion

    //region [ClickSource]

    fun setClickSource(
        title: String,
        type: ClickSourceType,
        placement: ClickSourcePlacement,
        rowNumber: String? = null,
        tileNumber: String? = null,
        sticky: Boolean = false
    ) {
        // A blank title leaves the shared click source as it was.
        title.takeIf { it.isNotBlank() }?.let {
            clickSource.set(
                title = it,
                type = type,
                placement = placement,
                rowNumber = rowNumber,
                tileNumber = tileNumber,
                sticky = sticky
            )
        }
    }

    /**
     * True when the shared click source passes its own validity check.
     */
    protected val hasClickSource get() = clickSource.isValid()

    // "Home" has no section; otherwise the part before the first ':' is used
    private val String?.toChartbeatSection: List<String>
        get() = this?.takeIf { it != "Home" }?.split(":")?.first()?.let { listOf("news - $it") } ?: emptyList()

    //endregion
}
