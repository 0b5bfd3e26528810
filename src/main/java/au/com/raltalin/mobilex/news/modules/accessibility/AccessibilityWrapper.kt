/*
 * Holds the accessibility screen's state, the theme options and the text size, and publishes it
 * through Dispatch values. themes is built once from UserData and then kept current in place:
 * toggle and refresh change the option models through sync and push each changed one through
 * update. Font changes rebuild the font and preview pair in accessibility. Theme changes are
 * written both to UserData and to OsSettings.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.domain.models.FontScale
import au.com.raltalin.mobilex.news.extension.darkMode
import au.com.raltalin.mobilex.news.extension.fontScale
import au.com.raltalin.mobilex.news.extension.theme
import au.com.raltalin.mobilex.news.modules.accessibility.model.FontUiModel
import au.com.raltalin.mobilex.news.modules.accessibility.model.PreviewUiModel
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData

class AccessibilityWrapper : Wrapper() {
    private val userData by lazy { UserData.shared }

    /**
     * A blank description key gives a null desc, and a null desc makes that option a radio option,
     * which is how Dark and Light are built.
     */
    private val options by lazy {
        mapOf<UiTheme, Pair<String, String>>(
            UiTheme.Default to Pair("system_theme", "system_theme_desc"),
            UiTheme.Dark to Pair("dark_theme", ""),
            UiTheme.Light to Pair("light_theme", "")
        )
    }

    val themes by lazy {
        Dispatch<List<ToggleUiModel>>().apply {
            // Themes without an options entry are dropped. Each model is synced at once, so Dark
            // and Light start with the opacity, enabled state and status that match the stored
            // theme.
            value = UiTheme.entries.mapNotNull { theme ->
                options[theme]?.run {
                    val desc = second.ifBlank { null }?.getLocalised()
                    ToggleUiModel(
                        key = theme.name,
                        title = first.getLocalised(),
                        desc = desc,
                        radio = desc.isNullOrBlank(),
                        _status = theme.getStatus()
                    ).also { it.sync() }
                }
            }
        }
    }

    /**
     * Carries one changed option at a time. One change can set it several times in a row, and
     * toggle can set it to null.
     */
    val update by lazy {
        Dispatch<ToggleUiModel?>()
    }

    val accessibility by lazy {
        Dispatch<Pair<FontUiModel, PreviewUiModel>>().apply {
            value = fontUiModel to previewUiModel
        }
    }

    private val darkModeEnabled
        get() = userData.darkMode

    /**
     * These are getters, so each read reflects the currently stored font scale. milestone is that
     * scale's ordinal within FontScale.
     */
    private val fontUiModel
        get() = FontUiModel(
            section = "accessibility".getLocalised(),
            title = "text_size".getLocalised(),
            milestone = userData.fontScale.ordinal,
            total = FontScale.entries.size
        )

    private val previewUiModel
        get() = PreviewUiModel(
            name = "preview".getLocalised(),
            topic = "topic_preview".getLocalised(),
            title = "title_preview".getLocalised(),
            body = "desc_preview".getLocalised(),
            scale = userData.fontScale.scale
        )

    /**
     * Captured when the wrapper is built, so isFontScaleUpdated reports only changes made since
     * then.
     */
    private var initialFontScale: Int? = userData.fontScale.ordinal

    //region Public Methods for Internal Usage
    /** Check if the font size preference is updated */
    fun isFontScaleUpdated(): Boolean =
        initialFontScale != userData.fontScale.ordinal

    internal fun refresh() {
        // The system option is skipped because sync leaves it untouched.
        themes.value?.filter { !it.equalsTo(UiTheme.Default) }?.forEach {
            it.sync()
            update.value = it
        }
    }

    internal fun toggle(uiModel: ToggleUiModel?) {
        if (uiModel?.equalsTo(UiTheme.Default) == true) {
            // status is the new state of the system option: true when it was off. Turning it off
            // picks Dark or Light from the current dark mode; for example, dark mode on gives
            // Dark.
            val status = userData.theme != UiTheme.Default
            userData.theme = if (status) UiTheme.Default
                else if (darkModeEnabled) UiTheme.Dark
                else UiTheme.Light

            uiModel._status = status
            update.value = uiModel

            // The other options are re-synced, so they become disabled at 0.4 opacity while
            // following the system, or enabled at full opacity otherwise.
            themes.value?.filter { it.id != uiModel.id }?.forEach {
                it.sync()
                update.value = it
            }

            OsSettings.uiTheme = userData.theme

            return
        }

        val uiTheme = UiTheme.entries.firstOrNull { uiModel?.key.equals(it.name, ignoreCase = true) }

        // Ignores unknown keys, a theme already set in OsSettings, and disabled options, which is
        // the state Dark and Light are in while the system theme is on.
        if (uiTheme == null || uiTheme == OsSettings.uiTheme || uiModel?.enabled == false) {
            return
        }

        userData.theme = uiTheme
        val active = themes.value?.firstOrNull { it.status }

        // Clears the previously active option and then marks the chosen one. When no option was
        // active, update is first set to null.
        active?.let { it.sync(status = false) }.run { update.value = this }
        uiModel?.let { it.sync(status = true) }.run { update.value = this }

        OsSettings.uiTheme = uiTheme
    }

    internal fun updateFont(milestone: Int) {
        // Indexes FontScale directly, so milestone must lie within its indices or this throws.
        userData.fontScale = FontScale.entries[milestone]
        accessibility.value = fontUiModel to previewUiModel
    }

    /**
     * For example, ordinal 2 with delta -1 gives 1 and updates the font. A result outside the
     * indices is dropped and nothing changes.
     */
    internal fun updateFontBy(delta: Int) {
        (userData.fontScale.ordinal + delta)
            .run { if (this in FontScale.entries.indices) this else null }
            ?.run { updateFont(milestone = this) }
    }
    //endregion

    //region Private Methods
    /** Get the status of each radio button of the theme options style preference */
    private fun UiTheme.getStatus(): Boolean =
        userData.theme == this

    /** Updates opacity, enabled state and status of the dark and light options; the system option is left as is. */
    private fun ToggleUiModel.sync(status: Boolean? = null) =
        if (!equalsTo(UiTheme.Default)) {
            // True when the stored theme follows the system. Dark and Light are then dimmed to 0.4
            // and disabled.
            val isSyncSystem = userData.theme == UiTheme.Default
            _opacity = getOpacity(isSyncSystem)
            _enabled = !isSyncSystem
            // Without an explicit status, the option that matches the current dark mode is marked,
            // so while following the system the shown choice mirrors it.
            _status = status ?: (
                (equalsTo(UiTheme.Dark) && darkModeEnabled) ||
                    (equalsTo(UiTheme.Light) && !darkModeEnabled)
                )
            this
        } else {
            this
        }

    private fun ToggleUiModel.equalsTo(uiTheme: UiTheme): Boolean =
        id == uiTheme.name

    /**
     * true gives the dimmed 0.4 value, false gives full 1.0.
     */
    private fun getOpacity(opaque: Boolean): Double = if (opaque) 0.4 else 1.0
    //endregion
}
