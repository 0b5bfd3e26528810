/*
 * Lists five tile content padding levels, from xLarge down to None.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class TileContentPadding {
    xLarge,
    Large,
    Medium,
    Small,
    None
}
