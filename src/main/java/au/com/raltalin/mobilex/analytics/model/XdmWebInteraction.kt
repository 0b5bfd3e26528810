/*
 * Serializable data model holding a link-click counter, a required type string, an optional name
 * and an optional nested block stored under the "_sbs" key.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmWebInteraction(
    @SerialName("_sbs") val sbs: Sbs?,
    val linkClicks: XdmCounter,
    val name: String?,
    val type: String,
) {
    companion object {
        const val OTHER = "other"
    }

    @Serializable
    data class Sbs(
        val interactionName: String,
        val interactionClick: Int,
    )
}
