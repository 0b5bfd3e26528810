/*
 * Lists the four corner radius options a button can be given.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ButtonCornerRadius {
	xLarge,
	Large,
	Medium,
	Small
}
