/*
 * Provides the default coroutine scope and dispatchers: the main thread for UI work and the IO
 * pool for blocking work.
 */
@file:JvmName("CoroutineScopeKt")

package au.com.raltalin.mobilex.foundation.coroutines

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

/**
 * Each read creates a separate MainScope, so callers must keep and cancel the instance they got.
 */
val mainScope: CoroutineScope
    get() = MainScope()
val uiDispatcher: CoroutineContext
    get() = Dispatchers.Main
val ioDispatcher: CoroutineContext
    get() = Dispatchers.IO
