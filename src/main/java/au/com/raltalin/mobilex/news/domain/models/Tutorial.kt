/*
 * Immutable tutorial content: texts, illustration resource name, analytics id and optional action.
 */
package au.com.raltalin.mobilex.news.domain.models

data class Tutorial(
    val id: String,
    val title: String,
    val caption: String,
    val illustrationResource: String,
    val analyticsId: String,
    val action: TutorialAction? = null,
)
