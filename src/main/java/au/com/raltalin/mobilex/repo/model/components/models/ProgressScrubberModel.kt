/*
 * Carries serializable display settings for a progress scrubber; every field is optional.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Since each property has a default, kotlinx.serialization decodes input that omits any of them,
 * leaving null, or false for showThumb.
 */
@Serializable
data class ProgressScrubberModel (
    val label: String? = null,
    val badgeData: BadgeModel? = null,
    val seekRangePair: List<String>? = null,
    val progressActiveColour: String? = null,
    val progressInactiveColour: String? = null,
    val showThumb: Boolean = false
)
