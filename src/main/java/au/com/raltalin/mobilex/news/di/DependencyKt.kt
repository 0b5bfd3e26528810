/*
 * Finds the NewsContract entry whose ordinal equals this Int, or returns null when none matches.
 */
package au.com.raltalin.mobilex.news.di

import au.com.raltalin.mobilex.news.dependencies.NewsContract

internal fun Int.getTarget() = NewsContract.values().firstOrNull { it.ordinal == this }
