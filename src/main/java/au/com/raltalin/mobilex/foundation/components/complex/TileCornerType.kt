/*
 * Lists four tile corner sizes, from Large down to None.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class TileCornerType {
    Large,
    Medium,
    Small,
    None
}
