/*
 * Named topic sets; each lowercase name serves as its lookup key.
 */
package au.com.raltalin.mobilex.news.modules.common

enum class TopicsSet {

    Bubbles,
    Home,
    Explore;

    val key get() = name.lowercase()
}
