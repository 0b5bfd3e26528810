package au.com.raltalin.mobilex.news.analytics.model

/**
 * What kind of element a click came from, as reported.
 */
@JvmInline
value class ClickSourceType(val value: String)
