/*
 * Two-value visibility state: Hidden or Visible.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

enum class UiState {
    Hidden,
    Visible
}
