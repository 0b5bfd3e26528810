/*
 * Builds a serializable environment record from an AnalyticsEnvironment, handing the whole object
 * to XdmEnvironmentSbs and only a normalised language code to XdmEnvironmentDc.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XdmEnvironment(
    @SerialName("_sbs") val sbs: XdmEnvironmentSbs,
    @SerialName("_dc") val dc: XdmEnvironmentDc
) {
    constructor(analytics: AnalyticsEnvironment) : this(
        sbs = XdmEnvironmentSbs(analytics = analytics),
        dc = XdmEnvironmentDc(
            language = analytics.language?.tryFormatLanguageCode,
        )
    )

    private companion object {

        // Normalises "en_au" / "en-au" to "en-AU"; returns the input unchanged if it has no usable parts.
        val String.tryFormatLanguageCode: String
            get() {
                // Only the first two parts count, e.g. "zh_hant_tw" becomes "zh-HANT", while "en"
                // has no country part and is returned unchanged.
                val languageCodeParts = split("-", "_")
                val language = languageCodeParts.firstOrNull()?.lowercase()
                val country = languageCodeParts.getOrNull(1)?.uppercase()

                return if (language.isNullOrBlank() || country.isNullOrBlank()) {
                    this
                } else {
                    "$language-$country"
                }
            }
    }
}
