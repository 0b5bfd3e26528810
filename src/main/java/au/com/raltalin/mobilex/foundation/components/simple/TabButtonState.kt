/*
 * Selected draws the primary action colours and reports the tab as selected.
 */
package au.com.raltalin.mobilex.foundation.components.simple

/**
 * Whether a tab button shows as the chosen one.
 */
enum class TabButtonState {
    Default,
    Selected,
}
