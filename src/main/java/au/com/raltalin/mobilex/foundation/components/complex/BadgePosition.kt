/*
 * Enumerates the four badge placements: before, after, inline or overlaid.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class BadgePosition {
    Before,
    After,
    Inline,
    OverLay
}
