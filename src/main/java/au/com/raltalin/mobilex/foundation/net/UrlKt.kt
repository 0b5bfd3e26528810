@file:JvmName("UrlKt")

package au.com.raltalin.mobilex.foundation.net

//region @ Constants @
const val kDefaultCharset = "utf-8"
//endregion

//region @ Getters & Setters @

inline val Url.baseUrl: String?
    get() = host.isNullOrBlank().not().takeIf { it }?.run { "$scheme://$host" }

/**
 * Returns null when there is no uri or the path has no segments.
 */
inline val Url.lastSegment: String?
    get() = segments?.lastOrNull()
//endregion
