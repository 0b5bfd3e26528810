/*
 * Describes one tutorial button: its action kind, label, action string and optional type.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

data class ButtonModel(
    val direction: ButtonAction,
    val title: String,
    val action: String,
    val actType: String? = null
)
