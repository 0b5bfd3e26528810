/*
 * Builds share texts: compose makes one message per known share target (description, tagged URL,
 * then any handle on its own line), while composeUrl returns the tagged URL with its handle.
 */
package au.com.raltalin.mobilex.news.deeplink

fun compose(
    desc: String,
    url: String
): Map<String, String> = ShareUtils.kCids.keys.associateWith {
    val (formattedUrl, handle) = ShareUtils.formatUrl(url, it)
    val builder = StringBuilder(desc)
        .append("\n").append(formattedUrl)

    if (handle.isNotBlank()) builder.append("\n" + handle)
    return@associateWith builder.toString()
}

fun composeUrl(
    url: String,
    component: String?
): String {
    val (formattedUrl, handle) = ShareUtils.formatUrl(url, component)
    return "" + formattedUrl + handle
}
