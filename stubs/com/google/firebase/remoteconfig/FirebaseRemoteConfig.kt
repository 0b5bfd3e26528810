// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served). Values are
// fetched from a JSON object of key -> value at the URL the system property
// "firebase.remoteconfig.url" names (a local file: or http: URL on this machine), at most once per
// minimum fetch interval, and are read once activated. Results come as the Play services Task
// (com.google.android.gms.tasks, the real served package).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        private var interval = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { interval = seconds }

        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    @Volatile
    private var fetched: Map<String, String>? = null
    @Volatile
    private var fetchedAt = 0L
    /**
     * Held in memory only, so each process starts with nothing active; Remote Config keeps
     * activated values across restarts.
     */
    @Volatile
    private var active: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * True when newly fetched values were activated; fails when the source is not set or can't be
     * read.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        thread {
            runCatching {
                synchronized(this) {
                    val now = System.currentTimeMillis()
                    if (fetched == null || now - fetchedAt >= settings.minimumFetchIntervalInSeconds * 1000) {
                        fetched = fetch()
                        fetchedAt = now
                    }
                    val values = fetched.orEmpty()
                    (values != active).also { active = values }
                }
            }.onSuccess { source.setResult(it) }.onFailure { source.setException(Exception(it.message, it)) }
        }
        return source.task
    }

    /**
     * The activated value, or "" when the key has none.
     */
    fun getString(key: String): String = active[key] ?: DEFAULT_VALUE_FOR_STRING

    private fun fetch(): Map<String, String> {
        val url = System.getProperty(SOURCE_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("no remote config source: set $SOURCE_PROPERTY")
        val json = JSONObject(URL(url).readText())
        return json.keys().asSequence().associateWith { json.get(it).toString() }
    }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val SOURCE_PROPERTY = "firebase.remoteconfig.url"

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance() = shared
    }
}
