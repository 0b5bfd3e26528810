/*
 * Lists the tile control types; Radio is the only one.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class TileControlType {
    Radio
}
