/*
 * Value pair of a group number and an index, compared by value.
 */
package au.com.raltalin.mobilex.news.domain.models

data class Section(
    val group: Int,
    val index: Int
)
