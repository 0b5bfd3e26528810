package au.com.raltalin.mobilex.news.analytics.model

/**
 * Where on the screen a click came from, as reported.
 */
@JvmInline
value class ClickSourcePlacement(val value: String)
