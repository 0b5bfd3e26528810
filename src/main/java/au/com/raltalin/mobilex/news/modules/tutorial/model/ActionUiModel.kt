/*
 * Holds the display state of a tutorial action button: its title, whether it has a background,
 * whether it is clickable and which side icons show.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

data class ActionUiModel(val title: String?,
                         val hasBackground: Boolean = false,
                         val clickable: Boolean = false,
                         val isLeftIconHidden: Boolean = true,
                         val isRightIconHidden: Boolean = true)
