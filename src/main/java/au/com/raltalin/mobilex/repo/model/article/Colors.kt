/*
 * Serializable pair of optional light and dark colour strings, each defaulting to null.
 */
package au.com.raltalin.mobilex.repo.model.article

import kotlinx.serialization.Serializable

@Serializable
data class Colors(val light: String? = null, val dark: String? = null)
