/*
 * Two bare style constants, Circle and Transparent, carrying no data.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class IconButtonStyle {
    Circle,
    Transparent,
}
