/*
 * Holds settings decoded by kotlinx.serialization, where every absent key except frequency takes
 * its default.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Setting constructor(
    internal val frequency: Int,
    internal val maxTimes: Int = 3,
    internal val force: Boolean? = false,
    internal val minBuild: String? = null,
    @SerialName("release") internal val target: String? = "Production"
)
