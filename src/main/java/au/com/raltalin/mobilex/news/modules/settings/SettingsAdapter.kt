/*
 * Registers two holder types with the RecyclerUtils adapter and maps each list entity to one of
 * them. SettingUiModel items use the setting layout and SettingHolder, and all other entities use
 * the title layout and TitleHolder.
 */
package au.com.raltalin.mobilex.news.modules.settings

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel
import au.com.raltalin.mobilex.news.widgets.viewholders.SettingHolder
import au.com.raltalin.mobilex.news.widgets.viewholders.TitleHolder

class SettingsAdapter(delegate: RecyclerUtils.Delegate<Any>) : RecyclerUtils.Adapter<Any>(delegate) {

    init {
        addHolderType(ViewType.SETTING, R.layout.viewholder_setting, SettingHolder::class.java)
        addHolderType(ViewType.SECTION, R.layout.viewholder_title, TitleHolder::class.java)
    }

    /**
     * Anything that is not a SettingUiModel falls back to SECTION, so any other object in the list
     * is bound by TitleHolder.
     */
    override fun getViewType(entity: Any): ViewType? = when (entity) {
        is SettingUiModel -> ViewType.SETTING
        else -> ViewType.SECTION
    }

}
