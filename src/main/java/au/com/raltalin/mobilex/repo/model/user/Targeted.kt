package au.com.raltalin.mobilex.repo.model.user

import kotlinx.serialization.Serializable

/**
 * A release group: the devices in it, by id or by device name.
 */
@Serializable
data class Targeted(
    val deviceIds: List<String>? = null,
    val deviceName: String? = null,
)
