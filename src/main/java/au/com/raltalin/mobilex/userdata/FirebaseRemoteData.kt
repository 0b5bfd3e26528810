/*
 * Implements RemoteData with the Firebase Remote Config singleton, obtained on first use.
 */
package au.com.raltalin.mobilex.userdata

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * RemoteData over Firebase Remote Config.
 */
class FirebaseRemoteData : RemoteData {

    private val config by lazy { FirebaseRemoteConfig.getInstance() }

    override fun initialise(interval: Int) {
        // The settings are applied asynchronously, and the returned task is not awaited.
        config.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(interval.toLong()).build()
        )
    }

    override fun synchronise(completion: (String?) -> Unit) {
        config.fetchAndActivate().addOnCompleteListener {
            // On failure the completion gets the exception's message, or a fixed text when there
            // is no exception or its message is null.
            completion(if (it.isSuccessful) null else it.exception?.message ?: "Remote data not fetched")
        }
    }

    /**
     * Remote Config gives an empty string, not null, for an unknown key.
     */
    override fun getString(key: String): String? = config.getString(key)
}
