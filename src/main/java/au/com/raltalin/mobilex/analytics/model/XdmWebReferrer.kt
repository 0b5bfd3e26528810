/*
 * Kotlinx-serializable referrer model that nests the nullable previous page name and click source
 * under the "_sbs" key.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmWebReferrer (
    @SerialName("_sbs")
    val sbs: Custom?
) {
    @Serializable
    data class Custom (
        val previousPageName: String?,
        val clickSource: XdmClickSource?
    )
}
