/*
 * Lays out the alerts list from a mixed list of entities. Each ToggleUiModel gets a toggle row,
 * and every other entity gets a title row.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.TogglesAdapter
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.news.widgets.viewholders.TitleHolder

class AlertsAdapter(callback: ToggleUiModel.Callback?) : RecyclerUtils.Adapter<Any>() {

    /**
     * Any entity that is not a ToggleUiModel, such as a section header, is treated as a SECTION.
     */
    override fun getViewType(entity: Any): ViewType {
        return if (entity is ToggleUiModel) {
            ViewType.ENTITY
        } else {
            ViewType.SECTION
        }
    }

    init {
        addHolderType(ViewType.ENTITY, R.layout.viewholder_toggle, TogglesAdapter.ToggleHolder::class.java)
            .parameter(ToggleUiModel.Callback::class.java, callback)
        addHolderType(ViewType.SECTION, R.layout.viewholder_title, TitleHolder::class.java)
    }
}
