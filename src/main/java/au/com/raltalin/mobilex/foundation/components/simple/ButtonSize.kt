/*
 * Lists the three size options a button can be given.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ButtonSize {
	Large,
	Medium,
	Small
}
