/*
 * Writes query parameters on a Ktor ParametersBuilder without duplicating names, either as whole
 * parameters or as single pairs packed inside the custom params value.
 */
package au.com.raltalin.mobilex.news.extension

import io.ktor.http.ParametersBuilder

fun ParametersBuilder.appendOrSet(name: String, value: String) {
    // set replaces every existing value for the name, where append would add another.
    if (contains(name)) {
        set(name, value)
    } else {
        append(name, value)
    }
}

// Adds or replaces one key=value pair inside the "&"-joined custom params value, keeping the other pairs.
fun ParametersBuilder.appendOrSetCustomParam(name: String, value: String) {
    val custParams = get(URLBuilderExtConstants.CUSTOM_PARAMS_KEY) ?: ""
    val params = custParams.takeIf { it.isNotBlank() }?.run {
        // Pairs keep their first-seen order, so "a=1&b=2" with b set to 3 becomes "a=1&b=3".
        split("&").fold(mutableMapOf<String, String>()) { map, param ->
            param.takeIf { it.isNotBlank() }?.run {

                // Only the first '=' splits, so "a=b=c" gives key a and value "b=c"; text without
                // '=' becomes a key with an empty value.
                val index = indexOf('=')

                val key = if (index >= 0) substring(startIndex = 0, endIndex = index) else this
                val value = if (index >= 0) substring(startIndex = index+1) else ""

                // A repeated key overwrites the earlier value, and blank segments from "&&" are
                // skipped.
                map.apply {
                    set(key, value)
                }
            } ?: map
        }.apply {
            set(name, value)
        }
    } ?: mutableMapOf<String, String>().apply {
        set(name, value)
    }

    set(URLBuilderExtConstants.CUSTOM_PARAMS_KEY, params.entries.joinToString("&") { "${it.key}=${it.value}" })
}
