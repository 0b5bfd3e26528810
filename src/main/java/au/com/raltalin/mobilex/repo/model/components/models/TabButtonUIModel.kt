package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * A TAB_BUTTON component as served: only the common type and accessibility fields.
 */
@Serializable
class TabButtonUIModel : ComponentUIModel()
