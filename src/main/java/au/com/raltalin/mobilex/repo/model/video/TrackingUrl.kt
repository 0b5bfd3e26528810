/*
 * Holds one JSON tracking entry: offset and the "starttime"/"endtime" keys fall back to 0 when
 * missing, while event and url fall back to null.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackingUrl(
    val offset: Long? = 0,

    @SerialName("starttime")
    val startTime: Long? = 0,

    @SerialName("endtime")
    val endTime: Long? = 0,

    val event: String? = null,
    val url: String? = null
)
