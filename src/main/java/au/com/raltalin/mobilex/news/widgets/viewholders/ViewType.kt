/*
 * Gives each row kind a distinct compile-time integer constant, numbered consecutively from 0 to 9
 * without gaps.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

object ViewType {
    const val SECTION = 0
    const val PLAIN = 1
    const val HERO = 2
    const val STORY = 3
    const val ADVERT = 4
    const val BUBBLES = 5
    const val SETTING = 6
    const val FEED = 7
    const val VIDEO = 8
    const val EMPTY = 9
}
