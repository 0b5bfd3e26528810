/*
 * Three named ratios held as floats; SixteenNine stores 16/9, about 1.778.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

enum class AspectRatio(val ratio: Float) {
    Square(1f),
    FourThree(4f / 3f),
    SixteenNine(16f / 9f)
}
