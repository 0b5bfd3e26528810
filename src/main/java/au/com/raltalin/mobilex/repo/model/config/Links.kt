/*
 * Maps the snake_case link keys of a configuration payload onto Kotlin properties through
 * kotlinx.serialization. Every field is a nullable string that defaults to null, so a missing key
 * decodes to null instead of failing.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only feedback has no SerialName, so its JSON key is the property name itself; renaming that
 * property changes the expected key, while renaming the others does not.
 */
@Serializable
data class Links(
    @SerialName(value = "privacy_policy")
    val policyUrl: String? = null,

    @SerialName(value = "terms_of_use")
    val termsUrl: String? = null,

    @SerialName(value = "contact_us")
    val contactUrl: String? = null,

    @SerialName(value = "complaints")
    val complaintsUrl: String? = null,

    val feedback: String? = null,

    @SerialName(value = "play_store_sbs_news")
    val playStoreSBSNewsUrl: String? = null,

    @SerialName(value = "app_store_sbs_news")
    val appStoreSBSNewsUrl: String? = null,

    @SerialName(value = "play_store_sbs_audio")
    val playStoreSBSAudioUrl: String? = null,

    @SerialName(value = "app_store_sbs_audio")
    val appStoreSBSAudioUrl: String? = null,

    @SerialName(value = "play_store_sbs_od")
    val playStoreSBSODUrl: String? = null,

    @SerialName(value = "app_store_sbs_od")
    val appStoreSBSODUrl: String? = null,

    @SerialName(value = "home_sbs")
    val homeSBSUrl: String? = null
)
