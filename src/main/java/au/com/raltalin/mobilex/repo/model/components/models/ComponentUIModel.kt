/*
 * Serializable base for component models: gives each a type string, empty by default, and optional
 * accessibility data, and makes each model a UiModel and a DataSource.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import au.com.raltalin.mobilex.repo.model.components.DataSource
import au.com.raltalin.mobilex.saw.UiModel
import kotlinx.serialization.Serializable

@Serializable
open class ComponentUIModel(
    open val type: String = "",
    open val accessibility: AccessibilityModel? = null
) : UiModel(), DataSource
