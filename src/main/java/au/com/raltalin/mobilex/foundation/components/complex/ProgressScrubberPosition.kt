/*
 * Lists the two placements, top or bottom, for a progress scrubber.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class ProgressScrubberPosition {
    Top, Bottom
}
