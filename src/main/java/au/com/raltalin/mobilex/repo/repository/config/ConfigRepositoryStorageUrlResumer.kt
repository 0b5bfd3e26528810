/*
 * Passes a possibly null URI from the storage callback to the suspended coroutine, resuming only
 * while it is still active.
 */
package au.com.raltalin.mobilex.repo.repository.config

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ConfigRepositoryStorageUrlResumer(private val cont: CancellableContinuation<String?>) :
    (String?) -> Unit {
    override fun invoke(uri: String?) {
        if (cont.isActive) {
            cont.resume(uri)
        }
    }

}
