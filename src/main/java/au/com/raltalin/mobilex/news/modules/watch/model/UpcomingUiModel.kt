/*
 * Plain display values for one upcoming video, all preformatted strings.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

data class UpcomingUiModel(
    val name: String,
    val dateTime: String,
    val onAir: String,
    val title: String,
    val desc: String,
    val imageUrl: String?
)
