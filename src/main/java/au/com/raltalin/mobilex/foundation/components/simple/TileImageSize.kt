/*
 * Only the width comes from the preset; TileImage also gives Pico and Small their own corner
 * radius.
 */
package au.com.raltalin.mobilex.foundation.components.simple

/**
 * Size presets for a tile image, from Pico up to xxxxLarge; each one maps to an image_size_*
 * dimension.
 */
enum class TileImageSize {
    Pico,
    Small,
    Medium,
    Large,
    xLarge,
    xxLarge,
    xxxLarge,
    xxxxLarge,
}
