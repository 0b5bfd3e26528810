/*
 * Lists the four display options a button can be rendered with.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ButtonDisplay {
	Theme,
	Light,
	Dark,
	Transparent
}
