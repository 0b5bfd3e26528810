/*
 * Serializable pair of optional channel and program identifiers, both defaulting to null.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class RadioProgram(
    val channel:String? = null,
    val programId:String? = null)
