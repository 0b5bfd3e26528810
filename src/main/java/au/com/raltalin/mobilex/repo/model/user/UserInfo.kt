/*
 * Serializable user record; all four fields default to null when absent from input.
 */
package au.com.raltalin.mobilex.repo.model.user

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val uuid: String? = null,
    val email: String? = null,
    val osType: String? = null,
    val time: String? = null
)
