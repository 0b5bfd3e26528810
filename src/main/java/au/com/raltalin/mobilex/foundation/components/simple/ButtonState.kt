/*
 * Holds the two states a button can be in.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class ButtonState {
	Active,
	Disabled
}
