/*
 * Describes a cast receiver device; only id is required, other fields nullable.
 */
package au.com.raltalin.mobilex.player.cast

data class CastDevice(
    val id: String,
    val name: String?,
    val model: String?,
    val address: String?,
    val version: String?,
)
