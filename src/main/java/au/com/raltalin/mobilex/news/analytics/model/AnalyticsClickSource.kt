/*
 * Holds where on a screen a click came from and turns it into analytics keys under
 * screen.clickSection. Type and placement are sent as their value strings.
 */
package au.com.raltalin.mobilex.news.analytics.model

data class AnalyticsClickSource(
    val title: String?,
    val type: ClickSourceType?,
    val placement: ClickSourcePlacement?,
    val rowNumber: String?,
    val tileNumber: String?
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "screen.clickSection.title" to title,
                "screen.clickSection.type" to type?.value,
                "screen.clickSection.placement" to placement?.value,
                "screen.clickSection.rowNumber" to rowNumber,
                "screen.clickSection.tileNumber" to tileNumber
            ).filterNullValues()
    }
}
