/*
 * Drives the settings screen by turning user actions into calls on its scene and wrapper. On load
 * it observes the wrapper's sections, shows each non-null list and starts the section load as a
 * named UI job. Entry taps record a click source, then pick navigation, copying, an environment
 * picker or a web link by setting type. App version taps go through a debounced shared flow, and
 * the flow's collector reports developer mode progress on the main dispatcher. Deactivation
 * cancels the coroutine scope that hosts this collector.
 */
package au.com.raltalin.mobilex.news.modules.settings

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.ClickSourcePlacement
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.ClickSource
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.model.DeveloperModeStatus
import au.com.raltalin.mobilex.news.modules.settings.model.SettingType
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActor
internal constructor(scene: SettingsScene, private val wrapper: SettingsWrapper?)
    : Actor<SettingsScene>(scene, wrapper)
{

    constructor(scene: SettingsScene) : this(scene, SettingsWrapper())

    // No replay and one extra buffer slot, so tryEmit can queue one tap without suspending; when
    // the slot is full, tryEmit returns false and that tap is dropped.
    private val clickEventFlow = MutableSharedFlow<Unit>(0, 1)
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    // 300 ms: taps at 0, 100 and 200 ms give one handleDeveloperModeState call, at about 500 ms.
    private val debouncePeriod = 100 * 3L

    init {
        // Taps on the app version entry are debounced before updating developer mode
        coroutineScope.launch {
            clickEventFlow.debounce(debouncePeriod).collect {
                // The collector runs on Dispatchers.Default, so it switches to Main before
                // touching the scene.
                withContext(Dispatchers.Main) {
                    handleDeveloperModeState()
                }
            }
        }
    }


    private object JobName {
        const val LOAD_SECTIONS = "SettingsActor_LoadSections"
    }

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        titleRes = "settings"

        // The observer is registered before the load job starts, and null section values are
        // skipped.
        wrapper?.sections?.observe(this) {
            if (it != null) scene?.showSettings(it)
        }

        JobManager.executeUIJob(JobName.LOAD_SECTIONS) {
            wrapper?.loadSections()
        }
    }

    override fun onActivate() {
        super.onActivate()

        trackScreen(Screen.Settings)
    }

    override fun onDeactivate() {
        super.onDeactivate()

        cancelCoroutineScope()
    }

    fun onEntryClick(uiModel: SettingUiModel?) {
        uiModel?.let {
            setClickSource(
                it.type.name,
                ClickSource.Type.SETTINGS_ITEM,
                ClickSourcePlacement(it.title?.lowercase() ?: ""))

            when (it.type) {
                SettingType.Newsletters -> scene?.navigate(Component.Newsletters, Component.Settings)
                SettingType.Accessibility -> scene?.navigate(Component.Accessibility, Component.Settings)
                SettingType.AppWidget -> scene?.navigate(Component.Widget, Component.Settings)

                SettingType.Alerts -> {
                    // Read before navigating so the banner flag is passed in the extras; the badge
                    // observer falls back to the tapped model when the update yields null.
                    val shouldShowAlertsBanner = wrapper?.shouldShowAlertsBanner
                    wrapper?.updateBadge(it)?.observe(this) { updatedSetting ->
                        scene?.updateSetting(updatedSetting ?: uiModel)
                    }
                    scene?.navigate(Component.Alerts, Component.Settings, mapOf(
                        "extra_component" to "Settings",
                        "extra_should_show_alerts_banner" to shouldShowAlertsBanner
                    ))
                }

                SettingType.Review -> scene?.navigate(
                    Component.Tutorial,
                    Component.Settings,
                    mapOf("extra_component" to "Settings"))

                SettingType.DeviceID -> copyToBoard(it.desc)

                // An empty endpoint list is mapped to null, so no picker is shown.
                SettingType.Environment -> wrapper?.endpoints?.let { endpoints ->
                    if (endpoints.isNotEmpty())
                        endpoints else null
                }?.let { endpoints ->
                    scene?.showConfig("Pick Environment & Restart!", endpoints)
                }

                // Each tap only emits into the flow; the developer mode state is fetched after the
                // taps stop.
                SettingType.AppVersion -> handleDeveloperModeStateWithDebounce()

                else -> wrapper?.getWebLink(it.type)?.observe(this) {
                    // A blank URL becomes null, so nothing opens; rate and audio/on-demand types
                    // go to the store, and any other type opens in the web component.
                    it?.ifBlank {
                        null
                    }?.let { url ->
                        if (listOf(SettingType.RateApp, SettingType.SBSAudio, SettingType.SBSOD).contains(uiModel.type)) {
                            trackScreen(Screen.Store)
                            scene?.showStore(url)
                        } else {
                            scene?.navigate(Component.Web, Component.Settings, mapOf("extra_url" to url))
                        }
                    }
                }
            }
        }
    }

    fun onConfigSet(option: String?) {
        // Blank options are ignored, and restart runs only when the wrapper reports that a restart
        // is required.
        option?.ifBlank { null }?.let {
            wrapper?.setConfig(it)?.observe(this) { isRestartRequired ->
                scene?.takeIf { isRestartRequired }?.restart()
            }
        }
    }

    private fun handleDeveloperModeStateWithDebounce() = clickEventFlow.tryEmit(Unit)

    private suspend fun handleDeveloperModeState() {
        val state = wrapper?.fetchDeveloperModeState()
        // Developer status also reloads the sections; any other status shows no toast.
        if (state is DeveloperModeStatus.Developer) {
            scene?.showToast(getLocalised("message_developer_mode_developer"))
            wrapper?.loadSections()
        }
        else if (state is DeveloperModeStatus.Progress)
            // The step count from the status replaces the {STEPS} placeholder in the localised
            // text.
            scene?.showToast(getLocalised("message_developer_mode_progress").replace("{STEPS}", state.steps.toString()))
        else if (state is DeveloperModeStatus.DeveloperRedundant)
            scene?.showToast(getLocalised("message_developer_mode_developer_redundant"))
    }

    private fun copyToBoard(copyText: String?) {
        // A null text copies nothing.
        copyText?.let { scene?.copyToBoard(it) }
    }

    private fun cancelCoroutineScope() {
        coroutineScope.cancel()
    }

}
