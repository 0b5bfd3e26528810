/*
 * Lists the episode kinds, each carrying a type string equal to its constant name.
 */
package au.com.raltalin.mobilex.repo.model.audio

enum class EpisodeType(val type: String) {
    FULL("FULL"), TRAILER("TRAILER"), BONUS("BONUS")
}
