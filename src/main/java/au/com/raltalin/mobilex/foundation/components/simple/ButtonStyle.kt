/*
 * Lists the three visual styles a button can be drawn with.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ButtonStyle {
	Solid,
	Outline,
	Transparent
}
