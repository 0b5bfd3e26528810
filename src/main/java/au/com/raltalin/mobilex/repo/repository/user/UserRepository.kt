/*
 * Wraps the suspend subscribe call in a callback style API. The email, the completion and the call
 * to a lazily built OdUserApi are handed to the inherited execute, which returns a nullable Job.
 */
package au.com.raltalin.mobilex.repo.repository.user

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.repo.model.user.UserStatus
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.repo.repository.user.od.OdUserApi

import kotlinx.coroutines.Job

open class UserRepository(endpoint: Endpoint = Endpoint.PROD) : Repository() {

    /**
     * OdUserApi resolves endpoint.od when it is constructed, so the host is only looked up on the
     * first subscribe.
     */
    private val userApi by lazy { OdUserApi(endpoint) }

    fun subscribe(
        email: String,
        source: String,
        subscriptions: Map<String, Boolean>,
        completion: (UserStatus?, Throwable?) -> Unit,
    ): Job? = execute(email, completion) { userApi.subscribe(email, source, subscriptions) }
}
