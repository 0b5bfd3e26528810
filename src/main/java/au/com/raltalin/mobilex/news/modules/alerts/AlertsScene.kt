/*
 * Declares what the alerts view offers its actor: showing sections of alerts, updating one toggle,
 * a popup with two buttons, and opening notification settings.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

interface AlertsScene : Scene {
    fun showAlerts(uiModels: List<SectionUiModel>)

    fun updateAlert(uiModel: ToggleUiModel)
    fun showPopup(title: String, message: String, okay: String, cancel: String)
    fun showSettings()
}
