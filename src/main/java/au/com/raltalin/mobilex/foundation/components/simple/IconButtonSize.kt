/*
 * Five bare size constants that carry no dimensions or other data.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class IconButtonSize {
    xLarge,
    Large,
    Medium,
    Small,
    Pico,
}
