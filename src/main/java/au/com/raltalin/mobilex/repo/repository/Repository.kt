/*
 * Runs suspend blocks for subclasses under its own SupervisorJob, which is a child of the given
 * scope's job, so a failing block does not cancel its siblings. Every execute overload forwards to
 * the variant that takes a timeout, a mapper and a two-argument completion. Calls with a non-empty
 * label are merged: the first call launches, and later calls with that label made while it runs
 * only queue their completions and get back the running job. When the block finishes, each queued
 * completion receives the result or the error. release cancels this work and clears both maps.
 */
package au.com.raltalin.mobilex.repo.repository

import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext

open class Repository(
    private val coroutineScope: CoroutineScope = AppProxy.mainScope,
    private val dispatcher: CoroutineContext? = AppProxy.ioDispatcher) : CoroutineScope {

    /**
     * If the scope's context has no Job, the supervisor has no parent and is cancelled only
     * through release.
     */
    private val repositoryJob: Job = SupervisorJob(coroutineScope.coroutineContext[Job])

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext + repositoryJob

    /**
     * A label is present here only while its launched job has not yet delivered results, so its
     * presence decides whether a new call launches.
     */
    private val actives: MutableMap<String, MutableList<(Any?, Throwable?) -> Unit>> by lazy {
        mutableMapOf()
    }
    /**
     * Held weakly so that joining callers can be handed the running job; get may return null once
     * the job has been collected.
     */
    private val retains: MutableMap<String, WeakRetain<Job>> by lazy {
        mutableMapOf()
    }


    fun release() {
        onRelease()
    }

    protected open fun onRelease() {
        try {
            // Cancelling the scope cancels only this repository's own job, leaving coroutineScope
            // running.
            cancel()
        } catch (e: Exception) {
            // Errors are logged and the maps are still cleared, so labeled calls made afterwards
            // launch fresh.
            logError(e)
        }
        actives.clear()
        retains.clear()
    }

    protected fun <T> execute(label: String? = null, completion: ((T?) -> Unit)?, block: suspend () -> T): Job? {
        return execute(0, label, completion, null, block)
    }

    protected fun <T> execute(label: String? = null, completion: ((T?, Throwable?) -> Unit)?, block: suspend () -> T): Job? {
        return execute(0, label, completion, null, block)
    }

    protected fun <T> execute(timeout: Long, label: String? = null, completion: ((T?) -> Unit)?, block: suspend () -> T): Job? {
        return execute(timeout, label, completion, null, block)
    }

    protected fun <T> execute(timeout: Long, label: String? = null, completion: ((T?, Throwable?) -> Unit)?, block: suspend () -> T): Job? {
        return execute(timeout, label, completion, null, block)
    }

    protected fun <T, R> execute(label: String? = null, completion: ((R?) -> Unit)?, mapper: ((T) -> R)?, block: suspend () -> T): Job? {
        return execute(0, label, completion, mapper, block)
    }

    protected fun <T, R> execute(label: String? = null, completion: ((R?, Throwable?) -> Unit)?, mapper: ((T) -> R)?, block: suspend () -> T): Job? {
        return execute(0, label, completion, mapper, block)
    }

    protected fun <T, R> execute(timeout: Long, label: String? = null, completion: ((R?) -> Unit)?, mapper: ((T) -> R)?, block: suspend () -> T): Job? {
        // The error is dropped here, so a one-argument completion receives only null when the
        // block fails.
        return execute(timeout, label, { result, _ -> completion?.invoke(result) }, mapper, block)
    }

    protected fun <T, R> execute(timeout: Long, label: String? = null, completion: ((R?, Throwable?) -> Unit)?, mapper: ((T) -> R)?, block: suspend () -> T): Job? {
        // Calls sharing a label join the running job; their completions are queued under that label
        val validLabel = label.takeIf { !it.isNullOrEmpty() }
        val launch: Boolean
        if (validLabel != null) {
            // For example, two calls labeled "feed": the first finds no entry and launches; the
            // second finds one, queues its completion and returns the retained job.
            launch = !actives.containsKey(validLabel)
            actives.getOrPut(validLabel) { mutableListOf() }.apply {
                @Suppress("UNCHECKED_CAST")
                add(completion as (Any?, Throwable?) -> Unit)
            }
        } else {
            launch = true
        }
        if (launch) {
            val job = launch {
                val results = try {
                    applyTimeout(timeout) {
                        // The cast to R covers the mapper changing the type; with no dispatcher
                        // the block runs in the scope's own context.
                        @Suppress("UNCHECKED_CAST")
                        (withContext(dispatcher ?: coroutineScope.coroutineContext) {
                            // The mapper result replaces the block result; the block runs once.
                            block().let { if (mapper != null) mapper(it) else it }
                        } as R?) to null
                    }
                } catch (e: Throwable) {
                    // Catching Throwable also catches the timeout from withTimeout and any
                    // cancellation, and turns them into a null result paired with the error.
                    logError(e, label)
                    null to e
                }
                try {
                    // When the label still has queued completions, they are all removed and
                    // invoked; otherwise only this caller's completion runs.
                    val activeLabel = label?.takeIf { !it.isBlank() && actives.containsKey(it) }
                    val completions = activeLabel?.let { actives.remove(it) }
                    if (completions != null) {
                        completions.forEach { block ->
                            block.invoke(results.first, results.second)
                        }
                    } else {
                        completion?.invoke(results.first, results.second)
                    }
                } catch (e: Throwable) {
                    // A throwing completion is logged so that the cleanup below still runs.
                    logError(e, label)
                }
                retains.remove(label.orEmpty())
            }
            if (!label.isNullOrEmpty()) {
                retains[label] = WeakRetain(job)
            }
            return job
        } else {
            // Returns the job launched by the first caller, or null if its weak reference has
            // cleared.
            return retains[label.orEmpty()]?.get()
        }
    }

    private suspend fun <T> applyTimeout(timeout: Long, block: suspend () -> T): T {
        // The timeout is in milliseconds; zero or a negative value applies no limit.
        return if (timeout > 0) {
            withTimeout(timeout) {
                block.invoke()
            }
        } else {
            block.invoke()
        }
    }

    private fun logError(e: Throwable, label: String? = null) {
        Logger.e("Repository: ${e.simpleName} ${if (label.isNullOrEmpty()) "" else "($label)"} -> ${e.message}")
    }

}
