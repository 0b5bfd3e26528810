/*
 * Reads strings and asset text through the application context, returning defaults instead of
 * failing when there is no context or no match. The top-level helpers all fall back to the key
 * itself.
 */
package au.com.raltalin.mobilex.foundation.res

import android.annotation.SuppressLint
import au.com.raltalin.mobilex.foundation.utils.androidContext

/**
 * The app's resources looked up by name.
 */
object Resource {

    /**
     * The string resource of that name, or the default (empty when none) when the app has none.
     */
    @SuppressLint("DiscouragedApi")
    fun getString(key: String, default: String? = null): String {
        val context = androidContext ?: return default.orEmpty()
        // getIdentifier returns 0 when the app's package has no string of that name.
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else default.orEmpty()
    }

    /**
     * The text of the asset at path (with or without a leading "assets/") and extension, or null
     * when there is none. A path that already ends with the extension ("styles.css", "css") is
     * taken as it is.
     */
    fun getAsset(path: String, ext: String): String? = runCatching {
        // Both "assets/styles" and "styles.css" with ext "css" open "styles.css". A missing file
        // throws, and runCatching turns that into null.
        val name = path.removePrefix("assets/").let { if (it.endsWith(".$ext")) it else "$it.$ext" }
        androidContext?.assets?.open(name)?.bufferedReader()?.use { it.readText() }
    }.getOrNull()
}

/**
 * The text for the key in the user's language; the key itself when the app has no such string.
 */
fun getLocalised(key: String): String = Resource.getString(key, key)

/**
 * The JVM name keeps this extension apart from the top-level function above, which would otherwise
 * compile to the same static signature.
 */
@JvmName("localised")
fun String.getLocalised(): String = getLocalised(this)

fun getRes(key: String): String = Resource.getString(key, key)

@JvmName("res")
fun String.getRes(): String = getRes(this)
