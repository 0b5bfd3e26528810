/*
 * Assembles an AsyncConfig from this package's default scope and dispatchers.
 */
@file:JvmName("AsyncConfigKt")

package au.com.raltalin.mobilex.foundation.coroutines

/**
 * Each read builds a new instance that holds a newly created main scope.
 */
val asyncConfig: AsyncConfig
    get() = AsyncConfig(
        mainScope = mainScope,
        uiDispatcher = uiDispatcher,
        ioDispatcher = ioDispatcher
    )
