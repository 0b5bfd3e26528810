/*
 * Carries a title, message and two optional button labels, which default to null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

@Serializable
class Config(
    val title: String?,
    val message: String?,
    val button1: String? = null,
    val button2: String? = null
)
