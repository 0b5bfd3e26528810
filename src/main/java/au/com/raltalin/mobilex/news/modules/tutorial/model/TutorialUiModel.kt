/*
 * Describes one tutorial page for display: its id, title, caption, illustration resource name and
 * an optional action; tutorialId is also passed to the UiModel base.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

import au.com.raltalin.mobilex.saw.UiModel

data class TutorialUiModel(val tutorialId: String,
                           val title: String,
                           val caption: String,
                           val illustrationResource: String,
                           val action: ActionUiModel? = null) : UiModel(tutorialId)
