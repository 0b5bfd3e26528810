/*
 * Two bare size constants, Default and Large, with no attached dimensions.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ImageSize {
    Default,
    Large,
}
