/*
 * Declares what a settings screen must do for the feature; the Koin module passes each
 * implementation, with a wrapper from a view model, into a new SettingsActor.
 */
package au.com.raltalin.mobilex.news.modules.settings

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel

interface SettingsScene : Scene {

    fun showSettings(sections: List<SectionUiModel>)
    /**
     * Replaces a single row, unlike showSettings, which supplies the whole sectioned list.
     */
    fun updateSetting(uiModel: SettingUiModel)
    fun showToast(message: String)
    fun showConfig(title: String, options: List<String>)
    fun showStore(appUrl: String)
    fun copyToBoard(copyText: String)
    fun restart()

}
