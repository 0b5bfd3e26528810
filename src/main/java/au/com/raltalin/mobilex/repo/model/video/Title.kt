/*
 * Holds an optional title and subtitle, each null when absent from input.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
data class Title(
   val title: String? = null,
   val subtitle: String? = null
)
