/*
 * Carries the titles and visibility flags for the tutorial screen's left and right buttons.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

data class TutorialButtonsUiModel(
    val leftButtonTitle: String,
    val rightButtonTitle: String,
    val isLeftButtonHidden: Boolean,
    val isRightButtonHidden: Boolean
)
