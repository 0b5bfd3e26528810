/*
 * Serializable tile state holding a list of radio option strings, a selected option string and an
 * optional enabled flag that defaults to true.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class RadioButtonsTileUIModel(
    val tileControlEnabled: Boolean? = true,
    val selectedOption: String,
    val radioOptions: List<String>
) : ComponentUIModel()
