/*
 * Bundles a coroutine scope with separate contexts for UI work and IO work.
 */
package au.com.raltalin.mobilex.foundation.coroutines

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

class AsyncConfig(
    val mainScope: CoroutineScope,
    val uiDispatcher: CoroutineContext,
    val ioDispatcher: CoroutineContext
)
