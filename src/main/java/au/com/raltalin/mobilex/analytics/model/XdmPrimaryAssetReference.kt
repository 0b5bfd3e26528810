/*
 * Serializable reference carrying one identifier, encoded under the JSON key "_id".
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmPrimaryAssetReference(
    @SerialName("_id") val id: String,
)
