package au.com.raltalin.mobilex.news.modules.main

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.main.model.TabUiModel

/**
 * Display operations MainActor calls; implementations render the tabs, prompts and errors.
 */
interface MainScene : Scene {
    /** Shows an offline error message. */
    fun showOffline(
        message: String,
        button: String
    )

    /** Shows the app tab pager on the given tabs. */
    fun showTabs(uiModels: List<TabUiModel>)

    /** Shows the given tab. */
    fun showTab(
        index: Int,
        external: Boolean = false
    )

    /** Shows the top of the given tab. */
    fun showTop(index: Int)

    /** Shows an app upgrade prompt with the given details. */
    fun showUpgrade(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        cancelable: Boolean
    )

    /** Shows the app in the store. */
    fun showStore(appUrl: String)

    /** Updates whether the app may track the user based on the given status. */
    fun updateAppTracking(allowed: Boolean) {}
}
