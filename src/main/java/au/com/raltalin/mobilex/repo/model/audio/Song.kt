package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.TimeUnit

/**
 * Computed once, on first read, then reused.
 */
val latency: Long  by lazy { TimeUnit.SECONDS.toMillis(25L) }
