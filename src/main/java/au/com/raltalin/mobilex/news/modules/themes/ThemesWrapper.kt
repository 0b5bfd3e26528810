/*
 * Builds theme toggle models once in UiTheme order, publishes them through themes, and pushes
 * later single changes through update. The Default entry switches between following the system and
 * pinning whichever theme darkMode resolves to, while Dark and Light select directly. Each change
 * writes userData first, then syncs models, then stores settings.
 */
package au.com.raltalin.mobilex.news.modules.themes

import au.com.raltalin.mobilex.foundation.res.getRes
import au.com.raltalin.mobilex.news.extension.getTheme
import au.com.raltalin.mobilex.news.extension.isDarkMode
import au.com.raltalin.mobilex.news.extension.setTheme
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.Settings
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.settings.uiTheme
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.inject

//#region Types
private typealias Options = Map<UiTheme, Pair<String, String>>
//#endregion Types

class ThemesWrapper : Wrapper() {
    //#region Properties - Service
    private val settings: Settings? by inject()
    //#endregion Properties - Service

    //#region Properties
    private val userData by lazy {
        UserData.shared
    }
    // Label and hint resource keys per theme; a blank hint means none, and an unmapped theme gets
    // no toggle.
    private val options: Options by lazy {
        mapOf(
            UiTheme.Default to ("system_theme" to "system_theme_desc"),
            UiTheme.Dark to ("dark_theme" to ""),
            UiTheme.Light to ("light_theme" to "")
        )
    }
    private val darkMode: Boolean
        get() = isDarkMode(userData, settings)
    //#endregion Properties

    //#region Properties - Event
    val themes: Dispatch<List<ToggleUiModel>> by lazy {
        Dispatch<List<ToggleUiModel>>().apply {
            // Only Default has a hint, so it alone gets compact false; Dark and Light get null
            // hints and compact true.
            value = UiTheme.values().mapNotNull { theme ->
                options[theme]?.let { data ->
                    val (key, hint) = data
                    val altHint = hint.takeIf { it.isNotBlank() }?.getRes()
                    ToggleUiModel(
                        key = theme.name,
                        label = key.getRes(),
                        hint = altHint,
                        compact = altHint.isNullOrBlank(),
                        status = theme.getStatus()
                    ).sync()
                }
            }
        }
    }
    val update by lazy {
        Dispatch<ToggleUiModel>()
    }
    //#endregion Properties - Event

    //#region Methods - Interaction
    internal fun refresh() {
        // Re-syncs Dark and Light in place and emits each through update.
        themes.value.filterNot {
            it.equalsTo(UiTheme.Default)
        }.forEach {
            update.value = it.sync()
        }
    }

    internal fun toggle(uiModel: ToggleUiModel?) {
        when {
            uiModel != null && uiModel.equalsTo(UiTheme.Default) -> {
                // True when the system theme is off: current Light gives true and selects Default;
                // current Default with darkMode gives false and pins Dark.
                val isEnabled = getTheme(userData) != UiTheme.Default
                setTheme(
                    userData, when {
                        isEnabled -> UiTheme.Default
                        darkMode -> UiTheme.Dark
                        else -> UiTheme.Light
                    }
                )
                // sync skips Default, so its status is set here directly.
                update.value = uiModel.apply { _status = isEnabled }
                themes.value.filter {
                    it.id != uiModel.id
                }.forEach {
                    update.value = it.sync()
                }
                settings?.uiTheme = getTheme(userData)
            }

            else -> UiTheme.values().find {
                // Case-insensitive match of key with enum name; a null model matches nothing and
                // the call does nothing.
                uiModel?.key.equals(
                    it.name, ignoreCase = true
                )
            }?.takeIf {
                // Skips the theme already in settings and disabled toggles; with settings null the
                // first check always passes.
                it != settings?.uiTheme && (uiModel?.enabled ?: true)
            }?.apply {
                setTheme(userData, this)
                // Emits the first toggle currently on, synced to off, before the chosen one is
                // synced on.
                update.value = themes.value.find { it.status }?.sync(status = false)
                update.value = uiModel?.sync(status = true)
                settings?.uiTheme = this
            }
        }
    }
    //#endregion Methods - Interaction

    //#region Methods - Helpers - Validation
    private fun UiTheme.getStatus(): Boolean = getTheme(userData) == this

    // The system theme toggle is left untouched; the others are disabled while it is active.
    private fun ToggleUiModel.sync(status: Boolean? = null): ToggleUiModel {
        if (!equalsTo(UiTheme.Default)) {
            val isEnabled = getTheme(userData) == UiTheme.Default
            _opacity = isEnabled.opacity
            _enabled = !isEnabled
            // Without an explicit status, Dark is on when darkMode is true and Light when it is
            // false.
            _status = status ?: with(
                equalsTo(UiTheme.Dark) && darkMode
                        || equalsTo(UiTheme.Light) && darkMode.not()
            ) {
                this
            }
        }
        return this
    }

    // Compares the id, not the key, with the enum name.
    private fun ToggleUiModel.equalsTo(theme: UiTheme): Boolean = id == theme.name

    private val Boolean.opacity: Double
        get() = if (this) 0.4 else 1.0
    //#endregion Methods - Helpers - Validation
}
