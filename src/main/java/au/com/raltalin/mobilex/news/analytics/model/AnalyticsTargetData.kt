/*
 * Wraps one mbox string in a data class with value equality.
 */
package au.com.raltalin.mobilex.news.analytics.model

data class AnalyticsTargetData(val mbox: String)
