/*
 * Holds one video's descriptive metadata as an immutable value that kotlinx.serialization can
 * encode and decode.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding input that lacks any field fails.
 */
@Serializable
data class XdmSbsMediaVideoDetails(
    val title: String,
    val category: String,
    val channel: List<String>,
    val contentType: String,
    val programName: String,
    val genre: List<String>,
    val subgenre: List<String>,
    val language: List<String>,
    val country: List<String>,
)
