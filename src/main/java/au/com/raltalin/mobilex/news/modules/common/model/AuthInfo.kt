/*
 * Holds a host with user name and password, serializable through kotlinx.serialization.
 */
package au.com.raltalin.mobilex.news.modules.common.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthInfo(
    val host: String,
    val user: String,
    val password: String
)
