/*
 * Action attached to a tutorial: a title, optional second title, a type and optional Component
 * destination.
 */
package au.com.raltalin.mobilex.news.domain.models

import au.com.raltalin.mobilex.news.modules.common.Component

data class TutorialAction(
    val title: String,
    val updatedTitle: String? = null,
    val type: Type,
    val navigationDestination: Component? = null,
) {
    /**
     * Each type holds a fixed hyphenated string in analyticsName.
     */
    enum class Type(val analyticsName: String) {
        ViewSettings("view-settings"),
        ViewNextTutorial("view-next-tutorial");
    }
}
