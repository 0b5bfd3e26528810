/*
 * Article post display data: only id is required, and the other fields default to null or false.
 */
package au.com.raltalin.mobilex.news.modules.articles.model

data class ArticlePostUiModel(
    val id: String,
    val headline: String? = null,
    val desc: String? = null,
    val body: String? = null,
    val isPinned: Boolean = false,
    val publishedDateTime: String? = null,
    val timeStamp: String? = null,
)
