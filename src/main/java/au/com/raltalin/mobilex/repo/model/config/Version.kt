/*
 * Serializable version requirements; every field is nullable, and all fields except storeUrl
 * default to null when omitted.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

@Serializable
class Version(
    internal val storeUrl: String?,
    internal val minBuild: String? = null,
    internal val minOSVersion: String? = null,
    internal val force: Boolean? = null,
)
