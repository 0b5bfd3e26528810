/*
 * Serializable status whose private code is exposed only through isSuccessful.
 */
package au.com.raltalin.mobilex.repo.model.user

import kotlinx.serialization.Serializable

@Serializable
data class UserStatus(private val code: String? = null, val message: String? = null) {
    fun isSuccessful(): Boolean {
        // Only the exact string 202 succeeds; a null or any other code returns false.
        return (code == "202")
    }
}
