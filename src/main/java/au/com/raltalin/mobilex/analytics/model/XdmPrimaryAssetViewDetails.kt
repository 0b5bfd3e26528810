/*
 * Serializable record of a player's name, location and nested SDK version object.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmPrimaryAssetViewDetails(
    val playerName: String,
    val playerLocation: String,
    val playerSDKVersion: XdmPlayerSDKVersion,
) {
    companion object {
        /**
         * Companion constant, so it is never serialized with instances.
         */
        const val APP = "app"
    }
}
