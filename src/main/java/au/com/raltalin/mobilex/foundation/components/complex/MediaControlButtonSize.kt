/*
 * Size steps from Large down to Nano; MediaControlButton maps each to a circle and an icon
 * dimension.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class MediaControlButtonSize {
    Large,
    Medium,
    Small,
    Pico,
    Nano
}
