/*
 * Suspend contract for subscribing an email, with a source, to flagged subscriptions.
 */
package au.com.raltalin.mobilex.repo.repository.user

import au.com.raltalin.mobilex.repo.model.user.UserStatus

interface UserApi {
    suspend fun subscribe(
        email: String,
        source: String,
        subscriptions: Map<String, Boolean>,
    ): UserStatus?
}
