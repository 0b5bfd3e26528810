/*
 * Accessibility identifiers for the tutorial screen's elements, each made by prefixing a name with
 * screenPrefix, so contentView is "TutorialScreen.ContentView".
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

object TutorialScreenAccessibilityIds {
    /**
     * Must stay first, because object properties initialise in declaration order and a later
     * prefix would still be null when the other names are built.
     */
    val screenPrefix: String = "TutorialScreen."
    val contentView: String = screenPrefix + "ContentView"
    val sbsLogo: String = screenPrefix + "SBSLogo"
    val closeButton: String = screenPrefix + "CloseButton"
    val illustrationPageView: String = screenPrefix + "IllustrationPageView"
    val captionView: String = screenPrefix + "CaptionView"
    val leftButton: String = screenPrefix + "LeftButton"
    val rightButton: String = screenPrefix + "RightButton"
    val pageControl: String = screenPrefix + "PageControl"
}
