/*
 * Serializable vocabulary record nested inside Term.
 */
package au.com.raltalin.mobilex.repo.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the null defaults.
 */
@Serializable
data class Vocabulary(
    val name: String? = null,
    val machineName: String? = null,
    val authorityUri: String? = null,
)
