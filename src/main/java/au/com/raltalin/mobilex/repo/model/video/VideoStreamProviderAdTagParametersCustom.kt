/*
 * Carries a custom set of ad tag parameters for a video stream as optional strings, mapped to and
 * from serialized keys by kotlinx.serialization.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoStreamProviderAdTagParametersCustom(
    val cxid: String? = null,
    val collections: String? = null,
    val device: String? = null,
    val genre: String? = null,
    val ifa: String? = null,
    @SerialName("ifa_type") val ifaType: String? = null,
    @SerialName("ifaoptout") val ifaOptout: String? = null,
    @SerialName("ipaddress") val ipAddress: String? = null,
    @SerialName("devicelanguage") val deviceLanguage: String? = null,
    @SerialName("programname") val programName: String? = null,
    val ratings: String? = null,
    val scor: String? = null,
    val season: String? = null,
    val uid: String? = null,
    val vid: String? = null,
    val weltazo: String? = null,

    )
