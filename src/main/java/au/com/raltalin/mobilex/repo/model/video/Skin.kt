/*
 * Player skin settings decoded by kotlinx.serialization; missing keys take the defaults shown,
 * while an explicit null in the input stays null.
 */
package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The html property maps to the serialized key HTML.
 */
@Serializable
data class Skin(
    val startFullscreen: Boolean? = false,
    val hideOsdTimeout: Long? = 0L,
    val hideOsdInstantly: Boolean? = false,
    val showAdRemaining: Boolean? = false,
    val showOsd: Boolean? = false,
    val rampedSeek: Boolean? = false,
    val noUserInput: Boolean? = false,
    val closeOnLastPlayed: Boolean? = false,
    @SerialName("HTML") val html: String? = ""
)
