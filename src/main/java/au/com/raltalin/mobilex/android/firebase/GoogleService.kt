package au.com.raltalin.mobilex.android.firebase

import au.com.raltalin.mobilex.foundation.utils.Manifest
import com.google.firebase.FirebaseOptions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mirrors the google-services.json layout; only project_info is required, so a file without
 * clients or a version still decodes.
 */
@Serializable
data class GoogleService(
    @SerialName("project_info")
    val project: ProjectInfo,
    @SerialName("client")
    val clients: List<Client>? = null,
    @SerialName("configuration_version")
    val version: String? = null
) {
    // The client entry whose Android package name matches this app's bundle id, if any.
    private val client: Client? by lazy {
            clients?.firstOrNull { it.clientInfo?.android?.packageName?.equals(Manifest.bundleId, ignoreCase = true) == true }
    }

    /**
     * With no matching client this falls back to an empty string, for which getFirebaseOptions
     * gives no options.
     */
    private val appId get () = client?.clientInfo?.appId ?: ""
    /**
     * Only the first listed key is used; any further keys are ignored.
     */
    private val apiKey get () = client?.apiKeys?.firstOrNull()?.key ?: ""
    private val databaseUrl get () = project.firebaseUrl
    /**
     * Always null, so no tracking id is ever passed to the options.
     */
    private val gaTracking: String? get () = null
    private val gcmSender get () = project.number
    private val projectId get () = project.id
    private val bucket get () = project.bucket

    // Null when the app id or API key is empty, which the builder refuses, so the caller falls back
    // to the bundled resources.
    internal fun getFirebaseOptions(): FirebaseOptions? = if (appId.isEmpty() || apiKey.isEmpty()) null else FirebaseOptions.Builder()
        .setApplicationId(appId)
        .setApiKey(apiKey)
        .setDatabaseUrl(databaseUrl)
        .setGaTrackingId(gaTracking)
        .setGcmSenderId(gcmSender)
        .setStorageBucket(bucket)
        .setProjectId(projectId)
        .build()

    companion object {}
}
