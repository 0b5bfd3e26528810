/*
 * Holds descriptive metadata for one page of content as a kotlinx.serialization data class. Most
 * fields are string lists, while contentTemplate, language, both dates and wordCount may be null,
 * and contentType and title are required.
 */
package au.com.raltalin.mobilex.analytics.model

import kotlinx.serialization.Serializable

@Serializable
public data class XdmSbsPageDetails(
    public val author: List<String>,
    public val contentAggregationTag: List<String>,
    public val contentLabel: List<String>,
    public val contentTemplate: String?,
    public val contentType: String,
    public val geography: List<String>,
    public val language: String?,
    public val organisation: List<String>,
    public val person: List<String>,
    public val brand: List<String>,
    public val publishedDate: String?,
    public val updatedDate: String?,
    public val reportingTag: List<String>,
    public val section: List<String>,
    public val source: List<String>,
    public val subject: List<String>,
    public val title: String,
    public val tone: List<String>,
    public val wordCount: Int?,
)
{
    companion object {
        /**
         * Year-month-day pattern for callers formatting dates; publishedDate and updatedDate are
         * plain strings, so this class never checks them against it.
         */
        public const val DATE_PATTERN: String = "yyyy-MM-dd"
    }
}
