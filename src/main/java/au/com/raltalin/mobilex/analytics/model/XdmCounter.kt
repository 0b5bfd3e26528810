/*
 * Serializable wrapper that holds one integer count value.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
data class XdmCounter(
    val value: Int,
)
