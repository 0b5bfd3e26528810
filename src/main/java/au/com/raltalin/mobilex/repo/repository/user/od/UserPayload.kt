/*
 * JSON request body for the subscription PATCH, with each subscription mapped to its flag.
 */
package au.com.raltalin.mobilex.repo.repository.user.od

import kotlinx.serialization.Serializable

@Serializable
internal data class UserPayload(
    val email: String,
    val source: String,
    val subscriptions: Map<String, Boolean>,
)
