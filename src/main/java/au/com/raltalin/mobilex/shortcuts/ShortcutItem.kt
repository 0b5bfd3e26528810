package au.com.raltalin.mobilex.shortcuts

import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.utils.Manifest

data class ShortcutItem(
    internal val id: String,
    val title: String,
    val subtitle: String? = null,
    val icon: String? = null,
    private val extras: Map<String, String>? = null
) {
    internal fun deeplink(scheme: String? = null, authority: String? = null): String {
        val urlStr = "${scheme.takeIf { !it.isNullOrBlank() } ?: Shortcuts.scheme}://${authority.takeIf { !it.isNullOrBlank() } ?: Manifest.bundleId}/$id"
        return Url.from(urlStr).also {
            // Each extras entry becomes a query parameter; a null map adds none.
            extras?.forEach { (k, v) ->
                it.setParam(k, v)
            }
        }.string
    }
}
