package au.com.raltalin.mobilex.shortcuts

import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.utils.Manifest

data class ShortcutItem(
    internal val action: String,
    val title: String,
    val subtitle: String? = null,
    val iconRes: String? = null,
    private val userInfo: Map<String, String>? = null
) {
    internal fun deeplink(scheme: String? = null, authority: String? = null): String {
        val urlStr = "${scheme.takeIf { !it.isNullOrBlank() } ?: Shortcuts.scheme}://${authority.takeIf { !it.isNullOrBlank() } ?: Manifest.bundleId}/$action"
        return Url.from(urlStr).also {
            // Each userInfo entry becomes a query parameter; a null map adds none.
            userInfo?.forEach { (k, v) ->
                it.setParam(k, v)
            }
        }.string
    }
}
