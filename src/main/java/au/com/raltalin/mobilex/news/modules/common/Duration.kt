/*
 * Shared Long duration constants, ordered Short < Long < XLong < XXLong.
 */
package au.com.raltalin.mobilex.news.modules.common

object Duration {
    const val Short = 2_000L
    const val Long = 5_000L
    const val XLong = 10_000L
    const val XXLong = 15_000L
}
