/*
 * Wraps page tabs as one serializable ComponentUIModel; the list is null when no tabs are
 * supplied.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class PageTabsModel(
        val pageTabModelList: List<PageTabModel>? = null
) : ComponentUIModel()
