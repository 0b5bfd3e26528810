/*
 * Holds one serializable alert whose mutable status starts from its default flag.
 */
package au.com.raltalin.mobilex.repo.model.alert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class Alert(
    val name: String,
    @SerialName("description") val desc: String,
    val tag: String,
    val cidSubgroup: String,
    @SerialName("default") val default: Boolean = false,
    val target: String? = null,
    val url: String? = null,
) {
    /**
     * As a body property, status is left out of the data class's equals, hashCode and copy.
     */
    var status: Status = if (default) Status.OptIn else Status.OptOut

    public enum class Status { OptIn, OptOut }
}
