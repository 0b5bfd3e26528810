/*
 * Sends a newsletter subscription as a JSON PATCH to /newsletters/email on the od host for the
 * endpoint. The reply is decoded as UserStatus.
 */
package au.com.raltalin.mobilex.repo.repository.user.od

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.content
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.user.UserStatus
import au.com.raltalin.mobilex.repo.repository.user.UserApi

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod

internal class OdUserApi(val endpoint: Endpoint) : HttpEngine(endpoint.od), UserApi {

    private val path = "/newsletters/email"

    override suspend fun subscribe(
        email: String,
        source: String,
        subscriptions: Map<String, Boolean>,
    ) = try {
        request<UserStatus>(
            path = path,
            method = HttpMethod.Patch,
            body = UserPayload(email, source, subscriptions).content(ContentType.Application.Json),
        )
    } catch (e: ClassCastException) {
        // A ClassCastException raised during the request becomes status "202" with the exception
        // message; other exceptions propagate.
        UserStatus("202", e.message)
    }
}
