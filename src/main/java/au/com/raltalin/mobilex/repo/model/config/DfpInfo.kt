/*
 * Holds three optional strings decoded by kotlinx.serialization from the keys daitag, daiAsset and
 * fallbackvid; any absent key becomes null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DfpInfo constructor(
    @SerialName("daitag") val adsTag: String? = null,
    @SerialName("daiAsset") val assetKey: String? = null,
    @SerialName("fallbackvid") val videoId: String? = null
)
