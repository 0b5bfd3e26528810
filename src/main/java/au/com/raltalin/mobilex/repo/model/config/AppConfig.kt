/*
 * Holds decoded app configuration: ad tags by key and settings links, each null when absent.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(

    @SerialName("ad_tags")
    val adsTag: Map<String, String?>? = null,

    @SerialName("settings")
    val links: Links? = null

)
