package au.com.raltalin.mobilex.coroutines

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

object JobManager {

    private var job: Job? = null

    // Jobs are named from the main thread and from background jobs alike, so the map takes
    // concurrent writes while cancelAllJobs walks it.
    private val jobs = ConcurrentHashMap<String, Job>()

    /**
     * Execute supplied job and cancel the previous one if one exists
     */
    @Deprecated(
        message = "Please use 'executeBackgroundJob'",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("fun executeBackgroundJob(jobName: String, block: suspend () -> Unit)")
    )
    fun executeJob(jobName: String, block: suspend () -> Unit) {
        jobs[jobName]?.cancel()
        jobs[jobName] = CoroutineScope(Dispatchers.Default).launch {
            block()
        }
    }

    @Deprecated(
        message = "Please use 'executeUIJob'",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("fun executeUIJob(jobName: String, block: suspend () -> Unit)")
    )
    fun executeJob(block: suspend () -> Unit) {
        job?.cancel()
        job = MainScope().launch {
            block()
        }
    }

    fun executeUIJob(jobName: String, block: suspend () -> Unit): Job {
        jobs[jobName]?.cancel()
        val job = MainScope().launch {
            block()
        }
        jobs[jobName] = job
        return job
    }

    /**
     * Execute a named background job, cancelling any previous job with the same name.
     *
     */
    fun executeBackgroundJob(jobName: String, block: suspend () -> Unit): Job {
        jobs[jobName]?.cancel()
        val job = CoroutineScope(Dispatchers.Default).launch {
            block()
        }
        jobs[jobName] = job
        return job
    }

    /**
     * Cancel a single job
     *
     */
    fun cancelJob(jobName: String) {
        jobs[jobName]?.cancel()
        jobs.remove(jobName)
    }

    /**
     * Cancel all running jobs
     */
    fun cancelAllJobs() {

        jobs.values.forEach {
            it.cancel()
        }
        jobs.clear()
    }
}
