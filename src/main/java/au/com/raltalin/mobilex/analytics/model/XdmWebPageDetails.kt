/*
 * Holds page details for kotlinx serialization, with url and sbs encoded under the keys "URL" and
 * "_sbs".
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so name and pageViews accept null but still must be passed.
 */
@Serializable
data class XdmWebPageDetails(
    @SerialName("URL") val url: String,
    @SerialName("_sbs") val sbs: XdmWebPageDetailsSbs,
    val name: String?,
    val pageViews: XdmCounter?,
)
