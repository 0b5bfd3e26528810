package au.com.raltalin.mobilex.repo.model.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Taxonomy fields are optional and stay null when missing from the payload.
 */
@Serializable
data class Taxonomy(
    val genre: List<Entry>? = null,
    val subGenre: List<Entry>? = null,
    val channel: List<Entry>? = null,
    val grouping: List<Entry>? = null,
    @SerialName("footballCompetition") val competition: List<Entry>? = null,
    @SerialName("footballTeam") val team: List<Entry>? = null,
    @SerialName("footballMatches") val match: List<Entry>? = null,
    @SerialName("footballRound") val round: List<Entry>? = null,
    val section: List<Entry>? = null,
    val subject: List<Entry>? = null,
    val useType: String? = null
)
