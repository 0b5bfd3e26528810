/*
 * Serializable model of a curated podcast set: a required uuid and tile list, plus nullable text
 * fields.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class CuratedPodcasts(
    val uuid: String,
    val appTileSet: List<AppTile>,
    val name: String?,
    val title: String?,
    val inLanguage: String?,
    val slug: String?,
)
