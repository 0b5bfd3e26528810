/*
 * Wraps a serialized reply: an optional message, an optional payload of type T, and a status code
 * that defaults to 200 when absent.
 */
package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class Response<T>(
    @SerialName("message")
    val message: String? = null,
    @SerialName("statusCode")
    val status: Int = 200,
    @SerialName("data")
    val data: T? = null
)
