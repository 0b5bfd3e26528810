/*
 * Extends the base Scene with shared screen actions: title, spinner, dismiss, alert banner and
 * navigation by Component, where from and payload default to null.
 */
package au.com.raltalin.mobilex.news.modules.common

import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel

interface Scene : au.com.raltalin.mobilex.saw.Scene {
    fun showTitle(text: String?, drawable: String? = null)
    fun dismiss()
    fun showSpinner(initial: Boolean = false)
    fun hideSpinner()
    fun navigate(to: Component, from: Component? = null, payload: Map<String, Any?>? = null)
    fun showAlertBanner(uiModel: AlertBannerUiModel)
}
