/*
 * Serializable pause, seek and stop flags; absent fields decode as false.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.Serializable

@Serializable
class Controls(
    val pause: Boolean? = false,
    val seek: Boolean? = false,
    val stop: Boolean? = false,
)
