package au.com.raltalin.mobilex.foundation.components.simple

/**
 * Two display variants for icon buttons: light and dark.
 */
enum class IconButtonDisplay {
    Light,
    Dark,
}
