/*
 * Serializable search box model with an optional hint and a required cancel button label.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class SearchBoxUIModel(
    val hint: String? = null,
    val cancelButtonLabel: String,
) : ComponentUIModel()
