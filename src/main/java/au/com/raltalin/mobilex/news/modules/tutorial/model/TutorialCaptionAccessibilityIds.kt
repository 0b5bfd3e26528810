/*
 * Fixed accessibility identifiers for the tutorial caption's content view, title, caption text and
 * action button.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

object TutorialCaptionAccessibilityIds {
    val contentView: String = "TutorialCaption.ContentView"
    val titleLabel: String = "TutorialCaption.TitleLabel"
    val captionLabel: String = "TutorialCaption.CaptionLabel"
    val actionView: String = "TutorialCaption.ActionButton"
}
