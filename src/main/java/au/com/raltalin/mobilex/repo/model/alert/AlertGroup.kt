/*
 * Titled list of alerts, serialized under the JSON key groups.
 */
package au.com.raltalin.mobilex.repo.model.alert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlertGroup(
    val title: String,
    @SerialName("groups")
    val alerts: List<Alert>
)
