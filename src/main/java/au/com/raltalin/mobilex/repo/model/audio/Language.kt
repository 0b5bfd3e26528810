package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so JSON that leaves them out still decodes.
 */
@Serializable
data class Language(
    val code: String,
    val name: String,
    val catchup: String? = null,
    val native: String? = null,
    val program: String? = null,
    val podcasts: List<String>? = null
) {
    /**
     * Check if a non-blank language label matches this language's name, catchup, or code,
     * or contains its name.
     */
    infix fun matches(label: String?): Boolean {
        return label?.takeIf { it.isNotBlank() }?.let {
            // Equality ignores case but containment does not: "French (Canada)" matches name
            // "French", while "french (canada)" does not.
            label.equals(name, ignoreCase = true) ||
            label.equals(catchup, ignoreCase = true) ||
            label.equals(code, ignoreCase = true) ||
            it.contains(name)
        } ?: false
    }

    /**
     * Get the name for catchup (uses catchup if present and not blank, otherwise name).
     */
    val forCatchup: String
        get() = catchup.takeIf { !it.isNullOrBlank() } ?: name
}
