/*
 * Drives the accessibility or display settings screen. onLoad reads the launch params and
 * subscribes the scene to the wrapper's streams. onActivate refreshes the wrapper and reports the
 * screen to analytics, using any override decoded in onLoad. User actions go straight to the
 * wrapper, and its observed streams then update the scene. onDismiss logs a font-size interaction
 * only if the scale changed.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AccessibilityActor(
    scene: AccessibilityScene?,
    private val wrapper: AccessibilityWrapper? = AccessibilityWrapper(),
) : Actor<AccessibilityScene>(scene, wrapper) {

    private object Constants {
        const val TITLE_RES_ACCESSIBILITY = "accessibility"
        const val TITLE_RES_DISPLAY = "display"
    }

    private var screenDataOverride: AnalyticsScreen? = null

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        (params["extra_analytics_screen_override"] as? String)?.let {
            // The param holds an AnalyticsScreen as JSON text; decodeFromString throws on
            // malformed JSON.
            screenDataOverride = Json.decodeFromString<AnalyticsScreen?>(it)
        }

        // Only the exact string "Articles" counts as opened from an article; a missing or
        // non-string value gives false.
        val fromArticle = (params["extra_component"] as? String) == "Articles"

        titleRes = if (fromArticle) Constants.TITLE_RES_ACCESSIBILITY else Constants.TITLE_RES_DISPLAY

        // Subscribe to theme changes
        if (!fromArticle) {
            wrapper?.themes?.observe(this) { themes ->
                scene?.showThemes(themes, getLocalised("theme_desc"))
            }
        }

        // Destructures the emitted value into font and preview UI models; fromArticle is captured
        // from this onLoad call.
        wrapper?.accessibility?.observe(this) { (fontUI, previewUI) ->
            scene?.showAccessibility(fontUI, previewUI, fromArticle)
        }

        wrapper?.update?.observe(this) { model ->
            model?.let {
                scene?.updateTheme(it)
            }
        }
    }

    override fun onActivate() {
        super.onActivate()
        wrapper?.refresh()
        // A decoded override takes the place of the default Theme screen when tracking.
        screenDataOverride?.let { screenData ->
            trackScreen(screenData)
        } ?: run {
            trackScreen(Screen.Theme)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (wrapper?.isFontScaleUpdated() == true) {
            trackUserInteraction()
        }
    }

    fun onThemeToggle(uiModel: ToggleUiModel?) {
        wrapper?.toggle(uiModel)
    }

    fun onSliderUpdate(milestone: Int) {
        wrapper?.updateFont(milestone)
    }

    fun onFontIncreaseClick() {
        // Steps the font up one milestone; the decrease handler passes -1.
        wrapper?.updateFontBy(1)
    }

    fun onFontDecreaseClick() {
        wrapper?.updateFontBy(-1)
    }

    private fun trackUserInteraction() {
        val data = AnalyticsUserInteraction(
            AnalyticsUserInteraction.Type.OnBoarding, "settings", "fontsize"
        )
        trackUserInteraction(data)
    }
}
