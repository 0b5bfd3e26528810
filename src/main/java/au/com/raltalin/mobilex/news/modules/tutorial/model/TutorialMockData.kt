/*
 * Bundles a function that picks tutorial pages by device layout and one that picks a logo resource
 * name by theme.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

data class TutorialMockData(val uiModel: (isPad: Boolean) -> List<TutorialUiModel>,
                            val logoRes: (isDark: Boolean) -> String)
