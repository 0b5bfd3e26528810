/*
 * Holds the stored prompt count and time that Upgrade uses to throttle and reset upgrade prompts.
 */
package au.com.raltalin.mobilex.repo.model.config

import au.com.raltalin.mobilex.data.Release
import kotlinx.serialization.Serializable

@Serializable
data class UpgradeStatus(
    val timestamp: Long,
    val count: Int = 0,
    val minBuild: Int = 0,
    val target: Release = Release.Production,
)
